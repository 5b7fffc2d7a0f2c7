package app.webview;

import android.content.DialogInterface;

public final class LeaveDialogListener implements DialogInterface.OnClickListener {

  public final PonyTownWebClient client;
  public final WebViewBase webView;

  public LeaveDialogListener(WebViewBase view, PonyTownWebClient ponyTownWebClient) {
    this.webView = view;
    this.client = ponyTownWebClient;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.webView.evaluateJs("window.api_leave();");
    this.client.setInGame(false);
  }
}
