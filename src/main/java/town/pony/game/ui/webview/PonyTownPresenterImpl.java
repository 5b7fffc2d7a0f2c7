/*
 * Connects the game's WebView page to Android. It tracks whether the game is playing, saving and
 * restoring the page volume through JavaScript on each change. It forwards display cutout
 * rectangles to the page and shows a retry/quit dialog on load errors. It also decides which URLs
 * stay in the WebView and which go to the dialer, mail, an external app or an auth flow, updating
 * homeUri as navigation moves between pony.town hosts. The view may be absent, and every call
 * through it is guarded.
 */
package town.pony.game.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.activity.j_2;
import androidx.activity.r_2;
import androidx.appcompat.widget.b0_2;
import androidx.fragment.app.d0_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.s_2;

import cutout.CutOutHolder;

import java.util.Locale;
import java.util.regex.Pattern;

import navigation.ExternalAuthRequest;

import platform.ContextRef;

import app.webview.PresenterContract;
import app.webview.PresenterDialogClickListener;

import z3.a_2;

public final class PonyTownPresenterImpl implements PresenterContract, d_2 {

    /**
     * Volume pushed back into the page when play resumes; only values above zero are sent.
     */
    public double volume;

    public boolean playing;

    /**
     * Set true when play starts, and reset to false by every shouldOverrideUrl call.
     */
    public boolean appInitialized;

    public boolean audioFocused;

    /**
     * May be null; each use below checks for that first.
     */
    public PonyTownContract$PonyTownWebView webView;

    public int viewMode;

    public final ContextRef clipboardContext;

    public final d0_2 fragmentHelper;

    public final ContextRef mainContext;

    public final b0_2 launchInfo;

    public final ContextRef toastContext;

    public final j_2 initRunnable;

    public final ContextRef dialogHelper;

    public final ContextRef fileSaver;

    public final ContextRef notifier;

    public final CutOutHolder cutOutRects;

    /**
     * Group 1 captures the text between "data:" and ";base64,", and group 2 captures everything
     * after it.
     */
    public final Pattern dataUrlPattern;

    public final Handler handler;

    /**
     * Starts empty, in which case no URL takes the external-auth route.
     */
    public String[] externalHosts;

    /**
     * Host treated as in-app. It starts at pony.town and follows navigation to pony.town
     * subdomains.
     */
    public Uri homeUri;

    public PonyTownPresenterImpl(ContextRef mainContext, ContextRef clipboardContext, ContextRef fileSaver, ContextRef notifier, ContextRef toastContext, ContextRef dialogHelper, b0_2 launchInfo) {
        this.mainContext = mainContext;
        this.clipboardContext = clipboardContext;
        this.fileSaver = fileSaver;
        this.notifier = notifier;
        this.toastContext = toastContext;
        this.dialogHelper = dialogHelper;
        this.launchInfo = launchInfo;
        this.cutOutRects = new CutOutHolder();
        // Bound to the main thread's looper, whichever thread builds the presenter.
        this.handler = new Handler(Looper.getMainLooper());
        this.dataUrlPattern = Pattern.compile("data:(.+);base64,(.+)");
        this.externalHosts = new String[0];
        this.homeUri = Uri.parse("https://pony.town/");
        this.fragmentHelper = new d0_2(this);
        this.initRunnable = new j_2(10, this);
    }

    /**
     * Case-insensitive, so "NULL" and "Undefined" also match. str must not be null, since
     * toLowerCase is called on it.
     */
    public static boolean isNullOrUndefined(String str) {
        return "null".equals(str.toLowerCase(Locale.ROOT)) || "undefined".equals(str.toLowerCase(Locale.ROOT));
    }

    @Override
    public final void a(s_2 owner) {
    }

    @Override
    public final void b(s_2 owner) {
    }

    @Override
    public final void c(s_2 owner) {
    }

    @Override
    public final void d(s_2 owner) {
    }

    @Override
    public final void e(s_2 owner) {
    }

