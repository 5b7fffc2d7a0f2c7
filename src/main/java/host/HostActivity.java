/*
 * Routes activity results through registry, falling back to the platform when the registry does
 * not claim the request code. Back presses go to the back dispatcher, and only when no callback is
 * enabled does the default back handling run.
 */
package host;

import android.content.Intent;

import activity.BaseActivity;

import base.ToggleCallback;

import java.util.ArrayList;

import result.ResultRegistry;

/**
 * Adds activity results and back handling: results go through registry, and back goes to the
 * newest enabled callback of the back dispatcher, else to the default (finish).
 */
public class HostActivity extends BaseActivity {
    public final ResultRegistry registry = new ResultRegistry(this);
    private final BackDispatcher backDispatcher = new BackDispatcher();

    public final BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // False means no registered launcher matched requestCode.
        if (!registry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When no callback is enabled, the default back handling finishes the activity.
        if (!backDispatcher.dispatch()) {
            super.onBackPressed();
        }
    }

    public static final class BackDispatcher {
        private final ArrayList<ToggleCallback> callbacks = new ArrayList<>();

        public void addCallback(ToggleCallback callback) {
            callbacks.add(callback);
        }

        boolean dispatch() {
            // Newest first: with A then B added and both enabled, only B handles back; if B is
            // disabled, A does.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                ToggleCallback callback = callbacks.get(i);
                if (callback.enabled) {
                    callback.handleOnBackPressed();
                    return true;
                }
            }
            return false;
        }
    }
}
