/*
 * Sends the page's file-input requests to the web view's file chooser launcher, which is given the
 * callback and later answers the page.
 */
package app.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class PonyTownChromeClient extends WebChromeClient {
  public final PonyTownWebViewImpl webView;

  public PonyTownChromeClient(PonyTownWebViewImpl webView) {
    this.webView = webView;
  }

  /** The page's file input opens the picker; the picked files go to filePathCallback. */
  @Override
  public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    this.webView.fileChooserLauncher.launch(filePathCallback);
    // Returning true tells WebView the app owns filePathCallback; it must be answered, even with
    // null, before another chooser can open.
    return true;
  }
}
