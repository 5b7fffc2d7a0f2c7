package app.webview;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import base.TaggedTask;
import base.ToggleCallback;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import support.AppContext;

import actions.ActionSink;

import app.billing.flow.BillingManager;

import browser.CustomTabsOpener;
import browser.UriIntentTask;

import callbacks.ClientStateCallback;

import functions.NoArgFunction;

import holder.ValueHolder;

import result.ResultLauncher;

import text.StringExtensions;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class PonyTownWebClient implements ClientHandle, DefaultLifecycleObserver {

  public final ActionSink authAction;
  public final ActionSink closeAction;
  public final ActionSink downloadAction;
  public final ActionSink messageAction;
  public final AppContext options;
  public final ActionSink openAction;
  public final ActionSink reloadAction;
  public final BillingManager settings;
  public final TaggedTask task;
  public final ValueHolder cutoutHolder;
  public final Handler mainHandler;
  public final Pattern dataUrlPattern;
  public Uri homeUri;
  public int insetsMode;
  public boolean inGame;
  public boolean keepAwake;
  public boolean pendingLeave;
  public String[] authHosts;
  public double volume;
  public WebViewBase webView;
  public final ClientStateCallback wakeLockHolder;

  public PonyTownWebClient(ActionSink openAction, ActionSink closeAction, ActionSink reloadAction, ActionSink downloadAction, ActionSink authAction, ActionSink messageAction, AppContext options, BillingManager billingManager) {
    this.openAction = openAction;
    this.closeAction = closeAction;
    this.reloadAction = reloadAction;
    this.downloadAction = downloadAction;
    this.authAction = authAction;
    this.messageAction = messageAction;
    this.options = options;
    this.settings = billingManager;
    ValueHolder holder = new ValueHolder(0);
    holder.value = new Rect[4];
    this.cutoutHolder = holder;
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.dataUrlPattern = Pattern.compile("data:(.+);base64,(.+)");
    billingManager.purchaseListener = new PurchaseListener(this);
    this.authHosts = new String[0];
    this.homeUri = Uri.parse("https://game.example/");
    this.wakeLockHolder = new ClientStateCallback(this);
    this.task = new TaggedTask(15, this);
  }

  private static boolean isSubdomainOf(String host, String domain) {
    return domain != null && host.endsWith("." + domain);
  }

  public static boolean isBlank(String str) {
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
        return false;
      }
    }
    return true;
  }

  public static boolean isNullOrUndefined(String str) {
    String lowerCase = str.toLowerCase(Locale.ROOT);
    if (Objects.equals("null", lowerCase)) {
      return true;
    }
    String lowerCase2 = str.toLowerCase(Locale.ROOT);
    return Objects.equals("undefined", lowerCase2);
  }

  public final void showLoadError(String description, String failingUrl) {
    StringBuilder t = new StringBuilder("We have trouble reaching ");
    t.append(Uri.parse(failingUrl).getHost());
    this.messageAction.showDialog(t.toString(), description, "Retry", "Quit", new ErrorDialogListener(this, 0), new ErrorDialogListener(this, 1));
  }

  public final void setInGame(boolean inGame) {
    if (this.inGame != inGame) {
      this.inGame = inGame;
      if (inGame) {
        double d = this.volume;
        if (d > 0.0d) {
          StringBuilder t = new StringBuilder("window.api_setCurrentVolume(");
          t.append(d);
          t.append(")");
          WebViewBase view = this.webView;
          if (view != null) {
            view.evaluateJs(t.toString());
          }
        }
      }
      if (inGame) {
        this.pendingLeave = true;
      } else {
        WebViewBase view2 = this.webView;
        if (view2 != null) {
          view2.evaluateJs("Android.setVolume(window.api_getCurrentVolume());window.api_setCurrentVolume(0);");
        }
      }
      ToggleCallback callback = this.wakeLockHolder;
      boolean enabled;
      if (this.inGame || this.keepAwake) {
        enabled = true;
      } else {
        enabled = false;
      }
      callback.enabled = enabled;
      NoArgFunction listener = callback.onEnabledChanged;
      if (listener != null) {
        listener.invoke();
      }
      WebViewBase view3 = this.webView;
      if (view3 != null) {
        PonyTownWebViewImpl ponyTownWebViewImpl = (PonyTownWebViewImpl) view3;
        ponyTownWebViewImpl.setKeepScreenOn(inGame);
        ponyTownWebViewImpl.pullGesture.setState(3);
      }
    }
  }

  public final void setCutouts(Rect rect, Rect rect2, Rect rect3, Rect rect4) {
    Object obj = this.cutoutHolder.value;
    ((Rect[]) obj)[0] = rect;
    ((Rect[]) obj)[1] = rect2;
    ((Rect[]) obj)[2] = rect3;
    ((Rect[]) obj)[3] = rect4;
    WebViewBase view = this.webView;
    if (view != null) {
      view.evaluateJs("window.api_updateCutouts(JSON.parse(Android.getCutouts()));");
    }
  }

  public final boolean handleUrl(Uri uri) {
    this.pendingLeave = false;
    String scheme = uri.getScheme();
    if (scheme != null) {
      switch (scheme) {
        case "tel":
          this.openAction.submit(new UriIntentTask(uri, 1));
          return true;
        case "mailto":
          this.openAction.submit(new UriIntentTask(uri, 0));
          return true;
        case "about":
          return false;
      }
    }
    String host = uri.getHost();
    if ((host == null || host.length() == 0) && !Objects.equals(scheme, "ponytown")) {
      return true;
    }
    String scheme2 = uri.getScheme();
    String queryParameter = uri.getQueryParameter("host");
    // Deep links carry the server to switch to in the "host" query parameter
    Uri target = uri;
    if (scheme2 != null) {
      String str = "ponytown";
      if (Objects.equals(scheme2, str) && queryParameter != null) {
        while (queryParameter.endsWith("/")) {
          queryParameter = queryParameter.substring(0, queryParameter.length() - 1);
        }
        target = Uri.parse(queryParameter + uri.getPath() + "?" + uri.getQuery());
      }
    }
    String host2 = target.getHost();
    Uri parse = Uri.parse("https://game.example/");
    if (Objects.equals(parse.getHost(), host2) || (host2 != null && isSubdomainOf(host2, parse.getHost()))) {
      if (!Objects.equals(host2, this.homeUri.getHost())) {
        this.homeUri = target;
      }
    }
    if (Objects.equals(this.homeUri.getHost(), host)) {
      return false;
    }
    if (host != null && host.endsWith("accounts.google.com") && uri.getQueryParameter("redirect_uri") != null) {
      WebView webView = this.webView;
      if (webView != null) {
        webView.stopLoading();
      }
      // Rebuild the redirect target, carrying over the sign-in query parameters
      Uri.Builder buildUpon = Uri.parse(uri.getQueryParameter("redirect_uri")).buildUpon();
      if (buildUpon.build().getQueryParameterNames().contains("state") && uri.getQueryParameterNames().contains("state")) {
        Uri.Builder clearQuery = buildUpon.build().buildUpon().clearQuery();
        for (String str2 : buildUpon.build().getQueryParameterNames()) {
          if (!Objects.equals(str2, "state")) {
            clearQuery.appendQueryParameter(str2, buildUpon.build().getQueryParameter(str2));
          }
        }
        buildUpon = clearQuery;
      }
      for (String str3 : uri.getQueryParameterNames()) {
        if (!Objects.equals("redirect_uri", str3)) {
          buildUpon.appendQueryParameter(str3, uri.getQueryParameter(str3));
        }
      }
      WebViewBase view = this.webView;
      if (view != null) {
        Uri build = buildUpon.build();
        ResultLauncher launcher = ((PonyTownWebViewImpl) view).googleLogInLauncher;
        if (launcher != null) {
          launcher.launch(build);
        }
      }
      return false;
    }
    String query = uri.getQuery();
    if (host != null && query != null) {
      String lowerCase = query.toLowerCase(Locale.ROOT);
      if (StringExtensions.indexOf(lowerCase, "auth", 0, false) >= 0) {
        for (String str4 : this.authHosts) {
          String host3 = Uri.parse(str4).getHost();
          if (host3 != null && host.endsWith(host3)) {
            this.openAction.submit(new CustomTabsOpener(uri));
            return true;
          }
        }
      }
    }
    this.openAction.submit(new UriIntentTask(uri, 0));
    if (this.inGame) {
      WebViewBase view2 = this.webView;
      if (view2 != null) {
        view2.evaluateJs("window.api_leave();");
      }
    }
    return true;
  }

  @Override
  public final void onCreate(LifecycleOwner owner) {
  }

  @Override
  public final void onResume(LifecycleOwner owner) {
  }

  @Override
  public final void onPause(LifecycleOwner owner) {
  }

  @Override
  public final void onStart(LifecycleOwner owner) {
  }

  @Override
  public final void onDestroy(LifecycleOwner owner) {
  }

  @Override
  public final void onStop(LifecycleOwner owner) {
  }
}
