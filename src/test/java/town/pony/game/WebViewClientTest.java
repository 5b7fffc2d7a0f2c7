/*
 * Exercises the web clients the activity installs. It covers which links stay in the view and
 * which leave as intents, how the app's own scheme moves the home host, favicon interception, back
 * navigation in and out of a game, load-error dialogs and the file chooser. Recorder shadows
 * WebView so scripts and size changes can be inspected, and request fakes a WebResourceRequest
 * with a dynamic proxy. pageLeft looks for the page's leave call among the recorded scripts, and
 * click presses a dialog button and then idles the looper so the work it posts runs.
 */
package town.pony.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewClientTest.Recorder.class)
public class WebViewClientTest extends AppHarness {
    /** Keeps every script the view ran and every size change that reached the WebView. */
    @Implements(WebView.class)
    public static class Recorder extends ShadowWebView {
        final List<String> js = new ArrayList<>();
        final List<String> sizes = new ArrayList<>();

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            js.add(script);
            // Passing to super keeps ShadowWebView's own handling of the script after recording
            // it.
            super.evaluateJavascript(script, callback);
        }

        /**
         * Replaces the size change entirely, so a test sees only when and with what sizes it was
         * called.
         */
        @Implementation
        protected void onSizeChanged(int w, int h, int ow, int oh) {
            // Recorded as new width, new height, old width, old height.
            sizes.add(w + "," + h + "," + ow + "," + oh);
        }
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        // getUrl answers the parsed URL and every other method answers mainFrame. Only getUrl and
        // boolean methods such as isForMainFrame can be called on this request.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
            new Class<?>[] {WebResourceRequest.class},
            (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : (Object) mainFrame);
    }

    WebViewClient pages() {
        return shadowOf(view).getWebViewClient();
    }

    boolean link(String url) {
        return pages().shouldOverrideUrlLoading(view, url);
    }

    void visit(String url) {
        // Adds the history entry before telling the client, so view.getUrl and the client's own
        // tracking agree as after a real navigation.
        shadowOf(view).pushEntryToHistory(url);
        pages().doUpdateVisitedHistory(view, url, false);
    }

    boolean pageLeft() {
        return ((Recorder) Shadow.extract(view)).js.stream().anyMatch(s -> s.contains("window.api_leave();"));
    }

    void failLoad(String url, boolean mainFrame) {
        pages().onReceivedError(view, request(url, mainFrame), new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                // The description becomes the message of the error dialog.
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
    }

    void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    @Test
    public void homeLinksStayInTheViewAndOthersOpenOutside() {
        launch(null);
        // A main-frame request to the home host stays in the view and starts nothing.
        assertFalse(pages().shouldOverrideUrlLoading(view, request("https://game.example/shop", true)));
        assertNull(nextStarted());
        assertTrue(link("https://other.example/page"));
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://other.example/page", out.getDataString());
        // Outside the game, leaving for another site does not run the page's leave call.
        assertFalse(pageLeft());
        bridge.setPlaying(true);
        // While playing, the same kind of link also tells the page it is being left.
        assertTrue(pages().shouldOverrideUrlLoading(view, request("https://other.example/x", true)));
        assertEquals("https://other.example/x", nextStarted().getDataString());
        assertTrue(pageLeft());
    }

    @Test
    public void schemesAndLinksWithoutHost() {
        launch(null);
        assertTrue(link("tel:+123"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+123", dial.getDataString());
        assertTrue(link("mailto:a@b.example"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // about:blank loads in the view, while a file URL is swallowed without starting any
        // intent.
        assertFalse(link("about:blank"));
        assertTrue(link("file:///sdcard/a.html"));
        assertNull(nextStarted());
    }

    @Test
    public void ownSchemeSwitchesHomeToGameServersOnly() {
        launch(null);
        // A www subdomain of the home host loads in the view and becomes the new home host.
        assertFalse(link("https://www.game.example/"));
        assertEquals("www.game.example", client.homeUri.getHost());
        // The host parameter of the app scheme moves home to another subdomain of the game's host.
        link("ponytown://open?host=https://sub.game.example/");
        assertEquals("sub.game.example", client.homeUri.getHost());
        // Hosts that only end in the name, or that carry it as a prefix, are ignored and leave
        // home unchanged.
        link("ponytown://open?host=https://evilgame.example");
        link("ponytown://open?host=https://game.example.evil.example");
        assertEquals("sub.game.example", client.homeUri.getHost());
    }

    @Test
    public void faviconRequestsAreAnsweredLocally() {
        launch(null);
        // Only the root favicon is answered: an image/png response with no data. Other paths pass
        // through as null.
        WebResourceResponse icon = pages().shouldInterceptRequest(view, request("https://game.example/favicon.ico", false));
        assertEquals("image/png", icon.getMimeType());
        assertNull(icon.getData());
        assertNull(pages().shouldInterceptRequest(view, request("https://game.example/img/favicon.ico", false)));
    }

    @Test
    public void backAwayFromHomeGoesBackThenHomeThenDefault() {
        launch(null);
        visit("https://game.example/a");
        visit("https://game.example/b");
        // With two pages in history, back first steps back within the view.
        activity.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals("https://game.example/a", view.getUrl());
        pages().doUpdateVisitedHistory(view, view.getUrl(), false);
        // Back from a page other than home, with no history left to use, loads home instead of
        // closing.
        activity.onBackPressed();
        assertEquals("https://game.example/", view.getUrl());
        assertFalse(activity.isFinishing());
        pages().doUpdateVisitedHistory(view, "https://game.example/", false);
        // Back at home finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInGameLeavesOnlyOnYes() {
        launch(null);
        bridge.setPlaying(true);
        // While playing, back asks first; No keeps the game running and the page untouched.
        activity.onBackPressed();
        assertEquals("Leave the game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(client.inGame);
        assertFalse(pageLeft());
        activity.onBackPressed();
        // Yes tells the page it is being left, ends the game and drops the keep-screen-on flag, so
        // the next back closes.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(pageLeft());
        assertFalse(client.inGame);
        assertFalse(view.getKeepScreenOn());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainFrameLoadErrorOffersRetryAndQuit() {
        launch(null);
        // A failed subresource shows no dialog; only a main-frame failure does.
        failLoad("https://game.example/app.js", false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        visit("https://game.example/play");
        failLoad("https://game.example/play", true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We have trouble reaching game.example", shadowOf(dialog).getTitle());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(dialog).getMessage());
        // Retry loads the failed URL again and keeps the activity.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://game.example/play", loadedUrl());
        assertFalse(activity.isFinishing());
        failLoad("https://game.example/play", true);
        // Quit loads the start page, clears history and finishes the activity.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("https://game.example/", loadedUrl());
        assertTrue(shadowOf(view).wasClearHistoryCalled());
        assertTrue(activity.isFinishing());
    }

    Intent choose(List<Object> answers) {
        // Records each answer as a list of URIs, or as null when the chooser was cancelled or
        // replaced.
        ValueCallback<Uri[]> callback = uris -> answers.add(uris == null ? null : List.of(uris));
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void fileInputOpensThePickerAndThePickedFileReachesThePage() {
        launch(null);
        List<Object> answers = new ArrayList<>();
        Intent picker = choose(answers);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals("*/*", picker.getType());
        Uri file = Uri.parse("content://docs/1");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        // A single picked file comes from the result's data URI.
        assertEquals(List.of(List.of(file)), answers);
    }

    @Test
    public void severalFilesCancelAndAnUnansweredPicker() {
        launch(null);
        List<Object> answers = new ArrayList<>();
        Intent picker = choose(answers);
        Intent several = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://docs/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://docs/2")));
        several.setClipData(clip);
        // Several files come from the clip data, in the order they were added.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, several);
        assertEquals(List.of(List.of(Uri.parse("content://docs/1"), Uri.parse("content://docs/2"))), answers);
        answers.clear();
        // A cancel with no result intent still answers the waiting callback.
        shadowOf(activity).receiveResult(choose(answers), Activity.RESULT_CANCELED, null);
        // Opening another chooser while one waits answers the waiting one with null.
        choose(answers);
        picker = choose(answers);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, new Intent());
        assertEquals("cancel, replaced picker, cancel: each answered null once", 3, answers.size());
        assertTrue(answers.stream().allMatch(a -> a == null));
    }
}
