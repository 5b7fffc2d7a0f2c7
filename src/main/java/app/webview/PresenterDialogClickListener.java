/*
 * Runs one of two presenter actions when a dialog button is clicked. The action is chosen by the
 * code given at construction, not by which button was pressed: 0 reloads the page, and any other
 * value closes the web view. Both actions do nothing when the presenter has no web view.
 */
package app.webview;

import android.content.DialogInterface;

import town.pony.game.ui.webview.PonyTownContract;
import town.pony.game.ui.webview.PonyTownPresenterImpl;

public final class PresenterDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PonyTownPresenterImpl presenter;

    public PresenterDialogClickListener(PonyTownPresenterImpl presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                PonyTownContract.PonyTownWebView webView = presenter.webView;
                if (webView != null) {
                    webView.reloadPage();
                }
                return;
            }
            default: {
                PonyTownContract.PonyTownWebView webView = presenter.webView;
                if (webView != null) {
                    webView.close();
                }
                return;
            }
        }
    }
}
