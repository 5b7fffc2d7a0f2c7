package base;

import app.webview.PonyTownWebClient;
import app.webview.WebViewBase;

/** Asks the web view to apply the window insets again, so the page gets its cutouts anew. */
public final class TaggedTask implements Runnable {
    public final int kind;
    public final PonyTownWebClient client;

    public TaggedTask(int kind, PonyTownWebClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void run() {
        WebViewBase view = client.webView;
        if (view != null) {
            view.requestApplyInsets();
        }
    }
}
