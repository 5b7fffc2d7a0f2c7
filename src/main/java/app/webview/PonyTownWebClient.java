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

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class PonyTownWebClient implements ClientHandle, DefaultLifecycleObserver {

  public final ActionSink toastAction;
  public final ActionSink clipboardAction;
  public final ActionSink downloadAction;
  public final ActionSink messageAction;
  public final AppContext appContext;
  public final ActionSink openAction;
  public final ActionSink imageSaver;
  public final BillingManager settings;
  public final TaggedTask insetsTask;
  public final ValueHolder cutoutHolder;
  public final Handler mainHandler;
  public final Pattern dataUrlPattern;
  public Uri homeUri;
  public int insetsMode;
  public boolean inGame;
  public boolean awayFromHome;
  public boolean appInitialized;
  public String[] externalHosts;
  public double volume;
  public WebViewBase webView;
  public final ClientStateCallback backCallback;

  public PonyTownWebClient(ActionSink openAction, ActionSink clipboardAction, ActionSink imageSaver, ActionSink downloadAction, ActionSink toastAction, ActionSink messageAction, AppContext appContext, BillingManager billingManager) {
    this.openAction = openAction;
    this.clipboardAction = clipboardAction;
    this.imageSaver = imageSaver;
    this.downloadAction = downloadAction;
    this.toastAction = toastAction;
    this.messageAction = messageAction;
    this.appContext = appContext;
    this.settings = billingManager;
    this.cutoutHolder = new ValueHolder(0);
    this.cutoutHolder.value = new Rect[4];
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.dataUrlPattern = Pattern.compile("data:(.+);base64,(.+)");
    billingManager.purchaseListener = new PurchaseListener(this);
    this.externalHosts = new String[0];
    this.homeUri = Uri.parse("https://game.example/");
    this.backCallback = new ClientStateCallback(this);
    this.insetsTask = new TaggedTask(15, this);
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
    if (Objects.equals("null", str.toLowerCase(Locale.ROOT))) {
      return true;
    }
    return Objects.equals("undefined", str.toLowerCase(Locale.ROOT));
  }

  public final void showLoadError(String description, String failingUrl) {
    this.messageAction.showDialog("We have trouble reaching " + Uri.parse(failingUrl).getHost(), description, "Retry", "Quit", new ErrorDialogListener(this, 0), new ErrorDialogListener(this, 1));
  }

  public final void setInGame(boolean inGame) {
    if (this.inGame != inGame) {
      this.inGame = inGame;
      if (inGame) {
        if (this.volume > 0.0d) {
          WebViewBase view = this.webView;
          if (view != null) {
            view.evaluateJs("window.api_setCurrentVolume(" + this.volume + ")");
          }
        }
      }
      if (inGame) {
        this.appInitialized = true;
      } else {
        WebViewBase view = this.webView;
        if (view != null) {
          view.evaluateJs("Android.setVolume(window.api_getCurrentVolume());window.api_setCurrentVolume(0);");
        }
      }
      ToggleCallback callback = this.backCallback;
      callback.enabled = this.inGame || this.awayFromHome;
      NoArgFunction listener = callback.onEnabledChanged;
      if (listener != null) {
        listener.invoke();
      }
      WebViewBase view = this.webView;
      if (view != null) {
        view.setKeepScreenOn(inGame);
        ((PonyTownWebViewImpl) view).pullGesture.setState(3);
      }
    }
  }

  public final void setCutouts(Rect bottom, Rect top, Rect right, Rect left) {
    Rect[] rects = (Rect[]) this.cutoutHolder.value;
    rects[0] = bottom;
    rects[1] = top;
    rects[2] = right;
    rects[3] = left;
    WebViewBase view = this.webView;
    if (view != null) {
      view.evaluateJs("window.api_updateCutouts(JSON.parse(Android.getCutouts()));");
    }
  }

  public final boolean handleUrl(Uri uri) {
    this.appInitialized = false;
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
    String serverHost = uri.getQueryParameter("host");
    // Deep links carry the server to switch to in the "host" query parameter
    Uri target = uri;
    if (scheme != null) {
      if (Objects.equals(scheme, "ponytown") && serverHost != null) {
        while (serverHost.endsWith("/")) {
          serverHost = serverHost.substring(0, serverHost.length() - 1);
        }
        target = Uri.parse(serverHost + uri.getPath() + "?" + uri.getQuery());
      }
    }
    String targetHost = target.getHost();
    String gameHost = Uri.parse("https://game.example/").getHost();
    if (Objects.equals(gameHost, targetHost) || (targetHost != null && isSubdomainOf(targetHost, gameHost))) {
      if (!Objects.equals(targetHost, this.homeUri.getHost())) {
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
      Uri.Builder redirect = Uri.parse(uri.getQueryParameter("redirect_uri")).buildUpon();
      if (redirect.build().getQueryParameterNames().contains("state") && uri.getQueryParameterNames().contains("state")) {
        Uri.Builder withoutState = redirect.build().buildUpon().clearQuery();
        for (String name : redirect.build().getQueryParameterNames()) {
          if (!Objects.equals(name, "state")) {
            withoutState.appendQueryParameter(name, redirect.build().getQueryParameter(name));
          }
        }
        redirect = withoutState;
      }
      for (String name : uri.getQueryParameterNames()) {
        if (!Objects.equals("redirect_uri", name)) {
          redirect.appendQueryParameter(name, uri.getQueryParameter(name));
        }
      }
      WebViewBase view = this.webView;
      if (view != null) {
        ResultLauncher launcher = ((PonyTownWebViewImpl) view).googleLogInLauncher;
        if (launcher != null) {
          launcher.launch(redirect.build());
        }
      }
      return false;
    }
    String query = uri.getQuery();
    if (host != null && query != null) {
      if (query.toLowerCase(Locale.ROOT).indexOf("auth") >= 0) {
        for (String externalHost : this.externalHosts) {
          String hostName = Uri.parse(externalHost).getHost();
          if (hostName != null && host.endsWith(hostName)) {
            this.openAction.submit(new CustomTabsOpener(uri));
            return true;
          }
        }
      }
    }
    this.openAction.submit(new UriIntentTask(uri, 0));
    if (this.inGame) {
      WebViewBase view = this.webView;
      if (view != null) {
        view.evaluateJs("window.api_leave();");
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
