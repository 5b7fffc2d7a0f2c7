/*
 * Receives what a contract parsed from an activity result, from ResultRegistry.dispatchResult.
 */
package result;

public interface ResultCallback {
    void onResult(Object result);
}
