package systemui;

import android.view.View;

import town.pony.game.MainActivity;

/** Applies the current display mode again whenever the system bars' visibility changes. */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final MainActivity activity;

    public SystemUiListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (activity.webView != null) {
            activity.webView.applySystemUi();
        }
    }
}
