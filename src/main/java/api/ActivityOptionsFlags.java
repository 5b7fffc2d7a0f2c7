package api;

import android.app.ActivityOptions;

/** Flags of activity options from API 34. */
public final class ActivityOptionsFlags {

    private ActivityOptionsFlags() {}

    /** Whether the launched activity may learn this app's identity. */
    public static void apply(ActivityOptions options, boolean shareIdentity) {
        options.setShareIdentityEnabled(shareIdentity);
    }
}
