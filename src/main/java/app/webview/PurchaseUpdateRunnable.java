package app.webview;

public final class PurchaseUpdateRunnable implements Runnable {

  public final String arg;
  public final int kind;
  public final PonyTownWebClient owner;

  public PurchaseUpdateRunnable(PonyTownWebClient ponyTownWebClient, String str, int kind) {
    this.kind = kind;
    this.owner = ponyTownWebClient;
    this.arg = str;
  }

  @Override
  public final void run() {
    int i = this.kind;
    String str = this.arg;
    PonyTownWebClient ponyTownWebClient = this.owner;
    switch (i) {
      case 0:
        WebViewBase view = ponyTownWebClient.webView;
        if (view != null) {
          view.evaluateJs("window.api_onQueriedPurchaseHistoryUpdated('" + str + "')");
          return;
        }
        return;
      default:
        WebViewBase view2 = ponyTownWebClient.webView;
        if (view2 != null) {
          view2.evaluateJs("window.api_onActivePurchasesUpdated('" + str + "')");
          return;
        }
        return;
    }
  }
}
