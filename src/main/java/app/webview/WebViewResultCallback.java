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

  public WebViewResultCallback(PonyTownWebViewImpl ponyTownWebViewImpl, int kind) {
    this.kind = kind;
    this.webView = ponyTownWebViewImpl;
  }

  @Override
  public final void onResult(Object result) {
    PonyTownWebViewImpl ponyTownWebViewImpl = this.webView;
    switch (this.kind) {
      case 0:
        Uri uri = (Uri) result;
        if (uri != null) {
          ponyTownWebViewImpl.loadUrl(uri.toString());
          return;
        }
        return;
      default:
        FileData fileData = (FileData) result;
        if (fileData != null) {
          try (OutputStream out = ponyTownWebViewImpl.getContext().getContentResolver().openOutputStream(fileData.uri)) {
            if (out != null) {
              out.write(fileData.bytes);
              out.close();
              Toast.makeText(ponyTownWebViewImpl.getContext(), "Saved file", Toast.LENGTH_SHORT).show();
              return;
            }
            Toast.makeText(ponyTownWebViewImpl.getContext(), "Failed to save file", Toast.LENGTH_SHORT).show();
          } catch (IOException e) {
            Toast.makeText(ponyTownWebViewImpl.getContext(), "Failed to save file", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
          return;
        }
        return;
    }
  }
}
