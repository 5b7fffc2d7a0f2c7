/*
 * Builds default ActivityOptions through makeBasic, with no animation or launch settings.
 */
package api;

import android.app.ActivityOptions;

/** Plain activity options. */
public final class ActivityOptionsFactory {

    private ActivityOptionsFactory() {}

    public static ActivityOptions create() {
        return ActivityOptions.makeBasic();
    }
}
