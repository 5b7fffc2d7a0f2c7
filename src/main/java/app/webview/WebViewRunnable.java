/*
 * Defers one of two web view tasks, picked by the action code: 0 calls applySizeChange on the
 * view, and any other value runs the static updateLayout with the view.
 */
package app.webview;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class WebViewRunnable implements Runnable {
    public final int action;
    public final PonyTownWebViewImpl webView;

    public WebViewRunnable(PonyTownWebViewImpl webView, int action) {
        this.action = action;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                webView.applySizeChange();
                return;
            default:
                PonyTownWebViewImpl.updateLayout(webView);
                return;
        }
    }
}
