/*
 * Exposes methods that page JavaScript calls through the web view's JavaScript bridge. Each method
 * casts the held client handle to PonyTownWebClient and reads or writes that client's state:
 * volume, play state, external hosts, view and display modes, cutouts, clipboard, file saves, and
 * the fields of its billing manager. The billing getters only read fields that the manager keeps,
 * so the page calls the matching update or query method and then reads the getter. postAppInit
 * does not run the insets work itself; it posts that work to the client's main-thread handler.
 */
package town.pony.game.ui.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.Keep;

import actions.ActionSink;
import document.DocumentRequest;

import app.billing.flow.BillingManager;
import billing.PurchaseHistoryCallback;

import com.google.android.gms.internal.play_billing.q2_2;

import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;

import json.JsonFormat;

import org.json.JSONArray;
import org.json.JSONException;

import n1.a_2;
import n1.f_2;
import n1.o_2;
import n1.v_2;
import n1.w_2;
import n1.x_2;

import support.AppContext;

import app.webview.ClientHandle;
import app.webview.PonyTownWebClient;
import app.webview.WebViewBase;

public class PonyTownInterface {
   /**
    * Every method casts this handle to PonyTownWebClient; the constructor only accepts that type.
    */
   public final ClientHandle host;

   public PonyTownInterface(PonyTownWebClient ctx) {
      this.host = ctx;
   }

