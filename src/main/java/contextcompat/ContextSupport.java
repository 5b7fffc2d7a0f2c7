/*
 * Starts an activity from any context with an options bundle, which may be null.
 */
package contextcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Context calls. */
public final class ContextSupport {

    private ContextSupport() {}

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
