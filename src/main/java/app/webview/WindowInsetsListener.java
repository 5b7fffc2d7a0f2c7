/*
 * Reacts to window insets for the web view's container. It records a view mode on the presenter
 * and pads the container for the system bars, depending on the multi-window state and the display
 * mode. On API 28 and later it also reports display cutout rectangles, in container coordinates,
 * to the presenter. It returns a copy of the insets with the system window insets set to zero, so
 * children see none. The presenter must be a PonyTownPresenterImpl.
 */
package app.webview;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import app.activity.HostActivity;
import town.pony.game.ui.webview.PonyTownPresenterImpl;
import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final PonyTownWebViewImpl webView;
    public final PresenterContract presenter;
    public final FrameLayout container;
    public final HostActivity activity;

    public WindowInsetsListener(
            PonyTownWebViewImpl webView,
            PonyTownPresenterImpl presenter,
            FrameLayout container,
            HostActivity activity) {
        this.webView = webView;
        this.presenter = presenter;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        PonyTownPresenterImpl presenter = (PonyTownPresenterImpl) this.presenter;
        // The multi-window check takes precedence over the navigation bar check.
        if (webView.multiWindowMode) {
            presenter.viewMode = 0;
        } else if (!webView.hasNavigationBar) {
            presenter.viewMode = 1;
        } else {
            presenter.viewMode = 2;
        }

        // The container's position in the window; it is later subtracted from the cutout rects so
        // they become relative to the container.
        int[] loc = new int[2];
        container.getLocationInWindow(loc);
        int bottomInset = insets.getSystemWindowInsetBottom();
        // In system multi-window mode, available from API 24, all four insets become padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            container.setPadding(
                    insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(),
                    bottomInset);
        } else {
            int displayMode = webView.displayMode.ordinal();
            // In mode 0 the bottom inset is kept only if it is more than a sixth of the view
            // height. Example: with a view 2000 pixels high, an inset of 300 gives 1800, which is
            // not above 2000, so the padding is 0. An inset of 400 gives 2400 and is kept.
            // Ordinals other than 0, 1 and 2 leave the padding unchanged.
            if (displayMode == 0) {
                // a small bottom inset is ignored
                container.setPadding(0, 0, 0, bottomInset * 6 > webView.getHeight() ? bottomInset : 0);
            } else if (displayMode == 1) {
                container.setPadding(0, 0, 0, bottomInset);
            } else if (displayMode == 2) {
                // The top inset becomes padding here too. loc is moved down by the same amount, so
                // cutout coordinates are measured from below that padding.
                loc[1] += insets.getSystemWindowInsetTop();
                container.setPadding(0, insets.getSystemWindowInsetTop(), 0, bottomInset);
            }
        }

        // Display cutouts are available only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets deviceInsets = webView.getRootWindowInsets();
            if (deviceInsets != null) {
                // In multi-window mode all four cutouts are reported as empty.
                if (webView.multiWindowMode) {
                    presenter.updateCutouts(
                            new Rect(0, 0, 0, 0),
                            new Rect(0, 0, 0, 0),
                            new Rect(0, 0, 0, 0),
                            new Rect(0, 0, 0, 0));
                } else {
                    DisplayCutout cutout = deviceInsets.getDisplayCutout();
                    // Without a cutout, updateCutouts is not called at all.
                    if (cutout != null) {
                        Rect top = new Rect(0, 0, 0, 0);
                        Rect bottom = new Rect(0, 0, 0, 0);
                        Rect left = new Rect(0, 0, 0, 0);
                        Rect right = new Rect(0, 0, 0, 0);

                        // Before API level 29 the cutout sides are derived from the bounding rects.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            bottom = cutout.getBoundingRectBottom();
                            top = cutout.getBoundingRectTop();
                            right = cutout.getBoundingRectRight();
                            left = cutout.getBoundingRectLeft();
                        } else {
                            // Each rect is given to the first side whose safe inset fully covers
                            // it, checked in the order top, left, right, bottom. A rect that fits
                            // none of them is ignored, and a later rect on the same side replaces
                            // an earlier one.
                            for (Rect rect : cutout.getBoundingRects()) {
                                if (rect.bottom <= cutout.getSafeInsetTop()) {
                                    top = rect;
                                } else if (rect.right <= cutout.getSafeInsetLeft()) {
                                    left = rect;
                                } else if (webView.getWidth() - rect.left <= cutout.getSafeInsetRight()) {
                                    right = rect;
                                } else if (webView.getHeight() - rect.top <= cutout.getSafeInsetBottom()) {
                                    bottom = rect;
                                }
                            }
                        }

                        // Relative coordinates of the cutout bounds.
                        bottom.offset(-loc[0], -loc[1]);
                        top.offset(-loc[0], -loc[1]);
                        left.offset(-loc[0], -loc[1]);
                        right.offset(-loc[0], -loc[1]);

                        // Any side whose rect isOffscreen is reported as empty.
                        if (webView.isOffscreen(bottom)) {
                            bottom = new Rect(0, 0, 0, 0);
                        }
                        if (webView.isOffscreen(top)) {
                            top = new Rect(0, 0, 0, 0);
                        }
                        if (webView.isOffscreen(left)) {
                            left = new Rect(0, 0, 0, 0);
                        }
                        if (webView.isOffscreen(right)) {
                            right = new Rect(0, 0, 0, 0);
                        }

                        // The arguments are passed in the order bottom, top, right, left.
                        presenter.updateCutouts(bottom, top, right, left);
                    }
                }
            }
        }

        // Consumes the system window insets so the padding applied above is not applied again
        // further down the view tree.
        return insets.replaceSystemWindowInsets(0, 0, 0, 0);
    }
}