    @Override
    public final void f(s_2 owner) {
    }

    public final void showLoadError(String description, String failingUrl) {
        c3.d_2.u(description, "description");
        c3.d_2.u(failingUrl, "failingUrl");
        // The title names the failing URL's host; a URL without a host puts "null" in the title.
        // The listeners tagged 0 and 1 follow the Retry and Quit labels in that order.
        this.dialogHelper.showDialog("We have trouble reaching " + Uri.parse(failingUrl).getHost(), description, "Retry", "Quit", new PresenterDialogClickListener(this, 0), new PresenterDialogClickListener(this, 1));
    }

    public final void setPlaying(boolean playing) {
        // Calls that repeat the current state do nothing, so volume is saved and restored once per
        // transition.
        if (this.playing != playing) {
            this.playing = playing;
            if (playing) {
                double volume = this.volume;
                // A zero volume is not restored. For example, volume 0.5 sends
                // "window.api_setCurrentVolume(0.5)".
                if (volume > 0.0d) {
                    PonyTownContract$PonyTownWebView view = this.webView;
                    if (view != null) {
                        view.evaluateJavascript2("window.api_setCurrentVolume(" + volume + ")");
                    }
                }
            }
            if (!playing) {
                PonyTownContract$PonyTownWebView view = this.webView;
                if (view != null) {
                    // On stop, the page hands its current volume to Android.setVolume before being
                    // muted to 0.
                    view.evaluateJavascript2("Android.setVolume(window.api_getCurrentVolume());window.api_setCurrentVolume(0);");
                }
            } else {
                this.appInitialized = true;
            }
            r_2 callback = this.fragmentHelper;
            // Field a becomes true while playing or audio-focused, and c, when set, is run right
            // after the change.
            callback.a = this.playing || this.audioFocused;
            a_2 enabledChanged = callback.c;
            if (enabledChanged != null) {
                enabledChanged.a();
            }
            PonyTownContract$PonyTownWebView view = this.webView;
            if (view != null) {
                // The view learns the new state last, after the page script and the combined flag.
                view.setAudioPlaying(playing);
            }
        }
    }

    public final void updateCutouts(Rect bottom, Rect top, Rect right, Rect left) {
        // Slots 0 to 3 hold bottom, top, right and left. The page pulls them as JSON through
        // Android.getCutouts(), so the array must be filled before the script runs.
        CutOutHolder cutOutHolder = this.cutOutRects;
        ((Rect[]) cutOutHolder.rects)[0] = bottom;
        ((Rect[]) cutOutHolder.rects)[1] = top;
        ((Rect[]) cutOutHolder.rects)[2] = right;
        ((Rect[]) cutOutHolder.rects)[3] = left;
        PonyTownContract$PonyTownWebView view = this.webView;
        if (view != null) {
            view.evaluateJavascript2("window.api_updateCutouts(JSON.parse(Android.getCutouts()));");
        }
    }

