/*
 * Handles message 1 by checking Google Play services status on the handler's looper. Statuses 1,
 * 2, 3 and 9 post a notification, with a resolution PendingIntent when one exists. Any other
 * message is logged and ignored.
 */
package app.googleapi;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import compat.PendingIntentFlags;

import handler.BaseHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AvailabilityHandler extends BaseHandler {
    public final ApiAvailability availability;
    public final Context appContext;

    public AvailabilityHandler(ApiAvailability availability, Context appContext) {
        // Runs on the calling thread's looper, or on the main looper when the thread has none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.availability=availability;
        // The application context is kept, not the passed context, so the handler holds no
        // shorter-lived one.
        this.appContext=appContext.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
        } else {
            int minVersion = ServicesVersion.minimum;
            int status = availability.getStatus(appContext, minVersion);
            AtomicBoolean flag = ServicesUtil.flag;
            if (status == 1 || status == 2 || status == 3 || status == 9) {
                Intent intent= availability.getResolutionIntent(status, appContext, "n");
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with
                // request code 0.
                availability.showNotification(appContext, status, intent == null ? null : PendingIntent.getActivity(appContext, 0, intent, PendingIntentFlags.defaultFlags | PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }
}
