/*
 * Routes the WebView's callbacks to the app's PonyTownWebClient, reached through webView.client,
 * and to the pull gesture. A finished page flushes cookies and updates the gesture state. Favicon
 * requests are answered locally with an empty image. Link navigation is decided by the client's
 * handleUrl. Each history update recomputes whether the page is away from home and whether the
 * back callback is enabled. Main-frame load errors go to the client's showLoadError.
 */
package app.webview;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import base.ToggleCallback;
import functions.NoArgFunction;
import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class PonyTownViewClient extends WebViewClient {
    /**
     * Matches favicon paths with an optional leading slash and an optional size suffix. Example:
     * "/favicon-32x32.png" and "favicon.ico" match. "/img/favicon.png" does not, because matches
     * requires the whole path to fit.
     */
    public static final Pattern FAVICON_PATTERN = Pattern.compile("/?favicon(-\\d+x\\d+)?\\.(ico|png|jpg|jpeg|svg)");

    public final PonyTownWebViewImpl webView;

    public PonyTownViewClient(PonyTownWebViewImpl webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Flushing writes the current cookies to persistent storage, so they outlast the process.
        CookieManager.getInstance().flush();
        webView.pullGesture.setState(3);
        super.onPageFinished(view, url);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        // A request without a URL or a path gets the default handling.
        if (url == null) {
            return super.shouldInterceptRequest(view, request);
        }
        String path = url.getPath();
        if (path == null) {
            return super.shouldInterceptRequest(view, request);
        }
        // Lowercasing with Locale.ROOT keeps the match independent of the device language. A match
        // is answered with an image/png response that has no encoding and no data, so the favicon
        // is never fetched.
        if (FAVICON_PATTERN.matcher(path.toLowerCase(Locale.ROOT)).matches()) {
            return new WebResourceResponse("image/png", null, null);
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Both overloads use the same client check, so old and new WebView callbacks behave alike.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return ((PonyTownWebClient) webView.client).handleUrl(request.getUrl());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return ((PonyTownWebClient) webView.client).handleUrl(Uri.parse(url));
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // A null URL leaves the home and back state unchanged. Example: on the same host, a home
        // path /a against a page path /b gives awayFromHome true.
        if (url != null) {
            Uri uri = Uri.parse(url);
            PonyTownWebClient client = (PonyTownWebClient) webView.client;
            // The page counts as home only when both host and path match homeUri. Any other page
            // sets awayFromHome.
            boolean sameHost = Objects.equals(client.homeUri.getHost(), uri.getHost());
            boolean awayFromHome = !(sameHost && Objects.equals(client.homeUri.getPath(), uri.getPath()));
            client.awayFromHome = awayFromHome;
            ToggleCallback callback = client.backCallback;
            // The back callback is enabled while in game or away from home. Its listener, if set,
            // runs after each change.
            callback.enabled = client.inGame || awayFromHome;
            NoArgFunction changeListener = callback.onEnabledChanged;
            if (changeListener != null) {
                changeListener.invoke();
            }
        }
        // The superclass call is made for every URL, null included.
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures show the load error; failures of subresources fall through to
        // the default handling.
        if (request.isForMainFrame()) {
            PonyTownWebClient client = (PonyTownWebClient) webView.client;
            client.showLoadError(error.getDescription().toString(), request.getUrl().toString());
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * This older callback carries no frame information, so every error it reports goes to
     * showLoadError.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ((PonyTownWebClient) webView.client).showLoadError(description, failingUrl);
    }
}
