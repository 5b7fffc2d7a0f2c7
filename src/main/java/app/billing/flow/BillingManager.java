/*
 * Wraps a subscription billing client around one activity. startConnection binds to the store's
 * billing service, or, once initialized is set, goes straight to queryProductDetails. That method
 * asks for every id in productIds as a subscription, then calls queryPurchases and
 * showInAppMessages in that order. launchBillingFlow reads productDetailsById, checks the client's
 * feature flags and, on success, starts ProxyBillingActivity with the buy intent the service
 * returns. Results reach connectionListener, a ProductDetailsCallback or a
 * PurchasesResponseListener bound to this manager. The activity is held only weakly, so each step
 * that needs it does nothing, or returns 5, once it is gone.
 */
package app.billing.flow;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.u_2;

import b4.i_2;

import callbacks.ProductDetailsCallback;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.q2_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.t2_2;

import g.q0_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import m.a0_2;

import n1.e_2;
import n1.j_2;
import n1.k_2;
import n1.l_2;
import n1.m_2;
import n1.o_2;
import n1.p_2;
import n1.q_2;
import n1.s_2;
import n1.v_2;
import n1.w_2;
import n1.x_2;

public final class BillingManager {
    /**
     * Ids to query as subscriptions. When null, queryProductDetails skips the details request but
     * still queries purchases and in-app messages. When non-null, every entry must be non-null and
     * the list must be non-empty, or the query throws IllegalArgumentException.
     */
    public ArrayList productIds;
    /**
     * Cleared at the start of every details query with a non-null id list. launchBillingFlow
     * returns 5 for any id missing here, so a purchase attempted between the clear and a later
     * fill fails the same way as one for an id never queried.
     */
    public final ArrayMap productDetailsById = new ArrayMap<>();
    public String pendingToken = "";
    public String pendingSku = "";
    public int pendingRequestCode = -1;
    public int attempts;
    /**
     * Held weakly so this manager does not keep the activity alive. Every reader fetches the
     * referent and handles null itself.
     */
    public final WeakReference activityRef;
    public u4.f_2 purchaseListener;
    public final n1.a_2 billingClient;
    /**
     * Gate for showInAppMessages; while it is false that method returns before touching the
     * activity or the client.
     */
    public boolean inAppMessagesRequested;
    /**
     * Receives the connection outcome. startConnection calls it directly for every case except a
     * successful bind, which returns without calling it from that method.
     */
    public final ConnectionListener connectionListener;
    public int retryDelay;
    public int version;
    /**
     * When true, startConnection does not bind at all and goes straight to queryProductDetails.
     */
    public boolean initialized;

    public BillingManager(Activity activity) {
        i_2.p(activity, "activity");
        this.activityRef = new WeakReference<>(activity);
        // The response listener is created around this manager before connectionListener exists.
        // queryPurchases and showInAppMessages build fresh listeners of the same type per call.
        this.billingClient = new n1.a_2(activity, new PurchasesResponseListener(this));
        this.connectionListener = new ConnectionListener(this);
    }

