/*
 * Robolectric tests of in-app billing as the page sees it through the Android bridge. A fake store
 * binder is installed as the bound billing service of the store package, MainActivity is created
 * or launched, and each test drives the bridge's billing calls and then checks the response codes
 * the bridge reports and every script the view evaluated. settle waits for the billing client's
 * background work and then the main looper, so answers posted back to the main thread are counted.
 * Tests without a store check the error paths.
 */
package town.pony.game;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.billingclient.api.ProxyBillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.webview.PonyTownWebClient;
import n1.j_2;
import n1.y_2;
import town.pony.game.ui.webview.PonyTownInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BillingTest.Scripts.class)
public class BillingTest extends AppHarness {
    /** Keeps every script the view evaluates, not only the last. */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        /**
         * Recorded in call order; tests clear it to look only at scripts run after a point.
         */
        final List<String> all = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            all.add(script);
            // Calling the base keeps the last-evaluated script that AppHarness.lastScript reads.
            super.evaluateJavascript(script, callback);
        }
    }

    /** A paid store: its answers, and the request kinds it was asked. */
    static class Store extends Binder implements y_2 {
        /**
         * Answers served by a: kind 0 returns details, kind 1 purchases and any other kind
         * history; tests add or remove entries between calls to change what the store reports.
         */
        final List details = new ArrayList(), purchases = new ArrayList(), history = new ArrayList();
        /**
         * Copy-on-write, so the test thread sees kinds recorded by calls made from the billing
         * client's background work.
         */
        final List<Integer> asked = new CopyOnWriteArrayList<>();
        /**
         * Read by b off the test thread; volatile makes a change made by the test visible there. 0
         * lets the purchase screen start, while a nonzero value is what tryRunTransaction returns
         * and the page is told.
         */
        volatile int buyCode;

        Store() throws Exception {
            // Attaching the interface under DESCRIPTOR makes a local interface query on this
            // binder return this Store itself rather than a proxy.
            attachInterface(this, DESCRIPTOR);
            // A single product, p1, a subscription; a product whose details were never queried is
            // refused by tryRunTransaction with 5.
            details.add(new j_2("{\"productId\":\"p1\",\"type\":\"subs\"}"));
        }

        public List a(int kind) {
            asked.add(kind);
            return kind == 0 ? details : kind == 1 ? purchases : history;
        }

        public Bundle b(String productId) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", buyCode);
            // The target of the pending intent is never started; purchaseScreen only checks that
            // this sender is the one the proxy activity fires.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Makes the package manager resolve the store's billing bind intent to a service of the store
     * package, and makes binding to that component deliver the given binder.
     */
    static void install(IBinder store) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "Svc";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Svc"), store);
    }

    /**
     * The store is installed before launch because the billing client connects during activity
     * setup.
     */
    void launchWith(IBinder store) throws Exception {
        install(store);
        launch(null);
        settle();
    }

    /** Creates the activity only, so the page can speak while the store is still binding. */
    void createWith(IBinder store) {
        install(store);
        // No setup and no idling: the bind answer is still queued, so the bridge reports the state
        // before setup finishes. activity stays unassigned, so nextStarted cannot be used after
        // this.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        view = controller.get().webView;
        client = (PonyTownWebClient) view.client;
        bridge = (PonyTownInterface) shadowOf(view).getJavascriptInterface("Android");
    }

    /** Lets the client's background requests finish and their answers run. */
    void settle() throws Exception {
        // Blocks until a no-op submitted to j has run, then runs the main looper so answers posted
        // from that work reach the page.
        client.settings.billingClient.j.submit(() -> null).get();
        idle(0);
    }

    /** The purchase screen the flow started opens the store's buy intent, which returns result. */
    void purchaseScreen(Intent result) {
        // The billing flow must be the next started activity: ProxyBillingActivity carrying the
        // store's BUY_INTENT as an extra.
        Intent flow = nextStarted();
        assertEquals(ProxyBillingActivity.class.getName(), flow.getComponent().getClassName());
        ActivityController<ProxyBillingActivity> proxy = Robolectric.buildActivity(ProxyBillingActivity.class, flow).setup();
        IntentSenderRequest buy = shadowOf(proxy.get()).getLastIntentSenderRequest();
        // The proxy must fire exactly the sender of the pending intent the store returned.
        assertEquals(((PendingIntent) flow.getParcelableExtra("BUY_INTENT")).getIntentSender(), buy.intentSender);
        // The given data, null included, is what the proxy hands back to the billing client as the
        // purchase outcome.
        shadowOf(proxy.get()).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, result);
        // The proxy finishes itself once it has passed the result on.
        assertTrue(proxy.get().isFinishing());
        idle(0);
    }

    List<String> js() {
        return ((Scripts) Shadow.extract(view)).all;
    }

    boolean said(String script) {
        // Substring match over all scripts, so a call inside a longer script still counts.
        return js().stream().anyMatch(s -> s.contains(script));
    }

    static long logged(String message) {
        // Counts log entries of any tag whose message equals the text exactly.
        return ShadowLog.getLogs().stream().filter(l -> message.equals(l.msg)).count();
    }

    @Test
    public void setupWithoutAStoreTellsThePage3() {
        // Without a resolvable store service, setup fails with 3, sent to the page and kept for
        // getBillingSetupResponseCode.
        launch(null);
        assertTrue(said("window.api_onBillingSetupError(3)"));
        assertEquals(3, bridge.getBillingSetupResponseCode());
    }

    @Test
    public void setupWithAStoreQueriesDetailsPurchasesAndInAppMessages() throws Exception {
        Store store = new Store();
        createWith(store);
        bridge.setAvailableSubscriptions("[\"p1\"]");
        bridge.enableTransactionalInAppMessages();
        // -1 means setup has not answered yet: only onCreate ran and the bind is still pending.
        assertEquals(-1, bridge.getBillingSetupResponseCode());
        idle(0);
        settle();
        assertEquals(0, bridge.getBillingSetupResponseCode());
        // Setup queries details (kind 0) and then purchases (kind 1), in that order, and no
        // history.
        assertEquals(List.of(0, 1), store.asked);
        assertEquals(0, bridge.getQueryProductDetailsResponseCode());
        assertTrue(said("window.api_onActivePurchasesUpdated('[]')"));
        // The in-app message request made before setup is sent once setup completes.
        assertEquals(1, logged("In-app message response 0"));
    }

    @Test
    public void availableSubscriptionsAreQueriedAndBadArgumentsChangeNothing() throws Exception {
        launch(null);
        bridge.setAvailableSubscriptions("[\"p1\"]");
        idle(0);
        // Without a store the product query fails with -1, both sent to the page and kept as the
        // stored code.
        assertTrue(said("window.api_onQueryProductDetailsError(-1)"));
        assertEquals(-1, bridge.getQueryProductDetailsResponseCode());
        js().clear();
        // Empty, blank, non-array and unterminated JSON are ignored: the id list stays [p1] and no
        // script runs.
        for (String bad : new String[] {"", " \n", "{}", "[\"p2\""}) {
            bridge.setAvailableSubscriptions(bad);
        }
        idle(0);
        assertEquals(List.of("p1"), client.settings.productIds);
        assertEquals(List.of(), js());

        Store store = new Store();
        launchWith(store);
        // Clears the setup queries so only those caused by the next call are checked.
        store.asked.clear();
        bridge.setAvailableSubscriptions("[\"p1\",\"p2\"]");
        settle();
        assertEquals(List.of("p1", "p2"), client.settings.productIds);
        // A new id list triggers a details query and then a purchases query.
        assertEquals(List.of(0, 1), store.asked);
        assertEquals(0, bridge.getQueryProductDetailsResponseCode());
        assertFalse(said("api_onQueryProductDetailsError"));
        bridge.setAvailableSubscriptions("[\"p2\"]");
        settle();
        // Replacing the list with only p2 drops p1's details, so a transaction for p1 is refused
        // with 5.
        assertEquals("only p2's details were asked", 5, bridge.tryRunTransaction("p1", "o"));
    }

    @Test
    public void activePurchasesReachThePageOnRequestAndEveryResume() throws Exception {
        launch(null);
        // Launch queries purchases at once; with no store bound that fails with -1.
        assertTrue(said("window.api_onQueryPurchasesError(-1)"));
        assertEquals(-1, bridge.getQueryPurchasesResponseCode());

        Store store = new Store();
        // The store returns each purchase as a JSON string; the page receives them joined into one
        // JSON array.
        store.purchases.addAll(List.of("{\"a\":1}", "{\"b\":2}"));
        launchWith(store);
        js().clear();
        bridge.updateActivePurchases();
        settle();
        assertTrue(said("window.api_onActivePurchasesUpdated('[{\"a\":1},{\"b\":2}]')"));
        assertEquals("[{\"a\":1},{\"b\":2}]", bridge.getActivePurchases());
        assertEquals(0, bridge.getQueryPurchasesResponseCode());
        store.purchases.clear();
        // Pausing and resuming queries purchases again, so the page learns that the list is now
        // empty.
        controller.pause().resume();
        settle();
        assertTrue(said("window.api_onActivePurchasesUpdated('[]')"));
        assertEquals("[]", bridge.getActivePurchases());
    }

    @Test
    public void purchaseHistoryReachesThePage() throws Exception {
        launch(null);
        bridge.updatePurchaseHistory();
        // Without a store, the history request fails with -1 once the looper runs.
        idle(0);
        assertTrue(said("window.api_onQueryPurchaseHistoryError(-1)"));

        Store store = new Store();
        store.history.add("{\"h\":1}");
        launchWith(store);
        bridge.updatePurchaseHistory();
        settle();
        // The history answer reaches the page through its own callback and is cached for
        // getPurchaseHistory.
        assertTrue(said("window.api_onQueriedPurchaseHistoryUpdated('[{\"h\":1}]')"));
        assertEquals("[{\"h\":1}]", bridge.getPurchaseHistory());
    }

    @Test
    public void transactionsLaunchOnlyQueriedProductsAndOutcomesReachThePage() throws Exception {
        // Starting an activity that does not resolve now throws, so the flow works only if
        // ProxyBillingActivity is declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Store store = new Store();
        launchWith(store);
        // Before any product query, p1 has no details and the transaction is refused with 5.
        assertEquals(5, bridge.tryRunTransaction("p1", "offer"));
        bridge.setAvailableSubscriptions("[\"p1\"]");
        settle();
        // 0 means the purchase screen was started.
        assertEquals(0, bridge.tryRunTransaction("p1", "offer"));
        // the store's screen returns with no answer: the user canceled
        purchaseScreen(null);
        // The canceled outcome, 1, is both kept for getOnPurchaseListenerResponseCode and sent to
        // the page.
        assertEquals(1, bridge.getOnPurchaseListenerResponseCode());
        assertTrue(said("window.api_onPurchaseListenerError(1)"));

        // A nonzero buy code is returned by tryRunTransaction at once, reaches the listener after
        // the looper runs, and starts no purchase screen.
        store.buyCode = 7;
        assertEquals(7, bridge.tryRunTransaction("p1", "offer", "old"));
        idle(0);
        assertEquals(7, bridge.getOnPurchaseListenerResponseCode());
        assertTrue(said("window.api_onPurchaseListenerError(7)"));
        assertNull(nextStarted());

        store.buyCode = 0;
        // The four-argument form also starts the purchase screen when the store answers 0.
        assertEquals(0, bridge.tryRunTransaction("p1", "offer", "old", 2));
        // The store reports the bought subscription: active purchases are queried again.
        store.purchases.add("{\"p\":1}");
        purchaseScreen(new Intent().putExtra("RESPONSE_CODE", 0).putStringArrayListExtra(ProxyBillingActivity.PURCHASES, new ArrayList<>(List.of("{\"p\":1}"))));
        settle();
        // The success code 0 replaces the earlier error code.
        assertEquals(0, bridge.getOnPurchaseListenerResponseCode());
        assertTrue(said("window.api_onActivePurchasesUpdated('[{\"p\":1}]')"));
    }

    @Test
    public void inAppMessagesAreShownOnlyWhenConnected() throws Exception {
        launch(null);
        js().clear();
        // Without a store the client is disconnected: the request only logs "Service
        // disconnected." and evaluates no script.
        bridge.enableTransactionalInAppMessages();
        idle(0);
        assertEquals(1, logged("Service disconnected."));
        assertEquals(List.of(), js());

        // An empty Binder is enough: the client connects, and the in-app message request does not
        // call a or b.
        launchWith(new Binder());
        bridge.enableTransactionalInAppMessages();
        settle();
        assertEquals(1, logged("In-app message response 0"));
        // Each resume sends the in-app message request again, so the count rises to 2.
        controller.pause().resume();
        settle();
        assertEquals(2, logged("In-app message response 0"));
    }
}
