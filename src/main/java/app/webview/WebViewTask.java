package app.webview;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class WebViewTask implements Runnable {

  public final int kind;
  public final PonyTownWebViewImpl webView;

  public WebViewTask(PonyTownWebViewImpl ponyTownWebViewImpl, int kind) {
    this.kind = kind;
    this.webView = ponyTownWebViewImpl;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        this.webView.applySystemUi();
        return;
      default:
        PonyTownWebViewImpl.replaySizeChange(this.webView);
        return;
    }
  }
}