    /**
     * The connection state lives in billingClient.a: 1 while connecting, 3 once closed, and reset
     * to 0 after a failed bind. Each outcome other than a successful bind is logged with its own
     * event code and then reported to connectionListener.
     */
    public final void startConnection() {
        Log.d("Billing", "Starting connection");
        if (!this.initialized) {
            n1.a_2 billingClient = this.billingClient;
            ConnectionListener connectionListener = this.connectionListener;
            // When the client reports a live connection, as the log line states, the listener gets
            // x_2.g immediately and no new bind is attempted.
            if (billingClient.a()) {
                r_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
                w_2 logger = billingClient.f;
                t2_2 serviceEvent = v_2.c(6);
                ((g.c_2) logger).I(serviceEvent);
                connectionListener.a(x_2.g);
            } else {
                int eventCode = 1;
                w_2 logger;
                n1.f_2 result;
                int responseCode;
                q2_2 event;
                // A second call while a bind is still pending lands here and reports x_2.c with
                // code 37, instead of starting a parallel bind.
                if (billingClient.a == 1) {
                    r_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                    logger = billingClient.f;
                    result = x_2.c;
                    responseCode = 37;
                    event = v_2.b(responseCode, 6, result);
                } else if (billingClient.a != 3) {
                    // The state is set to 1 before binding, so any call that arrives during the
                    // attempt takes the branch above.
                    billingClient.a = 1;
                    r_2.d("BillingClient", "Starting in-app billing setup.");
                    // The s_2 object wraps connectionListener and is stored in h, which
                    // bindService below uses as the ServiceConnection.
                    billingClient.h = new s_2(billingClient, connectionListener);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    // Restricting the intent to the store package means only that package's
                    // services can resolve.
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> resolveInfos = billingClient.e.getPackageManager().queryIntentServices(intent, 0);
                    if (resolveInfos != null && !resolveInfos.isEmpty()) {
                        // Only the first resolved service is tried. A null serviceInfo skips the
                        // bind and leaves eventCode at 1 for the failure report.
                        ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String serviceName = serviceInfo.name;
                            // The resolved package is checked again before an explicit component
                            // is built, so a service from another package is never bound.
                            if ("com.android.vending".equals(packageName) && serviceName != null) {
                                ComponentName componentName = new ComponentName(packageName, serviceName);
                                Intent intent2 = new Intent(intent);
                                intent2.setComponent(componentName);
                                intent2.putExtra("playBillingLibraryVersion", billingClient.b);
                                // Flag 1 is Context.BIND_AUTO_CREATE. On success the method
                                // returns here with the state still 1, so connectionListener is
                                // not called from this method.
                                if (billingClient.e.bindService(intent2, billingClient.h, 1)) {
                                    r_2.d("BillingClient", "Service was bonded successfully.");
                                    return;
                                }

                                r_2.e("BillingClient", "Connection to Billing service is blocked.");
                                // A bind request the system refused is reported with code 39.
                                eventCode = 39;
                            } else {
                                r_2.e("BillingClient", "The device doesn't have valid Play Store.");
                                eventCode = 40;
                            }
                        }
                    } else {
                        // Code 41 means nothing answered the bind intent. For example, an empty
                        // resolve list gives code 41, state 0 and x_2.b delivered to
                        // connectionListener.
                        eventCode = 41;
                    }
                    // Resetting the state to 0 lets a later startConnection retry the bind instead
                    // of being treated as already connecting.
                    billingClient.a = 0;
                    r_2.d("BillingClient", "Billing service unavailable on device.");
                    logger = billingClient.f;
                    result = x_2.b;
                    event = v_2.b(eventCode, 6, result);
                } else {
                    // State 3 means the client was closed and cannot bind again. The result is
                    // x_2.h with code 38.
                    r_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    logger = billingClient.f;
                    result = x_2.h;
                    responseCode = 38;
                    event = v_2.b(responseCode, 6, result);
                }

                ((g.c_2) logger).H(event);
                // Every path in this branch reaches the listener here with the result chosen
                // above, so callers see a failure without waiting for a callback.
                connectionListener.a(result);
            }
        } else {
            // Once initialized, a repeated start only refreshes details, purchases and messages.
            this.queryProductDetails();
        }

    }

    /**
     * Builds one "subs" product parameter per id and sends the query with a
     * ProductDetailsCallback. Each failure before the query is scheduled is delivered to that
     * callback synchronously, with an empty list. Afterwards it always calls queryPurchases and
     * then showInAppMessages.
     */
    public final void queryProductDetails() {
        ArrayList productIds = this.productIds;
        if (productIds != null) {
            this.productDetailsById.clear();
            q0_2 productListBuilder = new q0_2();
            ArrayList productList = new ArrayList<>(productIds.size());
            for (String productId : (ArrayList<String>) productIds) {
                k_2 productBuilder = new k_2();
                productBuilder.a = productId;
                productBuilder.b = "subs";
                // The null check runs after the id is assigned, so the first null id throws and
                // discards the parameters built so far.
                if (productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                productList.add(new l_2(productBuilder));
            }

            // Only reachable with a non-null but empty productIds, which therefore throws instead
            // of querying.
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet productTypes = new HashSet<>();
            for (l_2 productParams : (ArrayList<l_2>) productList) {
                // Play-pass subscriptions are excluded from the type set. Every entry built here
                // has type "subs", so the set holds one type and the mixed-type check passes.
                if (!"play_pass_subs".equals(productParams.b)) {
                    productTypes.add(productParams.b);
                }
            }

            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }

            productListBuilder.c = com.google.android.gms.internal.play_billing.f_2.m(productList);
            m_2 queryParams = new m_2(productListBuilder);
            // The callback receives the id list the query was built from, not a copy taken later.
            ProductDetailsCallback detailsCallback = new ProductDetailsCallback(this, 2, productIds);
            n1.a_2 billingClient = this.billingClient;
            n1.f_2 responseBillingResult;
            ArrayList emptyList;
            // In the not-connected case the callback gets x_2.h and event code 2 is logged,
            // without any attempt to schedule.
            if (!billingClient.a()) {
                w_2 logger = billingClient.f;
                responseBillingResult = x_2.h;
                q2_2 loadingEvent = v_2.b(2, 7, responseBillingResult);
                ((g.c_2) logger).H(loadingEvent);
                emptyList = new ArrayList<>();
                detailsCallback.b(responseBillingResult, emptyList);
            } else if (!billingClient.q) {
                r_2.e("BillingClient", "Querying product details is not supported.");
                w_2 logger = billingClient.f;
                responseBillingResult = x_2.n;
                q2_2 loadingEvent = v_2.b(20, 7, responseBillingResult);
                ((g.c_2) logger).H(loadingEvent);
                emptyList = new ArrayList<>();
                detailsCallback.b(responseBillingResult, emptyList);
            } else if (billingClient.f(new o_2(billingClient, queryParams, detailsCallback, 0), 30000L, new m.j_2(billingClient, detailsCallback, 9), billingClient.b()) == null) {
                responseBillingResult = billingClient.d();
                w_2 logger = billingClient.f;
                q2_2 responseEvent = v_2.b(25, 7, responseBillingResult);
                ((g.c_2) logger).H(responseEvent);
                emptyList = new ArrayList<>();
                detailsCallback.b(responseBillingResult, emptyList);
            }
        }

        // Runs whether productIds was null or the details query failed, and does not wait for the
        // details answer, so purchases and details may arrive in either order.
        this.queryPurchases();
        this.showInAppMessages();
    }


    /**
     * Asks the service to show in-app messages over the activity's content view, for the single
     * category id 2. Failures are only logged, and no listener is notified on those paths.
     */
    public final void showInAppMessages() {
        if (!this.inAppMessagesRequested) {
            return;
        }

        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            Set<Integer> categories = new HashSet<>();
            categories.add(2);
            // putIntegerArrayList needs an ArrayList, so the category set is copied into one.
            ArrayList<Integer> categoryIds = new ArrayList<>(Collections.unmodifiableList(new ArrayList<>(categories)));
            PurchasesResponseListener listener = new PurchasesResponseListener(this);
            n1.a_2 billingClient = this.billingClient;
            String errorMessage;
            if (!billingClient.a()) {
                errorMessage = "Service disconnected.";
            } else {
                if (billingClient.m) {
                    // The bundle carries the root content view's window token and its on-screen
                    // bounds. For example, a full-width view below a 48-pixel bar gives a top of
                    // 48.
                    View rootView = activity.findViewById(android.R.id.content);
                    IBinder windowToken = rootView.getWindowToken();
                    Rect rect = new Rect();
                    rootView.getGlobalVisibleRect(rect);
                    Bundle bundle = new Bundle();
                    b0.j_2.b(bundle, "KEY_WINDOW_TOKEN", windowToken);
                    bundle.putInt("KEY_DIMEN_LEFT", rect.left);
                    bundle.putInt("KEY_DIMEN_TOP", rect.top);
                    bundle.putInt("KEY_DIMEN_RIGHT", rect.right);
                    bundle.putInt("KEY_DIMEN_BOTTOM", rect.bottom);
                    bundle.putString("playBillingLibraryVersion", billingClient.b);
                    bundle.putIntegerArrayList("KEY_CATEGORY_IDS", categoryIds);
                    Handler handler = billingClient.c;
                    n1.r_2 messageCallback = new n1.r_2(handler, listener);
                    // The request runs on the client's handler c with a 5000 ms limit. The
                    // listener is wrapped together with that handler in n1.r_2.
                    billingClient.f(new p_2(billingClient, bundle, activity, messageCallback), 5000L, null, handler);
                    n1.f_2 result = x_2.a;
                    return;
                }

                // Reached only when the client is connected but its m flag is false.
                errorMessage = "Current client doesn't support showing in-app messages.";
            }

            r_2.e("BillingClient", errorMessage);
            n1.f_2 result = x_2.a;
        }

    }

    /**
     * Queries subscription purchases with a fresh PurchasesResponseListener. Every failure is
     * reported to that listener, with x_2.h, x_2.d or the client's d() result.
     */
    public final void queryPurchases() {
        Log.d("Billing", "Querying purchases");
        PurchasesResponseListener listener = new PurchasesResponseListener(this);
        n1.a_2 billingClient = this.billingClient;
        n1.f_2 responseBillingResult;
        // When not connected, event code 2 is logged and the listener gets x_2.h at the end of the
        // method.
        if (!billingClient.a()) {
            w_2 logger = billingClient.f;
            responseBillingResult = x_2.h;
            q2_2 event = v_2.b(2, 9, responseBillingResult);
            ((g.c_2) logger).H(event);
            com.google.android.gms.internal.play_billing.d_2 emptyPurchases = com.google.android.gms.internal.play_billing.f_2.b;
        } else {
            if (!TextUtils.isEmpty("subs")) {
                // Scheduled with a 30000 ms limit. As in queryProductDetails, a null return means
                // scheduling failed, so d() is logged with code 25 and passed to the listener.
                if (billingClient.f(new o_2(billingClient, "subs", listener, 1), 30000L, new m.j_2(billingClient, listener, 7), billingClient.b()) == null) {
                    n1.f_2 failureResult = billingClient.d();
                    w_2 logger = billingClient.f;
                    q2_2 failureEvent = v_2.b(25, 9, failureResult);
                    ((g.c_2) logger).H(failureEvent);
                    com.google.android.gms.internal.play_billing.d_2 emptyPurchases = com.google.android.gms.internal.play_billing.f_2.b;
                    listener.c(failureResult, com.google.android.gms.internal.play_billing.j_2.e);
                }

                // Returning here skips the listener call at the end, which is only for the
                // branches that never scheduled anything.
                return;
            }

            // Only reached when the product type string is empty, which reports x_2.d with code
            // 50.
            r_2.e("BillingClient", "Please provide a valid product type.");
            w_2 logger = billingClient.f;
            responseBillingResult = x_2.d;
            q2_2 event = v_2.b(50, 9, responseBillingResult);
            ((g.c_2) logger).H(event);
            com.google.android.gms.internal.play_billing.d_2 emptyPurchases = com.google.android.gms.internal.play_billing.f_2.b;
        }

        // Shared by the not-connected and invalid-type branches, which both leave
        // responseBillingResult set.
        listener.c(responseBillingResult, com.google.android.gms.internal.play_billing.j_2.e);
    }

    // Returns the billing response code, or 5 when the product was not queried or the activity is gone.
    public final int launchBillingFlow(String productId, String offerToken, String oldToken, Integer prorationMode) {
        i_2.p(productId, "productId");
        i_2.p(offerToken, "offerToken");
        // Only ids that are present in productDetailsById can be bought. Anything else returns 5
        // before the activity is even consulted.
        j_2 productDetails = (j_2) this.productDetailsById.get(productId);
        if (productDetails == null) {
            Log.e("Billing", "Tried to start billing flow for product " + productId + " offer token " + offerToken + ", but isn't queried yet");
            return 5;
        }
        // A collected activity also yields 5, so the caller cannot tell it apart from an unqueried
        // product by the code alone.
        Activity activity = (Activity) this.activityRef.get();
        int responseCode;
        if (activity != null) {
            n1.b_2 builder = new n1.b_2();
            // Default update parameters are used when no previous purchase token is given.
            n1.d_2 defaultUpdateParams = new n1.d_2();
            defaultUpdateParams.d = 0;
            defaultUpdateParams.e = 0;
            defaultUpdateParams.c = true;
            builder.g = defaultUpdateParams;
            n1.c_2[] productParamsArray = new n1.c_2[1];
            a0_2 productParamsBuilder = new a0_2((u_2) null);
            productParamsBuilder.c = productDetails;
            // The product's own offer token is copied first, but the caller's offerToken always
            // replaces it on the next step.
            if (productDetails.a() != null) {
                String defaultOfferToken = productDetails.a().a;
                if (defaultOfferToken != null) {
                    productParamsBuilder.d = defaultOfferToken;
                }
            }
            productParamsBuilder.d = offerToken;
            Object selectedDetails = productParamsBuilder.c;
            if (selectedDetails == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            ArrayList subscriptionOffers = ((j_2) selectedDetails).j;
            productParamsArray[0] = new n1.c_2(productParamsBuilder);
            ArrayList productParamsList = new ArrayList<>(new b4.b_2(productParamsArray));
            builder.e = new ArrayList<>(productParamsList);
            // A non-null oldToken turns the purchase into a subscription replacement. A null
            // prorationMode falls back to mode 1.
            if (oldToken != null) {
                int mode = prorationMode != null ? prorationMode.intValue() : 1;
                int hasOldPurchase;
                // The external transaction id is always empty here, so only oldToken decides. For
                // example, oldToken "" gives hasOldPurchase 0 and throws the "must be provided"
                // exception, while "abc" passes both checks.
                if (TextUtils.isEmpty(oldToken) && TextUtils.isEmpty(null)) {
                    hasOldPurchase = 0;
                } else {
                    hasOldPurchase = 1;
                }
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldPurchase != 0 && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                if (hasOldPurchase == 0 && !hasExternalTransactionId) {
                    throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                }
                // The replacement mode goes into c and the legacy mode b stays 0. The bundle step
                // below uses c first, so the caller's mode is the one sent as prorationMode.
                d.j_2 updateParamsBuilder = new d.j_2();
                updateParamsBuilder.d = oldToken;
                updateParamsBuilder.b = 0;
                updateParamsBuilder.c = mode;
                updateParamsBuilder.e = null;
                n1.d_2 subscriptionUpdateParams = new n1.d_2();
                subscriptionUpdateParams.a = (String) updateParamsBuilder.d;
                subscriptionUpdateParams.d = updateParamsBuilder.b;
                subscriptionUpdateParams.e = updateParamsBuilder.c;
                subscriptionUpdateParams.b = (String) updateParamsBuilder.e;
                builder.g = subscriptionUpdateParams;
                builder.a();
            }

            n1.a_2 billingClient = this.billingClient;
            e_2 params = builder.a();
            n1.f_2 responseBillingResult;
            flow: {
                // When d or d.b on the client is null, the result is x_2.p with code 12, and
                // billingClient.c is not called on that path.
                if (billingClient.d != null && billingClient.d.b != null) {
                    // The labelled blocks route the outcomes. Breaking out of rejected logs
                    // responseEvent with logger, and breaking out of failed logs errorEvent with
                    // errorLogger; both then reach billingClient.c. Breaking out of flow skips all
                    // of that, because those paths have already logged and notified, or succeeded.
                    logged: {
                        w_2 logger;
                        q2_2 responseEvent;
                        rejected: {
                            // When not connected, x_2.h is logged with code 2 and then passed to
                            // billingClient.c.
                            if (!billingClient.a()) {
                                logger = billingClient.f;
                                responseBillingResult = x_2.h;
                                responseEvent = v_2.b(2, 2, responseBillingResult);
                            } else {
                                ArrayList skuDetailsList = new ArrayList<>();
                                skuDetailsList.addAll(params.f);
                                com.google.android.gms.internal.play_billing.f_2 productList = params.e;
                                Iterator skuDetailsIterator = skuDetailsList.iterator();
                                u_2.l(skuDetailsIterator.hasNext() ? skuDetailsIterator.next() : null);
                                Iterator productIterator = productList.iterator();
                                n1.c_2 firstParams = (n1.c_2) (productIterator.hasNext() ? productIterator.next() : null);
                                j_2 newProduct = firstParams.a;
                                String newSkuId = newProduct.c;
                                String newSkuType = newProduct.d;
                                // Subscription purchases need the client's i flag; without it,
                                // code 9 and x_2.j are reported.
                                if (!newSkuType.equals("subs") || billingClient.i) {
                                    d.j_2 flowUpdateParams;
                                    w_2 errorLogger;
                                    int errorCode;
                                    // Any account id, profile id, external transaction id,
                                    // non-zero proration mode or set a/g flag counts as an extra
                                    // parameter. Extra parameters need the k flag, else code 18
                                    // and x_2.e are reported.
                                    if ((params.b != null || params.c != null || (String) (flowUpdateParams = params.d).e != null || flowUpdateParams.b != 0
                                            || flowUpdateParams.c != 0 || params.a || params.g) && !billingClient.k) {
                                        r_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                                        errorLogger = billingClient.f;
                                        responseBillingResult = x_2.e;
                                        errorCode = 18;
                                    } else {
                                        failed: {
                                            int unsupportedCode;
                                            // More than one entry in skuDetailsList needs the p
                                            // flag; without it, code 19 is reported.
                                            if (skuDetailsList.size() > 1 && !billingClient.p) {
                                                r_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                                                logger = billingClient.f;
                                                responseBillingResult = x_2.l;
                                                unsupportedCode = 19;
                                            } else {
                                                // A non-empty product list needs the q flag. Without
                                                // it the code falls through to the code 20 report
                                                // below.
                                                if (productList.isEmpty() || billingClient.q) {
                                                    Future future;
                                                    int failureEventCode;
                                                    // With the k flag, every extra is sent in a bundle
                                                    // through q_2. Without it, o_2 is used with the id
                                                    // and type only, and failures log code 80 instead of
                                                    // 78.
                                                    if (billingClient.k) {
                                                        boolean enablePendingPurchases = billingClient.l;
                                                        boolean enableAlternativeBilling = billingClient.u;
                                                        String libraryVersion = billingClient.b;
                                                        Bundle bundle1 = new Bundle();
                                                        bundle1.putString("playBillingLibraryVersion", libraryVersion);
                                                        d.j_2 purchaseUpdateParams = params.d;
                                                        // A non-zero replacement mode wins. The legacy mode
                                                        // is used only when the replacement mode is 0, and
                                                        // the key is omitted when both are 0.
                                                        int replacementMode = purchaseUpdateParams.c;
                                                        if (replacementMode != 0) {
                                                            bundle1.putInt("prorationMode", replacementMode);
                                                        } else {
                                                            int legacyProrationMode = purchaseUpdateParams.b;
                                                            if (legacyProrationMode != 0) {
                                                                bundle1.putInt("prorationMode", legacyProrationMode);
                                                            }
                                                        }

                                                        if (!TextUtils.isEmpty(params.b)) {
                                                            bundle1.putString("accountId", params.b);
                                                        }

                                                        if (!TextUtils.isEmpty(params.c)) {
                                                            bundle1.putString("obfuscatedProfileId", params.c);
                                                        }

                                                        if (params.g) {
                                                            bundle1.putBoolean("isOfferPersonalizedByDeveloper", true);
                                                        }

                                                        if (!TextUtils.isEmpty(null)) {
                                                            bundle1.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                                        }

                                                        // The previous purchase token travels as
                                                        // oldSkuPurchaseToken only when it is non-empty.
                                                        if (!TextUtils.isEmpty((String) params.d.d)) {
                                                            bundle1.putString("oldSkuPurchaseToken", (String) params.d.d);
                                                        }

                                                        if (!TextUtils.isEmpty(null)) {
                                                            bundle1.putString("oldSkuPurchaseId", null);
                                                        }

                                                        if (!TextUtils.isEmpty((String) params.d.e)) {
                                                            bundle1.putString("originalExternalTransactionId", (String) params.d.e);
                                                        }

                                                        if (!TextUtils.isEmpty(null)) {
                                                            bundle1.putString("paymentsPurchaseParams", null);
                                                        }

                                                        // The pending-purchase and alternative-billing flags
                                                        // are only ever added as true, never written as
                                                        // false.
                                                        if (enablePendingPurchases) {
                                                            bundle1.putBoolean("enablePendingPurchases", true);
                                                        }

                                                        if (enableAlternativeBilling) {
                                                            bundle1.putBoolean("enableAlternativeBilling", true);
                                                        }

                                                        // Bundles built from SKU details and bundles built
                                                        // from product details use different keys. The
                                                        // product branch below is the one that fills
                                                        // SKU_OFFER_ID_TOKEN_LIST.
                                                        if (!skuDetailsList.isEmpty()) {
                                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                            new ArrayList<>();
                                                            new ArrayList<>();
                                                            new ArrayList<>();
                                                            new ArrayList<>();
                                                            Iterator skuIterator = skuDetailsList.iterator();
                                                            if (skuIterator.hasNext()) {
                                                                u_2.l(skuIterator.next());
                                                                throw null;
                                                            }

                                                            if (!skuDetailsTokens.isEmpty()) {
                                                                bundle1.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                            }

                                                            if (skuDetailsList.size() > 1) {
                                                                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                                int size = skuDetailsList.size();
                                                                if (1 < size) {
                                                                    u_2.l(skuDetailsList.get(1));
                                                                    throw null;
                                                                }
                                                                bundle1.putStringArrayList("additionalSkus", additionalSkus);
                                                                bundle1.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                            }
                                                        } else {
                                                            ArrayList<String> additionalSkus = new ArrayList<>(productList.size() - 1);
                                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(productList.size() - 1);
                                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                            ArrayList<String> offerIdTokensList = new ArrayList<>();
                                                            ArrayList<String> serializedIdsList = new ArrayList<>();
                                                            // Tokens and serialized ids are collected only when
                                                            // non-empty, but one offer token is added for every
                                                            // item. Index 0 is the main product, so for two
                                                            // products A and B, additionalSkus is [B's id]. With
                                                            // a single product the additional lists stay empty
                                                            // and are left out of the bundle.
                                                            int i = 0;
                                                            while (i < productList.size()) {
                                                                n1.c_2 currentParams = (n1.c_2) productList.get(i);
                                                                j_2 currentProduct = currentParams.a;
                                                                if (!currentProduct.h.isEmpty()) {
                                                                    skuDetailsTokens.add(currentProduct.h);
                                                                }

                                                                offerIdTokensList.add(currentParams.b);
                                                                if (!TextUtils.isEmpty(currentProduct.i)) {
                                                                    serializedIdsList.add(currentProduct.i);
                                                                }

                                                                if (i > 0) {
                                                                    additionalSkus.add(((n1.c_2) productList.get(i)).a.c);
                                                                    additionalSkuTypes.add(((n1.c_2) productList.get(i)).a.d);
                                                                }

                                                                i++;
                                                            }

                                                            bundle1.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokensList);
                                                            if (!skuDetailsTokens.isEmpty()) {
                                                                bundle1.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                            }

                                                            if (!serializedIdsList.isEmpty()) {
                                                                bundle1.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedIdsList);
                                                            }

                                                            if (!additionalSkus.isEmpty()) {
                                                                bundle1.putStringArrayList("additionalSkus", additionalSkus);
                                                                bundle1.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                            }
                                                        }

                                                        // The product branch always adds
                                                        // SKU_OFFER_ID_TOKEN_LIST, so a client without the n
                                                        // flag fails here with code 21 and x_2.m.
                                                        if (bundle1.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.n) {
                                                            errorLogger = billingClient.f;
                                                            responseBillingResult = x_2.m;
                                                            errorCode = 21;
                                                            break failed;
                                                        }

                                                        int hasSkuPackageName;
                                                        // The packageName comes from the first product's
                                                        // JSON. A missing or empty value leaves
                                                        // hasSkuPackageName 0, which rules out API version
                                                        // 15 below.
                                                        if (!TextUtils.isEmpty(firstParams.a.b.optString("packageName"))) {
                                                            bundle1.putString("skuPackageName", firstParams.a.b.optString("packageName"));
                                                            hasSkuPackageName = 1;
                                                        } else {
                                                            hasSkuPackageName = 0;
                                                        }

                                                        if (!TextUtils.isEmpty(null)) {
                                                            bundle1.putString("accountName", null);
                                                        }

                                                        // A PROXY_PACKAGE extra on the launching activity's
                                                        // intent is forwarded together with that package's
                                                        // version name. The text "package not found" is sent
                                                        // when the package is not installed.
                                                        Intent intent = activity.getIntent();
                                                        if (intent == null) {
                                                            r_2.e("BillingClient", "Activity's intent is null.");
                                                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                            String packageName = intent.getStringExtra("PROXY_PACKAGE");
                                                            bundle1.putString("proxyPackage", packageName);
                                                            try {
                                                                bundle1.putString("proxyPackageVersion", billingClient.e.getPackageManager().getPackageInfo(packageName, 0).versionName);
                                                            } catch (PackageManager.NameNotFoundException notFound) {
                                                                bundle1.putString("proxyPackageVersion", "package not found");
                                                            }
                                                        }

                                                        // Highest buy-intent API version the connected service supports for this request.
                                                        int apiVersion = billingClient.q && !productList.isEmpty() ? 17
                                                                : billingClient.o && hasSkuPackageName != 0 ? 15 : billingClient.l ? 9 : 6;
                                                        // For example, q true with a non-empty product list
                                                        // gives 17. q false, o true and a packageName give
                                                        // 15. Only l true gives 9, and nothing set gives 6.
                                                        // The request then runs on handler c with a 5000 ms
                                                        // limit.
                                                        future = billingClient.f(new q_2(billingClient, apiVersion, newSkuId, newSkuType, params, bundle1), 5000L, null, billingClient.c);
                                                        failureEventCode = 78;
                                                    } else {
                                                        future = billingClient.f(new o_2(billingClient, newSkuId, newSkuType, 3), 5000L, null, billingClient.c);
                                                        failureEventCode = 80;
                                                    }

                                                    try {
                                                        // A null future means the request could not be
                                                        // scheduled. x_2.h is logged with code 25, passed to
                                                        // billingClient.c, and the method then leaves flow
                                                        // directly.
                                                        if (future == null) {
                                                            w_2 timeoutLogger = billingClient.f;
                                                            responseBillingResult = x_2.h;
                                                            q2_2 timeoutEvent = v_2.b(25, 2, responseBillingResult);
                                                            ((g.c_2) timeoutLogger).H(timeoutEvent);
                                                            billingClient.c(responseBillingResult);
                                                            break flow;
                                                        }

                                                        // Blocks the calling thread for up to 5000 ms
                                                        // waiting for the service's bundle.
                                                        Bundle resultBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                        int buyResponseCode = r_2.a(resultBundle, "BillingClient");
                                                        String responseMessage = r_2.c(resultBundle, "BillingClient");
                                                        // A non-zero response code from the bundle becomes
                                                        // the result, using the service's message. The event
                                                        // code is 23 when a bundle came back, else 78 or 80
                                                        // depending on the request path.
                                                        if (buyResponseCode != 0) {
                                                            r_2.e("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
                                                            n1.f_2 failureResult = x_2.a(responseMessage, buyResponseCode);
                                                            w_2 failureLogger = billingClient.f;
                                                            q2_2 failureEvent = v_2.b(resultBundle != null ? 23 : failureEventCode, 2, failureResult);
                                                            ((g.c_2) failureLogger).H(failureEvent);
                                                            billingClient.c(failureResult);
                                                            responseBillingResult = failureResult;
                                                            break flow;
                                                        }

                                                        // On success the returned BUY_INTENT is handed to
                                                        // ProxyBillingActivity, which the activity starts.
                                                        // The purchase result itself does not come back
                                                        // through this method.
                                                        Intent intent2 = new Intent(activity, ProxyBillingActivity.class);
                                                        intent2.putExtra("BUY_INTENT", (PendingIntent) resultBundle.getParcelable("BUY_INTENT"));
                                                        activity.startActivity(intent2);
                                                    } catch (TimeoutException | CancellationException timeout) {
                                                        r_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", timeout);
                                                        errorLogger = billingClient.f;
                                                        responseBillingResult = x_2.i;
                                                        errorCode = 4;
                                                        break failed;
                                                    } catch (Exception exception) {
                                                        r_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", exception);
                                                        errorLogger = billingClient.f;
                                                        responseBillingResult = x_2.h;
                                                        errorCode = 5;
                                                        break failed;
                                                    }

                                                    // The success result x_2.g leaves flow directly, so
                                                    // it is neither logged nor passed to
                                                    // billingClient.c.
                                                    responseBillingResult = x_2.g;
                                                    break flow;
                                                }

                                                r_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                                logger = billingClient.f;
                                                responseBillingResult = x_2.n;
                                                unsupportedCode = 20;
                                            }

                                            // Codes 19 and 20 share this event construction and
                                            // then leave through rejected, to be logged with
                                            // logger.
                                            responseEvent = v_2.b(unsupportedCode, 2, responseBillingResult);
                                            break rejected;
                                        }
                                    }

                                    // Codes 4, 5, 18 and 21 are logged here with errorLogger, then
                                    // skip the rejected logging by leaving logged.
                                    q2_2 errorEvent = v_2.b(errorCode, 2, responseBillingResult);
                                    ((g.c_2) errorLogger).H(errorEvent);
                                    break logged;
                                }

                                r_2.e("BillingClient", "Current client doesn't support subscriptions.");
                                logger = billingClient.f;
                                responseBillingResult = x_2.j;
                                responseEvent = v_2.b(9, 2, responseBillingResult);
                            }
                        }

                        ((g.c_2) logger).H(responseEvent);
                    }

                    // Every logged failure, from either route above, also reaches billingClient.c
                    // with the same result.
                    billingClient.c(responseBillingResult);
                } else {
                    w_2 logger = billingClient.f;
                    responseBillingResult = x_2.p;
                    q2_2 responseEvent = v_2.b(12, 2, responseBillingResult);
                    ((g.c_2) logger).H(responseEvent);
                }
            }

            // Every branch of the flow block assigns responseBillingResult before reaching this
            // line, so the returned code always matches the result that was logged.
            responseCode = responseBillingResult.b();
        } else {
            responseCode = 5;
        }

        return responseCode;
    }
}
