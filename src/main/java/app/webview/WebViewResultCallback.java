package app.webview;

import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;

import document.FileData;

import result.ResultCallback;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class WebViewResultCallback implements ResultCallback {

  public final int kind;
  public final PonyTownWebViewImpl webView;

  public WebViewResultCallback(PonyTownWebViewImpl ponyTownWebViewImpl, int i) {
    this.kind = i;
    this.webView = ponyTownWebViewImpl;
  }

  @Override
  public final void onResult(Object obj) {
    int i = this.kind;
    PonyTownWebViewImpl ponyTownWebViewImpl = this.webView;
    switch (i) {
      case 0:
        Uri uri = (Uri) obj;
        if (uri != null) {
          ponyTownWebViewImpl.loadUrl(uri.toString());
          return;
        }
        return;
      default:
        FileData fileData = (FileData) obj;
        if (fileData != null) {
          try (OutputStream openOutputStream = ponyTownWebViewImpl.getContext().getContentResolver().openOutputStream(fileData.uri)) {
            if (openOutputStream != null) {
              openOutputStream.write(fileData.bytes);
              openOutputStream.close();
              Toast makeText = Toast.makeText(ponyTownWebViewImpl.getContext(), "Saved file", 0);
              makeText.show();
              return;
            }
            Toast makeText2 = Toast.makeText(ponyTownWebViewImpl.getContext(), "Failed to save file", 0);
            makeText2.show();
          } catch (IOException e) {
            Toast.makeText(ponyTownWebViewImpl.getContext(), "Failed to save file", 0).show();
            e.printStackTrace();
          }
          return;
        }
        return;
    }
  }
}
