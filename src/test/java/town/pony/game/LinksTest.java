/*
 * Drives the activity's WebViewClient with link URLs under Robolectric and checks where each link
 * ends up. A sign-in link starts a sign-in activity whose result builds the redirect that the view
 * loads. A link to a listed external host opens in a Custom Tabs browser picked from fake
 * installed packages. Any other outside link or phone number becomes a view or dial intent. The
 * package manager helpers register fake activities and services before a link is opened, and
 * tabsHosts records what the bound Custom Tabs service receives in calls. When no app can take a
 * link, a styled "Browser not found" dialog or a toast is expected instead.
 */
package town.pony.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.PatternMatcher;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import customtabs.TabsService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinksTest extends AppHarness {
    /**
     * Sign-in link prefix. The tests append a redirect value, and the client is expected to start
     * a sign-in activity for it.
     */
    static final String SIGN = "https://accounts.google.com/o/oauth2/auth?redirect_uri=";
    /**
     * Its host is a subdomain of the single host that tabsHosts lists, yet the tests expect it in
     * a Custom Tabs browser, so subdomains of a listed host count as external.
     */
    static final String LINK = "https://id.auth.example/login?Auth=1";
    /**
     * Extra whose presence marks a started intent as a Custom Tabs launch; a plain view intent
     * lacks it.
     */
    static final String SESSION = "android.support.customtabs.extra.SESSION";

    /**
     * True means the client took the link itself and the WebView does not load it.
     */
    boolean open(String url) {
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /**
     * Appends state and scope after the redirect so tests can see them carried over. The sign-in
     * link must answer false here and still start an activity for result, whose intent is
     * returned.
     */
    Intent signIn(String redirect) {
        assertFalse(open(SIGN + redirect + "&state=s1&scope=email"));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    ShadowPackageManager pm() {
        return shadowOf(activity.getPackageManager());
    }

    /**
     * Uses one component per package, pkg plus ".A". The intent filter is what lets resolution
     * find the package, and the IfNotPresent call keeps repeat installs to one component.
     */
    void app(String pkg, IntentFilter f) {
        ComponentName c = new ComponentName(pkg, pkg + ".A");
        pm().addActivityIfNotPresent(c);
        pm().addIntentFilterForActivity(c, f);
    }

    /**
     * ACTION_VIEW for both web schemes with CATEGORY_DEFAULT, which resolution of a plain view
     * intent requires.
     */
    IntentFilter web() {
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme("http");
        f.addDataScheme("https");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        return f;
    }

    /**
     * Only with tabs does the service pkg plus ".S" get the CustomTabsService action, the filter
     * the tabs-browser lookup queries; without it the package is a plain browser.
     */
    void browser(String pkg, boolean tabs) {
        app(pkg, web());
        ComponentName s = new ComponentName(pkg, pkg + ".S");
        pm().addServiceIfNotPresent(s);
        if (tabs) pm().addIntentFilterForService(s, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    /** The flags of each call the bound browser's Custom Tabs service received, by transaction code. */
    final Map<Integer, Long> calls = new HashMap<>();

    void tabsHosts() {
        // The external hosts arrive as a JSON array string, as the page would send them.
        bridge.setExternalHosts("[\"auth.example\"]");
        // Gives Robolectric's bindService this in-process Binder, so the activity's Custom Tabs
        // binding talks to the recorder below.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("x", "x.S"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Each call must begin with the service descriptor. The first argument is read as
                // a long, its flags, and stored by transaction code; returning true reports the
                // call as handled.
                data.enforceInterface(TabsService.DESCRIPTOR);
                calls.put(code, data.readLong());
                return true;
            }
        });
    }

    String tab() {
        assertTrue(open(LINK));
        // Zero-millisecond idle runs the work the link posted to the main looper before the
        // started intent is read.
        idle(0);
        return nextStarted().getPackage();
    }

    /**
     * Checks the title, a fragment of the message that depends on the link kind, the pop_up
     * background and the 16 text size.
     */
    void browserNotFound(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Browser not found", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().contains(message));
        assertEquals(R.drawable.pop_up, shadowOf(d.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(16f, ((TextView) d.findViewById(android.R.id.message)).getTextSize(), 0.01);
    }

    @Test
    public void googleLinkSignsInAndLoadsTheRedirectWithTheCode() {
        launch(null);
        // The redirect is URL-encoded in the link; the expected load decodes it and appends the
        // link's state and scope, then code taken from the result's authCode extra.
        Intent in = signIn("https%3A%2F%2Fgame.example%2Fcb");
        // NO_IMPL is the action while no sign-in handler is installed; the next test shows
        // installed handlers changing it.
        assertEquals("com.google.android.gms.auth.NO_IMPL", in.getAction());
        assertEquals(activity.getString(R.string.PT_UID), in.getStringExtra("serverClientId"));
        assertTrue(in.getBooleanExtra("serverAuthCode", false));
        shadowOf(activity).receiveResult(in, Activity.RESULT_OK, new Intent().putExtra("authCode", "C1"));
        assertEquals("https://game.example/cb?state=s1&scope=email&code=C1", loadedUrl());
    }

    @Test
    public void theSignInIntentFollowsTheInstalledService() {
        launch(null);
        // An APPAUTH_SIGN_IN handler is used when it is the only one. Once GOOGLE_SIGN_IN is also
        // installed, that action wins.
        app("g.fallback", new IntentFilter("com.google.android.gms.auth.APPAUTH_SIGN_IN"));
        assertEquals("com.google.android.gms.auth.APPAUTH_SIGN_IN", signIn("https://game.example/cb").getAction());
        app("g.signin", new IntentFilter("com.google.android.gms.auth.GOOGLE_SIGN_IN"));
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn("https://game.example/cb").getAction());
    }

    @Test
    public void aCancelOrAFailureLoadsNothingAndLogsTheCode() {
        launch(null);
        // A cancel is ignored even when it carries an authCode, and an OK with only statusCode
        // counts as a failure. Neither loads anything, so the start page stays, and the failure is
        // logged with its code under the tag ContentValues.
        shadowOf(activity).receiveResult(signIn("https://game.example/cb"), Activity.RESULT_CANCELED, new Intent().putExtra("authCode", "C1"));
        shadowOf(activity).receiveResult(signIn("https://game.example/cb"), Activity.RESULT_OK, new Intent().putExtra("statusCode", 12501));
        assertEquals("https://game.example/", loadedUrl());
        assertTrue(ShadowLog.getLogsForTag("ContentValues").stream().anyMatch(l -> l.msg.equals("signInResult:failed code=12501")));
    }

    @Test
    public void theLinksStateReplacesTheRedirectsOwn() {
        launch(null);
        // The encoded redirect carries its own state, old. The loaded URL drops it, keeps next,
        // and then appends the link's state, s1.
        Intent in = signIn("https%3A%2F%2Fgame.example%2Fcb%3Fstate%3Dold%26next%3Dplay");
        shadowOf(activity).receiveResult(in, Activity.RESULT_OK, new Intent().putExtra("authCode", "C1"));
        assertEquals("https://game.example/cb?next=play&state=s1&scope=email&code=C1", loadedUrl());
    }

    @Test
    public void anAccountsPageWithoutARedirectOpensAsAnOutsideLink() {
        launch(null);
        // Without redirect_uri the accounts page is no sign-in, so it is started as an outside
        // view intent once the looper runs.
        assertTrue(open("https://accounts.google.com/signin"));
        idle(0);
        assertEquals("https://accounts.google.com/signin", nextStarted().getDataString());
    }

    @Test
    public void baseOptionsWithAnotherServerClientIdAreRefused() {
        launch(null);
        // The static is swapped for the test and restored in finally, so later tests see the value
        // they started with.
        GoogleSignInOptions base = GoogleSignInOptions.k;
        try {
            GoogleSignInOptions.k = new GoogleSignInOptions(3, new ArrayList<>(List.of(GoogleSignInOptions.n, GoogleSignInOptions.o)), null, true, false, false, "other-id", null, new HashMap(), null);
            // Options with a server client id other than R.string.PT_UID make opening a sign-in
            // link throw.
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> open(SIGN + "https://game.example/cb"));
            assertEquals("two different server client ids provided", e.getMessage());
            // With the id matching, the same scope list is accepted; the sent scopes must add
            // profile and openid, include o.a and leave out n.a.
            GoogleSignInOptions.k = new GoogleSignInOptions(3, GoogleSignInOptions.k.b, null, true, false, false, activity.getString(R.string.PT_UID), null, new HashMap(), null);
            List<String> scopes = signIn("https://game.example/cb").getStringArrayListExtra("scopes");
            assertTrue(scopes.containsAll(List.of("profile", "openid", GoogleSignInOptions.o.a)));
            assertFalse(scopes.contains(GoogleSignInOptions.n.a));
        } finally {
            GoogleSignInOptions.k = base;
        }
    }

    @Test
    public void authLinkToAnExternalHostOpensInTheCustomTabsBrowser() {
        launch(null);
        tabsHosts();
        browser("b.tabs", true);
        assertTrue(open(LINK));
        idle(0);
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("b.tabs", i.getPackage());
        assertEquals(LINK, i.getDataString());
        assertTrue(i.hasExtra(SESSION));
        // warmup(long flags) is the service's call 1
        assertEquals(Map.of(IBinder.FIRST_CALL_TRANSACTION + 1, 0L), calls);
        // The browser headers bundle must ask for English via Accept-Language.
        assertEquals("en-US", i.getBundleExtra("com.android.browser.headers").getString("Accept-Language"));
    }

    @Test
    public void theTabsBrowserIsTheDefaultElseAKnownOneElseTheFirst() {
        launch(null);
        tabsHosts();
        // equal matches resolve in name order: a.plain is the default browser
        browser("a.plain", false);
        browser("z.tabs", true);
        // z.tabs is the only tabs browser, so it wins even though the default browser is a.plain.
        assertEquals("z.tabs", tab());
        browser("b.tabs", true);
        // Between two unknown tabs browsers, the one resolution lists first, b.tabs in name order,
        // is taken.
        assertEquals("b.tabs", tab());
        browser("com.chrome.dev", true);
        // com.chrome.dev wins although it sorts after b.tabs, so it is picked as a known browser.
        assertEquals("com.chrome.dev", tab());
        // Making z.tabs the preferred handler of web links turns it into the default browser,
        // which outranks a known one.
        activity.getPackageManager().addPreferredActivity(web(), IntentFilter.MATCH_CATEGORY_SCHEME, null, new ComponentName("z.tabs", "z.tabs.A"));
        assertEquals("z.tabs", tab());
        // a site-specific handler of http links passes the default over
        IntentFilter site = web();
        site.addDataAuthority("www.example.com", null);
        site.addDataPath("", PatternMatcher.PATTERN_PREFIX);
        app("m.site", site);
        assertEquals("com.chrome.dev", tab());
    }

    @Test
    public void withoutATabsBrowserAPlainViewElseTheBrowserNotFoundDialog() {
        launch(null);
        tabsHosts();
        // With activity checking on, startActivity fails when nothing resolves, which is what
        // brings up the dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(open(LINK));
        browserNotFound("Google login option");
        // A browser without the tabs service gets a plain view intent: no package and no session
        // extra.
        browser("a.plain", false);
        assertTrue(open(LINK));
        Intent i = nextStarted();
        assertEquals(LINK, i.getDataString());
        assertNull(i.getPackage());
        assertFalse(i.hasExtra(SESSION));
    }

    @Test
    public void outsideLinksAndPhoneNumbersGoToTheirApps() {
        launch(null);
        assertTrue(open("https://other.example/p"));
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://other.example/p", i.getDataString());
        // A link starts exactly one intent.
        assertNull(nextStarted());
        assertTrue(open("tel:5550100"));
        i = nextStarted();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:5550100", i.getDataString());
    }

    @Test
    public void withoutAnAppTheBrowserNotFoundDialogOrTheNoPhoneToast() {
        launch(null);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(open("https://other.example/p"));
        // Outside links get their own message fragment; a phone link with no dialer shows a toast
        // instead of the dialog.
        browserNotFound("outside links");
        assertTrue(open("tel:5550100"));
        assertEquals("No phone app detected.", ShadowToast.getTextOfLatestToast());
    }
}
