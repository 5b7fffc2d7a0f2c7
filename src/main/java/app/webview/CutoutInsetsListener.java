package app.webview;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import activity.BaseActivity;

import enums.EnumOrdinals;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

public final class CutoutInsetsListener implements View.OnApplyWindowInsetsListener {

  public final ClientHandle client;
  public final FrameLayout container;
  public final BaseActivity rootHolder;
  public final PonyTownWebViewImpl webView;

  public CutoutInsetsListener(PonyTownWebViewImpl ponyTownWebViewImpl, PonyTownWebClient ponyTownWebClient, FrameLayout frameLayout, BaseActivity activity) {
    this.webView = ponyTownWebViewImpl;
    this.client = ponyTownWebClient;
    this.container = frameLayout;
    this.rootHolder = activity;
  }

  @Override
  public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
    PonyTownWebViewImpl ponyTownWebViewImpl = this.webView;
    PonyTownWebClient client = (PonyTownWebClient) this.client;
    if (ponyTownWebViewImpl.inMultiWindow) {
      client.insetsMode = 0;
    } else if (!ponyTownWebViewImpl.hasNavigationBar) {
      client.insetsMode = 1;
    } else {
      client.insetsMode = 2;
    }
    int[] location = new int[2];
    this.container.getLocationInWindow(location);
    int systemWindowInsetBottom = windowInsets.getSystemWindowInsetBottom();
    if (Build.VERSION.SDK_INT < 24 || !this.rootHolder.isInMultiWindowMode()) {
      int mode = EnumOrdinals.ordinal(ponyTownWebViewImpl.displayMode);
      if (mode != 0) {
        if (mode != 1) {
          if (mode == 2) {
            location[1] = windowInsets.getSystemWindowInsetTop() + location[1];
            this.container.setPadding(0, windowInsets.getSystemWindowInsetTop(), 0, systemWindowInsetBottom);
          }
        } else {
          this.container.setPadding(0, 0, 0, systemWindowInsetBottom);
        }
      } else {
        // Only keep a bottom inset that takes more than a sixth of the view's height
        if (systemWindowInsetBottom * 6 <= ponyTownWebViewImpl.getHeight()) {
          systemWindowInsetBottom = 0;
        }
        this.container.setPadding(0, 0, 0, systemWindowInsetBottom);
      }
    } else {
      this.container.setPadding(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(), systemWindowInsetBottom);
    }
    if (Build.VERSION.SDK_INT >= 28) {
      WindowInsets rootWindowInsets = ponyTownWebViewImpl.getRootWindowInsets();
      if (rootWindowInsets != null) {
        if (ponyTownWebViewImpl.inMultiWindow) {
          client.setCutouts(new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0));
        } else {
          DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
          if (displayCutout != null) {
            Rect bottom = new Rect(0, 0, 0, 0);
            Rect top = new Rect(0, 0, 0, 0);
            Rect right = new Rect(0, 0, 0, 0);
            Rect left = new Rect(0, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 29) {
              bottom = displayCutout.getBoundingRectBottom();
              top = displayCutout.getBoundingRectTop();
              right = displayCutout.getBoundingRectRight();
              left = displayCutout.getBoundingRectLeft();
            } else {
              // Assign each bounding rect to the screen edge it lies on
              for (Rect bounds : displayCutout.getBoundingRects()) {
                if (bounds.bottom <= displayCutout.getSafeInsetTop()) {
                  top = bounds;
                } else if (bounds.right <= displayCutout.getSafeInsetLeft()) {
                  left = bounds;
                } else if (ponyTownWebViewImpl.getWidth() - bounds.left <= displayCutout.getSafeInsetRight()) {
                  right = bounds;
                } else if (ponyTownWebViewImpl.getHeight() - bounds.top <= displayCutout.getSafeInsetBottom()) {
                  bottom = bounds;
                }
              }
            }
            bottom.offset(-location[0], -location[1]);
            top.offset(-location[0], -location[1]);
            left.offset(-location[0], -location[1]);
            right.offset(-location[0], -location[1]);
            if (ponyTownWebViewImpl.isRectOffscreen(bottom)) {
              bottom = new Rect(0, 0, 0, 0);
            }
            if (ponyTownWebViewImpl.isRectOffscreen(top)) {
              top = new Rect(0, 0, 0, 0);
            }
            if (ponyTownWebViewImpl.isRectOffscreen(left)) {
              left = new Rect(0, 0, 0, 0);
            }
            if (ponyTownWebViewImpl.isRectOffscreen(right)) {
              right = new Rect(0, 0, 0, 0);
            }
            client.setCutouts(bottom, top, right, left);
          }
        }
      }
    }
    return windowInsets.replaceSystemWindowInsets(0, 0, 0, 0);
  }
}
