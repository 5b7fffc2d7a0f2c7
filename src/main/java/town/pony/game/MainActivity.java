/*
 * Hosts the game in one web view placed on a black full-screen frame, and wires that view to a web
 * client built from action sinks bound to this activity, an app context and a billing manager.
 * Deep links from the launching intent and from intents that arrive later through onNewIntent are
 * loaded into the view, but only after isOpenableUri accepts them. Each resume re-applies the
 * window flags and the cutout setup.
 */
package town.pony.game;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import actions.ActionSink;

import base.BaseActivity;
import base.ContextListener;
import base.StateProvider;

import app.billing.flow.BillingManager;

import display.CutoutHelper;

import support.AppContext;

import systemui.SystemUiListener;

import town.pony.game.ui.webview.PonyTownWebViewImpl;

import util.Checks;

import app.webview.PonyTownWebClient;

public class MainActivity extends BaseActivity {
   public PonyTownWebViewImpl webView;

   public MainActivity() {
      // Registration happens in the constructor, so the state provider and context listener are in
      // place before any lifecycle callback such as onCreate runs.
      savedStateController.registry.registerProvider("androidx:appcompat", new StateProvider(this));
      this.addContextListener(new ContextListener(this));
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FrameLayout layout = new FrameLayout(this);
      layout.setBackgroundColor(Color.BLACK);
      // The client needs the sinks and the billing manager at construction, so it is built before
      // the view that it will later be handed.
      PonyTownWebClient webClient = new PonyTownWebClient(
         new ActionSink(this, 2), new ActionSink(this, 3), new ActionSink(this, 1), new ActionSink(this, 0), new ActionSink(this, 5), new ActionSink(this), new AppContext(this), new BillingManager(this)
      );
      this.webView = new PonyTownWebViewImpl(this, webClient, layout);
      layout.addView(this.webView);
      ViewUtils.attach(this.webView);
      // The view is created with the client, so the client's back-reference to the view can only
      // be filled in afterwards.
      webClient.webView = this.webView;
      webClient.settings.startConnection();
      this.setContentView(layout);
      // Only the intent's data uri is used; the rest of the intent is ignored.
      Intent intent = this.getIntent();
      if (intent != null) {
         PonyTownWebViewImpl webViewImpl = this.webView;
         if (webViewImpl != null) {
            Uri uri = intent.getData();
            if (isOpenableUri(uri)) {
               // requireValue cannot see null here, because isOpenableUri returns false for a null
               // uri.
               webViewImpl.loadUrl(Checks.requireValue(uri).toString());
            }
         }
      }

      Window window = this.getWindow();
      if (window != null) {
         View decorView = window.getDecorView();
         decorView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
      }
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (intent != null) {
         PonyTownWebViewImpl webViewImpl = this.webView;
         if (webViewImpl != null) {
            Uri uri = intent.getData();
            // Applies the same check as at launch, so a later intent cannot load a page that a
            // launch intent could not.
            if (isOpenableUri(uri)) {
               webViewImpl.loadUrl(Checks.requireValue(uri).toString());
            }
         }
      }
   }

   private static boolean isOpenableUri(Uri uri) {
      if (uri == null) {
         return false;
      }
      String scheme = uri.getScheme();
      String host = uri.getHost();
      // only the game's own scheme or pony.town and its subdomains over https are opened
      return "ponytown".equals(scheme) || ("https".equals(scheme) && host != null && (host.equals("pony.town") || host.endsWith(".pony.town")));
   }

   @Override
   public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
      this.webView.setInMultiWindowMode(isInMultiWindowMode);
      super.onMultiWindowModeChanged(isInMultiWindowMode);
   }

   @Override
   public final void onResume() {
      super.onResume();
      Window window = this.getWindow();
      if (window != null) {
         // The flag is added again on each resume rather than once in onCreate; setting the cutout
         // mode is limited to API 28 and later, where the display cutout attributes exist.
         window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         if (Build.VERSION.SDK_INT >= 28) {
            CutoutHelper.setCutoutMode(window.getAttributes());
         }
      }
   }
}
