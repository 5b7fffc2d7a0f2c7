package app.webview;

import android.content.Context;
import android.webkit.WebView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class WebViewBase extends WebView implements DefaultLifecycleObserver {

  public abstract void evaluateJs(String code);

  @Override
  public final void onStart(LifecycleOwner owner) {
  }

  @Override
  public final void onStop(LifecycleOwner owner) {
  }

  public abstract void setInMultiWindowMode(boolean inMultiWindow);

  public abstract void setDisplayMode(int mode);

  public WebViewBase(Context context) {
    super(context);
  }
}
