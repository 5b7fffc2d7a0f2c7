package app.webview;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class WebViewTask implements Runnable {

  public final int kind;
  public final PonyTownWebViewImpl webView;

  public WebViewTask(PonyTownWebViewImpl ponyTownWebViewImpl, int i) {
    this.kind = i;
    this.webView = ponyTownWebViewImpl;
  }

  @Override
  public final void run() {
    int i = this.kind;
    PonyTownWebViewImpl ponyTownWebViewImpl = this.webView;
    switch (i) {
      case 0:
        ponyTownWebViewImpl.applySystemUi();
        return;
      default:
        PonyTownWebViewImpl.replaySizeChange(ponyTownWebViewImpl);
        return;
    }
  }
}
