package callbacks;

import app.webview.LeaveDialogListener;
import app.webview.PonyTownWebClient;
import app.webview.WebViewBase;

import base.ToggleCallback;

/**
 * Back while in game or away from the home page: in game it asks whether to leave; otherwise the
 * view goes back, or home when it cannot.
 */
public final class ClientStateCallback extends ToggleCallback {
    public final PonyTownWebClient client;

    public ClientStateCallback(PonyTownWebClient client) {
        this.client = client;
    }

    @Override
    public void handleOnBackPressed() {
        WebViewBase view = client.webView;
        if (view == null) {
            return;
        }
        if (client.inGame) {
            client.messageAction.showDialog("Leave the game?", "Do you want to leave the game?", "Yes", "No",
                new LeaveDialogListener(view, client), null);
        } else if (view.canGoBack()) {
            view.goBack();
        } else {
            view.loadUrl(client.homeUri.toString());
        }
    }
}
