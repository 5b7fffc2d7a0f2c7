/*
 * Handles downloads started from the web page. The URL is trimmed first. Blob URLs, which resolve
 * only inside the page, are fetched by injected JavaScript that reads the blob as a data URL and
 * passes it to Android.downloadBlobFile. Every other URL is queued with the system
 * DownloadManager, carrying the page's user agent and cookies. The presenter must be a
 * PonyTownPresenterImpl.
 */
package app.webview;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import app.text.Strings;
import town.pony.game.ui.webview.PonyTownContract;
import town.pony.game.ui.webview.PonyTownPresenterImpl;

public final class DownloadStartListener implements DownloadListener {
    public final PresenterContract presenter;

    public DownloadStartListener(PresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDownloadStart(
            String urlRaw,
            String userAgent,
            String contentDisposition,
            String mimeType,
            long contentLength) {
        PonyTownPresenterImpl impl = (PonyTownPresenterImpl) presenter;

        // strip leading and trailing characters up to and including spaces
        int start = 0;
        // start first moves right to the first non-blank character, then end moves left to the
        // last one. Example: " ab " has end 3; start becomes 1, then end becomes 2, so url is
        // "ab". An all-blank string ends with start past end and yields "".
        int end = urlRaw.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            boolean isBlank = urlRaw.charAt(startFound ? end : start) <= ' ';
            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                } else {
                    start++;
                }
            } else {
                if (!isBlank) {
                    break;
                }
                end--;
            }
        }
        String url = urlRaw.subSequence(start, end + 1).toString();

        if (Strings.startsWith(url, "blob")) {
            PonyTownContract.PonyTownWebView webView = impl.webView;
            if (webView != null) {
                // Backslashes are escaped before quotes. If the order were reversed, the
                // backslashes added for the quotes would be doubled. This lets the URL sit inside
                // a double-quoted JavaScript string.
                String jsUrl = url.replace("\\", "\\\\").replace("\"", "\\\"");
                // The script downloads the blob, converts it to a base64 data URL with FileReader,
                // and passes it together with the original URL to Android.downloadBlobFile. If
                // there is no webView, nothing happens.
                webView.evaluateJavascript2("var oReq = new XMLHttpRequest();oReq.open(\"GET\", \"" + jsUrl
                        + "\", true);oReq.responseType = \"blob\";oReq.onload = function(oEvent) {var blob = this.response;var reader = new window.FileReader();reader.onloadend = function() {var base64data = reader.result;Android.downloadBlobFile(\""
                        + jsUrl + "\", base64data);};reader.readAsDataURL(blob);};oReq.send(null);");
            }
        } else {
            // If the held context is gone, no download is queued.
            Context context = (Context) impl.contextHolder.reference.get();
            if (context != null) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimeType);
                request.addRequestHeader("User-Agent", userAgent);
                // Copies the cookies stored for this URL, so the request carries the same session
                // as the page.
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                // The same guessed file name serves as both the notification title and the saved
                // file name in Downloads.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, contentDisposition, mimeType));
                ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            }
        }
    }
}