   @Keep
   @JavascriptInterface
   public boolean hasInstalledWebAPK() {
      PonyTownWebClient ctx = (PonyTownWebClient)this.host;
      Uri homeUri = ctx.homeUri;
      AppContext appContext = ctx.appContext;
      Context context = appContext.contextRef.get();
      if (context != null) {
         PackageManager pm = context.getPackageManager();
         if (pm != null) {
            // The home uri is rewritten to https with its query removed, so installed apps are
            // matched on the bare page address.
            Uri httpsUri = homeUri.buildUpon().clearQuery().scheme("https").build();
            List<ResolveInfo> handlers = pm.queryIntentActivities(new Intent("android.intent.action.VIEW", httpsUri), 0);
            List<ResolveInfo> browsers = pm.queryIntentActivities(new Intent("android.intent.action.VIEW", appContext.targetUri), 0);
            // apps that also open the generic target uri are plain browsers, not a WebAPK
            HashSet<String> browserPackages = new HashSet<>();
            for (ResolveInfo info : browsers) {
               ActivityInfo activityInfo = info.activityInfo;
               if (activityInfo != null) {
                  String packageName = activityInfo.packageName;
                  if (packageName != null) {
                     browserPackages.add(packageName);
                  }
               }
            }

            // A handler counts only if its package cannot also open the generic target uri and its
            // name contains "webapk". For example, with handlers {a, b.webapk.c} and browsers {a},
            // the method returns true. It returns false when the context has been collected or no
            // PackageManager is available.
            for (int i = 0; i < handlers.size(); i++) {
               ResolveInfo info = handlers.get(i);
               ActivityInfo activityInfo = info.activityInfo;
               if (activityInfo != null) {
                  String packageName = activityInfo.packageName;
                  if (packageName != null && !browserPackages.contains(packageName)
                        && info.activityInfo.packageName.contains("webapk")) {
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }

   @Keep
   @JavascriptInterface
   public void setVolume(double volume) {
      ((PonyTownWebClient)this.host).volume = volume;
   }

   @Keep
   @JavascriptInterface
   public void setAvailableSubscriptions(String productIDs) {
      PonyTownWebClient ctx = (PonyTownWebClient)this.host;
      // Expects a JSON array string such as ["x","y"]. An empty or blank string leaves the current
      // list untouched. Malformed JSON is only printed, and the old list stays because the
      // assignment comes after the loop finishes.
      if (productIDs.length() != 0 && !PonyTownWebClient.isBlank(productIDs)) {
         try {
            JSONArray array = new JSONArray(productIDs);
            BillingManager billingManager = ctx.settings;
            int length = array.length();
            ArrayList<String> ids = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
               ids.add(array.getString(i));
            }
            billingManager.productIds = ids;
            // The id list is replaced in full before product details are queried, so the query
            // sees only the new ids.
            billingManager.queryProductDetails();
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   @Keep
   @JavascriptInterface
   public void updatePurchaseHistory() {
      BillingManager billingManager = ((PonyTownWebClient)this.host).settings;
      Log.d("Billing", "Querying purchase history");
      PurchaseHistoryCallback callback = new PurchaseHistoryCallback(billingManager);
      a_2 client = billingManager.billingClient;
      int reason = 2;
      w_2 logger;
      f_2 result;
      // If client.a() returns false, the stored result x_2.h is reported at once with reason 2.
      if (!client.a()) {
         logger = client.f;
         result = x_2.h;
      } else {
         // client.f receives an o_2 built for "subs", a 30000 ms value and a fallback. A non-null
         // return ends the method here, which leaves the outcome to the callback.
         if (client.f(new o_2(client, "subs", callback, 2), 30000L, new m.j_2(client, callback, 8), client.b()) != null) {
            return;
         }
         // A null return from f is reported with the result from client.d() and reason 25.
         result = client.d();
         logger = client.f;
         reason = 25;
      }

      // the query could not be started: log it and report the failure to the callback
      q2_2 event = v_2.b(reason, 11, result);
      ((g.c_2) logger).H(event);
      // The callback gets the failing result with a null list, so the history code handles both
      // paths the same way.
      callback.onResult(result, null);
   }

   @Keep
   @JavascriptInterface
   public int getBillingSetupResponseCode() {
      // This getter and the four below it read a BillingManager field at the moment of the call;
      // none of them queries the billing client.
      return ((PonyTownWebClient)this.host).settings.pendingRequestCode;
   }

   @Keep
   @JavascriptInterface
   public int getQueryProductDetailsResponseCode() {
      return ((PonyTownWebClient)this.host).settings.attempts;
   }

   @Keep
   @JavascriptInterface
   public int getOnPurchaseListenerResponseCode() {
      return ((PonyTownWebClient)this.host).settings.version;
   }

   @Keep
   @JavascriptInterface
   public int getQueryPurchasesResponseCode() {
      return ((PonyTownWebClient)this.host).settings.retryDelay;
   }

   @Keep
   @JavascriptInterface
   public String getActivePurchases() {
      return ((PonyTownWebClient)this.host).settings.pendingSku;
   }

   @Keep
   @JavascriptInterface
   public int tryRunTransaction(String productId, String offerToken) {
      // The overloads pass null for whichever of the old purchase token and the replacement mode
      // they lack, and each returns whatever launchBillingFlow returns.
      return ((PonyTownWebClient)this.host).settings.launchBillingFlow(productId, offerToken, null, null);
   }

   @Keep
   @JavascriptInterface
   public String getPurchaseHistory() {
      return ((PonyTownWebClient)this.host).settings.pendingToken;
   }

   @Keep
   @JavascriptInterface
   public void updateActivePurchases() {
      ((PonyTownWebClient)this.host).settings.queryPurchases();
   }

   @Keep
   @JavascriptInterface
   public void setPlaying(boolean isPlaying) {
      ((PonyTownWebClient)this.host).setInGame(isPlaying);
   }

   @Keep
   @JavascriptInterface
   public void postAppInit() {
      PonyTownWebClient ctx = (PonyTownWebClient)this.host;
      ctx.appInitialized = true;
      // appInitialized is set at once. insetsTask runs on ctx.mainHandler 100 ms later.
      ctx.mainHandler.postDelayed(ctx.insetsTask, 100L);
   }

   @Keep
   @JavascriptInterface
   public void saveFile(String data, String fileName) {
      PonyTownWebClient ctx = (PonyTownWebClient)this.host;
      ActionSink toastAction = ctx.toastAction;
      // Both arguments must be non-null, non-empty and non-blank; otherwise nothing happens and no
      // message is shown.
      if (data != null && data.length() != 0 && !PonyTownWebClient.isBlank(data) && fileName != null && fileName.length() != 0 && !PonyTownWebClient.isBlank(fileName)) {
         Matcher matcher = ctx.dataUrlPattern.matcher(data);
         if (!matcher.find()) {
            Log.e("PonyTown", "Failed to parse data url while saving ".concat(fileName));
         } else {
            // Group 1 of the pattern's match is taken as the MIME type and group 2 as the base64
            // payload; if either is null, nothing is saved.
            String mimeType = matcher.group(1);
            String base64Data = matcher.group(2);
            if (mimeType != null && base64Data != null) {
               byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
               // Images are written directly through imageSaver and confirmed with a toast. Any
               // other type is queued as a DocumentRequest on the view's saveRequests, and no
               // toast is shown.
               if (mimeType.startsWith("image/")) {
                  try {
                     ctx.imageSaver.saveImage(fileName, mimeType, bytes);
                     // A toast appears only while the context held by toastAction is still alive,
                     // whether the save succeeded or failed.
                     Context context = toastAction.contextRef.get();
                     if (context != null) {
                        Toast.makeText(context, "Image saved", Toast.LENGTH_SHORT).show();
                     }
                  } catch (IOException e) {
                     e.printStackTrace();
                     Context context = toastAction.contextRef.get();
                     if (context != null) {
                        Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show();
                     }
                  }
               } else {
                  WebViewBase webView = ctx.webView;
                  if (webView != null) {
                     DocumentRequest request = new DocumentRequest(fileName, bytes);
                     ((PonyTownWebViewImpl)webView).saveRequests.offer(request);
                  }
               }
            }
         }
      }
   }

   /**
    * The page's answer to a blob download (see DownloadHandler): the blob as a data url, saved as
    * saveFile saves it, under a name guessed from the blob url and the data's MIME type.
    */
   @Keep
   @JavascriptInterface
   public void downloadBlobFile(String url, String data) {
      if (url != null && data != null) {
         Matcher matcher = ((PonyTownWebClient)this.host).dataUrlPattern.matcher(data);
         // The match here only supplies the MIME type to guessFileName, which works from the url
         // alone when the match fails; saveFile parses the data again on its own.
         this.saveFile(data, URLUtil.guessFileName(url, null, matcher.find() ? matcher.group(1) : null));
      }
   }

   @Keep
   @JavascriptInterface
   public boolean disableSupportButton() {
      // Both flags are constant answers to the page; neither reads any client state.
      return true;
   }

   @Keep
   @JavascriptInterface
   public boolean googleAuthPriority() {
      return true;
   }

   @Keep
   @JavascriptInterface
   public int tryRunTransaction(String productId, String offerToken, String oldPurchaseToken, int replacementMode) {
      return ((PonyTownWebClient)this.host).settings.launchBillingFlow(productId, offerToken, oldPurchaseToken, replacementMode);
   }

   @Keep
   @JavascriptInterface
   public int tryRunTransaction(String productId, String offerToken, String oldPurchaseToken) {
      return ((PonyTownWebClient)this.host).settings.launchBillingFlow(productId, offerToken, oldPurchaseToken, null);
   }

   @Keep
   @JavascriptInterface
   public void setClipData(String message) {
      // Uses the context held by clipboardAction. Nothing is copied once that context has been
      // collected. The clip label is empty.
      Reference<Context> contextRef = ((PonyTownWebClient)this.host).clipboardAction.contextRef;
      if (contextRef.get() != null) {
         ((ClipboardManager)contextRef.get().getSystemService("clipboard"))
               .setPrimaryClip(ClipData.newPlainText("", message));
      }
   }

   @Keep
   @JavascriptInterface
   public void enableTransactionalInAppMessages() {
      BillingManager billingManager = ((PonyTownWebClient)this.host).settings;
      billingManager.inAppMessagesRequested = true;
      // The flag is set on the manager before the manager is asked to show in-app messages
      // straight away.
      billingManager.showInAppMessages();
   }

   @Keep
   @JavascriptInterface
   public void setViewMode(int mode) {
      PonyTownWebClient ctx = (PonyTownWebClient)this.host;
      WebViewBase webView = ctx.webView;
      // JavaScript modes 0, 1 and 2 map to display modes 1, 2 and 3. Any other value is ignored.
      switch(mode) {
      case 0:
         if (webView != null) {
            webView.setDisplayMode(1);
         }
         break;
      case 1:
         if (webView != null) {
            webView.setDisplayMode(2);
         }
         break;
      case 2:
         if (webView != null) {
            webView.setDisplayMode(3);
         }
      }

   }

   @Keep
   @JavascriptInterface
   public int viewModes() {
      return ((PonyTownWebClient)this.host).insetsMode;
   }

   @Keep
   @JavascriptInterface
   public String getCutouts() {
      // The holder's array is read by index in the order bottom, top, right, left, so it must hold
      // at least four rects. The result is one JSON object with those four keys in that order.
      Rect[] rects = (Rect[])((PonyTownWebClient)this.host).cutoutHolder.value;
      return "{" + JsonFormat.field("bottom", JsonFormat.rectToJson(rects[0])) + "," + JsonFormat.field("top", JsonFormat.rectToJson(rects[1])) + ","
            + JsonFormat.field("right", JsonFormat.rectToJson(rects[2])) + "," + JsonFormat.field("left", JsonFormat.rectToJson(rects[3])) + "}";
   }

   @Keep
   @JavascriptInterface
   public void setExternalHosts(String hosts) {
      PonyTownWebClient ctx = (PonyTownWebClient)this.host;
      // A null, empty or blank argument keeps the existing host list.
      if (hosts != null && hosts.length() != 0 && !PonyTownWebClient.isBlank(hosts)) {
         try {
            JSONArray array = new JSONArray(hosts);
            int length = array.length();
            String[] urls = new String[length];
            for (int i = 0; i < length; i++) {
               urls[i] = "https://" + array.optString(i);
            }
            // The whole array is replaced, and only after every entry has been read, so malformed
            // JSON keeps the previous hosts.
            ctx.externalHosts = urls;
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   @Keep
   @JavascriptInterface
   public int apiVersion() {
      // apiVersion and getApiVersion are two names for the same bridge version, 4.
      return 4;
   }

   @Keep
   @JavascriptInterface
   public int getApiVersion() {
      return 4;
   }
}
