/*
 * Registers a view as a lifecycle observer of the activity found behind its context, so the view
 * receives that activity's lifecycle callbacks.
 */
package town.pony.game;

import android.app.Activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Makes the view an observer of its activity's lifecycle. */
    public static <T extends android.view.View & DefaultLifecycleObserver> void attach(T view) {
        Activity activity = PonyTownWebViewImpl.findActivity(view.getContext());
        // A context that yields no activity, or an activity that is no LifecycleOwner, leaves the
        // view unregistered without error.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(view);
        }
    }
}
