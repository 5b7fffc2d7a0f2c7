package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class ErrorDialogListener implements DialogInterface.OnClickListener {

  public final int action;
  public final PonyTownWebClient client;

  public ErrorDialogListener(PonyTownWebClient ponyTownWebClient, int action) {
    this.action = action;
    this.client = ponyTownWebClient;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PonyTownWebClient client = this.client;
    switch (this.action) {
      case 0:
        // Retry: reload the current page
        WebViewBase view = client.webView;
        if (view != null) {
          String url = view.getUrl();
          if (url == null) {
            view.reload();
            return;
          } else {
            view.loadUrl(url);
            return;
          }
        } else {
          return;
        }
      default:
        // Quit: go back to the main server and close the activity
        WebViewBase quitView = client.webView;
        if (quitView != null) {
          Uri uri = ((PonyTownWebClient) ((PonyTownWebViewImpl) quitView).client).homeUri;
          quitView.loadUrl(uri.toString());
          quitView.clearHistory();
          Context context = quitView.getContext();
          if (context instanceof Activity) {
            ((Activity) context).finish();
            return;
          } else {
            return;
          }
        } else {
          return;
        }
    }
  }
}
