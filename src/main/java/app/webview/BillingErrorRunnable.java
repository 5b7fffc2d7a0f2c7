package app.webview;

public final class BillingErrorRunnable implements Runnable {

  public final int kind;
  public final PonyTownWebClient owner;
  public final int responseCode;

  public BillingErrorRunnable(PonyTownWebClient ponyTownWebClient, int responseCode, int kind) {
    this.kind = kind;
    this.owner = ponyTownWebClient;
    this.responseCode = responseCode;
  }

  @Override
  public final void run() {
    int i = this.kind;
    int i2 = this.responseCode;
    PonyTownWebClient ponyTownWebClient = this.owner;
    switch (i) {
      case 0:
        WebViewBase view = ponyTownWebClient.webView;
        if (view != null) {
          view.evaluateJs("window.api_onBillingSetupError(" + i2 + ")");
          return;
        }
        return;
      case 1:
        WebViewBase view2 = ponyTownWebClient.webView;
        if (view2 != null) {
          view2.evaluateJs("window.api_onQueryPurchaseHistoryError(" + i2 + ")");
          return;
        }
        return;
      case 2:
        WebViewBase view3 = ponyTownWebClient.webView;
        if (view3 != null) {
          view3.evaluateJs("window.api_onPurchaseListenerError(" + i2 + ")");
          return;
        }
        return;
      case 3:
        WebViewBase view4 = ponyTownWebClient.webView;
        if (view4 != null) {
          view4.evaluateJs("window.api_onQueryPurchasesError(" + i2 + ")");
          return;
        }
        return;
      default:
        WebViewBase view5 = ponyTownWebClient.webView;
        if (view5 != null) {
          view5.evaluateJs("window.api_onQueryProductDetailsError(" + i2 + ")");
          return;
        }
        return;
    }
  }
}
