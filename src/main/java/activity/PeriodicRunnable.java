/*
 * Once started, polls the web view's save queue once per period, taking at most one request each
 * run. That request goes to the create-document launcher. If the launcher is not set, the polled
 * request is dropped.
 */
package activity;

import document.DocumentRequest;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

/** While resumed: hands the next queued save request to the create-document picker, then again. */
public final class PeriodicRunnable implements Runnable {
    private static final long PERIOD_MILLIS = 1050L;
    public final int kind;
    public final PonyTownWebViewImpl webView;

    public PeriodicRunnable(int kind, PonyTownWebViewImpl webView) {
        this.kind = kind;
        this.webView = webView;
    }

    @Override
    public void run() {
        DocumentRequest request = webView.saveRequests.poll();
        if (request != null && webView.externalSaveLauncher != null) {
            webView.externalSaveLauncher.launch(request);
        }
        // Reposts itself whether or not anything was queued, so it keeps running until it is
        // removed from the handler.
        webView.handler.postDelayed(this, PERIOD_MILLIS);
    }
}
