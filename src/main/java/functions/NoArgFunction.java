/*
 * A callback with no arguments and no result, run by invoke.
 */
package functions;

public interface NoArgFunction {
    void invoke();
}
