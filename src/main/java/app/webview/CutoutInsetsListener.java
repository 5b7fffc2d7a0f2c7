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
    ClientHandle ponyTownWebClient = this.client;
    if (ponyTownWebViewImpl.inMultiWindow) {
      ((PonyTownWebClient) ponyTownWebClient).insetsMode = 0;
    } else if (!ponyTownWebViewImpl.hasNavigationBar) {
      ((PonyTownWebClient) ponyTownWebClient).insetsMode = 1;
    } else {
      ((PonyTownWebClient) ponyTownWebClient).insetsMode = 2;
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
          ((PonyTownWebClient) ponyTownWebClient).setCutouts(new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0));
        } else {
          DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
          if (displayCutout != null) {
            Rect rect = new Rect(0, 0, 0, 0);
            Rect rect2 = new Rect(0, 0, 0, 0);
            Rect rect3 = new Rect(0, 0, 0, 0);
            Rect rect4 = new Rect(0, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 29) {
              rect = displayCutout.getBoundingRectBottom();
              rect2 = displayCutout.getBoundingRectTop();
              rect3 = displayCutout.getBoundingRectRight();
              rect4 = displayCutout.getBoundingRectLeft();
            } else {
              // Assign each bounding rect to the screen edge it lies on
              for (Rect rect5 : displayCutout.getBoundingRects()) {
                if (rect5.bottom <= displayCutout.getSafeInsetTop()) {
                  rect2 = rect5;
                } else if (rect5.right <= displayCutout.getSafeInsetLeft()) {
                  rect4 = rect5;
                } else if (ponyTownWebViewImpl.getWidth() - rect5.left <= displayCutout.getSafeInsetRight()) {
                  rect3 = rect5;
                } else if (ponyTownWebViewImpl.getHeight() - rect5.top <= displayCutout.getSafeInsetBottom()) {
                  rect = rect5;
                }
              }
            }
            rect.offset(-location[0], -location[1]);
            rect2.offset(-location[0], -location[1]);
            rect4.offset(-location[0], -location[1]);
            rect3.offset(-location[0], -location[1]);
            if (ponyTownWebViewImpl.isRectOffscreen(rect)) {
              rect = new Rect(0, 0, 0, 0);
            }
            if (ponyTownWebViewImpl.isRectOffscreen(rect2)) {
              rect2 = new Rect(0, 0, 0, 0);
            }
            if (ponyTownWebViewImpl.isRectOffscreen(rect4)) {
              rect4 = new Rect(0, 0, 0, 0);
            }
            if (ponyTownWebViewImpl.isRectOffscreen(rect3)) {
              rect3 = new Rect(0, 0, 0, 0);
            }
            ((PonyTownWebClient) ponyTownWebClient).setCutouts(rect, rect2, rect3, rect4);
          }
        }
      }
    }
    return windowInsets.replaceSystemWindowInsets(0, 0, 0, 0);
  }
}