    public final boolean shouldOverrideUrl(Uri uri) {
        c3.d_2.u(uri, "uri");
        // Every check clears appInitialized, even when the URL then stays in the WebView.
        this.appInitialized = false;
        String scheme = uri.getScheme();
        ContextRef contextRef = this.mainContext;
        if (scheme != null) {
            // hash codes of "mailto", "tel" and "about"
            int hashCode = scheme.hashCode();
            // Each hash match is confirmed with equals, since distinct strings can share a hash.
            // about: URLs stay in the WebView.
            if (hashCode != -1081572750) {
                if (hashCode != 114715) {
                    if (hashCode == 92611469 && scheme.equals("about")) {
                        return false;
                    }
                } else if (scheme.equals("tel")) {
                    // tel: opens the dialer and mailto: a VIEW intent. If the context is gone or
                    // no app handles the intent, nothing opens, but true is still returned.
                    Context context = (Context) contextRef.reference.get();
                    if (context != null) {
                        try {
                            context.startActivity(new Intent("android.intent.action.DIAL", uri));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            } else if (scheme.equals("mailto")) {
                Context context = (Context) contextRef.reference.get();
                if (context != null) {
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        }
        String host = uri.getHost();
        if ((host == null || host.length() == 0) && !c3.d_2.c(scheme, "ponytown")) {
            return true;
        }
        String queryParameter = uri.getQueryParameter("host");
        Uri targetUri;
        if (scheme != null && c3.d_2.c(scheme, "ponytown") && queryParameter != null) {
            while (queryParameter.endsWith("/")) {
                queryParameter = queryParameter.substring(0, queryParameter.length() - 1);
                c3.d_2.t(queryParameter, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            }
            targetUri = Uri.parse(queryParameter + uri.getPath() + "?" + uri.getQuery());
            c3.d_2.t(targetUri, "parse(host + uri.path + \"?\" + uri.query)");
        } else {
            targetUri = uri;
        }
        String targetHost = targetUri.getHost();
        // Navigating to pony.town or any *.pony.town host, such as eu.pony.town, moves homeUri
        // there when its host differs.
        if (c3.d_2.c(Uri.parse("https://pony.town/").getHost(), targetHost) || (targetHost != null && targetHost.endsWith(".pony.town"))) {
            if (!c3.d_2.c(targetHost, this.homeUri.getHost())) {
                this.homeUri = targetUri;
            }
        }
        // Compares against the original URL's host, not the rewritten target, so for ponytown URLs
        // the custom-scheme host is what gets checked.
        if (c3.d_2.c(this.homeUri.getHost(), host)) {
            return false;
        }
        // Google sign-in URLs stop loading. Their redirect_uri is rebuilt with this URL's other
        // parameters and opened as an auth page, and false is returned.
        if (host != null && host.endsWith("accounts.google.com") && uri.getQueryParameter("redirect_uri") != null) {
            WebView view = this.webView;
            if (view != null) {
                view.stopLoading();
            }
            Uri.Builder buildUpon = Uri.parse(uri.getQueryParameter("redirect_uri")).buildUpon();
            if (buildUpon.build().getQueryParameterNames().contains("state") && uri.getQueryParameterNames().contains("state")) {
                Uri.Builder clearQuery = buildUpon.build().buildUpon().clearQuery();
                for (String name : buildUpon.build().getQueryParameterNames()) {
                    if (!c3.d_2.c(name, "state")) {
                        clearQuery.appendQueryParameter(name, buildUpon.build().getQueryParameter(name));
                    }
                }
                buildUpon = clearQuery;
            }
            for (String name : uri.getQueryParameterNames()) {
                if (!c3.d_2.c("redirect_uri", name)) {
                    // Names are unique and getQueryParameter returns the first value, so a
                    // repeated parameter keeps only its first value.
                    buildUpon.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            PonyTownContract$PonyTownWebView authView = this.webView;
            if (authView != null) {
                authView.openAuthUri(buildUpon.build());
            }
            return false;
        }
        String query = uri.getQuery();
        if (host != null && query != null) {
            String lowerCase = query.toLowerCase(Locale.ROOT);
            c3.d_2.t(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (f4.d_2.U0(lowerCase, "auth", 0, false) >= 0) {
                for (String externalHost : this.externalHosts) {
                    String externalHostName = Uri.parse(externalHost).getHost();
                    if (externalHostName != null && externalHostName.length() > 0 && (host.equals(externalHostName) || host.endsWith("." + externalHostName))) {
                        contextRef.open(new ExternalAuthRequest(uri));
                        return true;
                    }
                }
            }
        }
        // Any other URL leaves through a VIEW intent, and a running game is then told to leave
        // with window.api_leave().
        Context context = (Context) contextRef.reference.get();
        if (context != null) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (this.playing) {
            PonyTownContract$PonyTownWebView view = this.webView;
            if (view != null) {
                view.evaluateJavascript2("window.api_leave();");
            }
        }
        return true;
    }
}
