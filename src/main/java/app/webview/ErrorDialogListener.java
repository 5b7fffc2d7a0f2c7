package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class ErrorDialogListener implements DialogInterface.OnClickListener {

  public final int action;
  public final PonyTownWebClient client;

  public ErrorDialogListener(PonyTownWebClient ponyTownWebClient, int i) {
    this.action = i;
    this.client = ponyTownWebClient;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    PonyTownWebClient client = this.client;
    switch (this.action) {
      case 0:
        // Retry: reload the current page
        WebViewBase view = client.webView;
        if (view != null) {
          PonyTownWebViewImpl ponyTownWebViewImpl = (PonyTownWebViewImpl) view;
          String url = ponyTownWebViewImpl.getUrl();
          if (url == null) {
            ponyTownWebViewImpl.reload();
            return;
          } else {
            ponyTownWebViewImpl.loadUrl(url);
            return;
          }
        } else {
          return;
        }
      default:
        // Quit: go back to the main server and close the activity
        WebViewBase view2 = client.webView;
        if (view2 != null) {
          PonyTownWebViewImpl ponyTownWebViewImpl2 = (PonyTownWebViewImpl) view2;
          Uri uri = ((PonyTownWebClient) ponyTownWebViewImpl2.client).homeUri;
          ponyTownWebViewImpl2.loadUrl(uri.toString());
          ponyTownWebViewImpl2.clearHistory();
          Context context = ponyTownWebViewImpl2.getContext();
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
