/*
 * Robolectric tests of the JavaScript bridge and the web view behaviour the page relies on: volume
 * and keep-screen-on during play, back handling, cutouts and view modes, link routing, the
 * clipboard, file saving, downloads and WebAPK detection. Every test first launches MainActivity
 * through AppHarness, then calls the bridge or the view's client and listeners directly and checks
 * evaluated scripts, started intents, content resolver writes and toasts. File saves write through
 * content resolver streams the test can capture or replace with one that always fails, which
 * reaches the failure toasts.
 */
package town.pony.game;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends AppHarness {
    /**
     * Base64 data urls as the page sends them; the tests expect PNG to save as the bytes 1, 2, 3
     * and JSON as the text {}.
     */
    static final String PNG = "data:image/png;base64,AQID", JSON = "data:application/json;base64,e30=";
    /**
     * Every write throws, which drives the save-failure toasts.
     */
    static final OutputStream BROKEN = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            throw new IOException("disk full");
        }
    };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Registering an output stream for a uri lets the test capture or break what the app writes
     * there.
     */
    ShadowContentResolver resolver() {
        return shadowOf(activity.getContentResolver());
    }

    ByteArrayOutputStream openPlace(Uri uri) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        resolver().registerOutputStream(uri, out);
        return out;
    }

    /** Installs an app whose activity opens https links to the host, or all http(s) links when host is null. */
    void install(String pkg, String host) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName name = new ComponentName(pkg, pkg + ".A");
        pm.addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        // Without a host the filter takes both schemes and any host, the shape of a plain browser.
        if (host == null) {
            filter.addDataScheme("http");
        } else {
            // With a host the filter covers https links to that host only; http is not added.
            filter.addDataAuthority(host, null);
        }
        pm.addIntentFilterForActivity(name, filter);
    }

    @Test
    public void apiVersionAndFlagsAnswer() {
        launch(null);
        assertEquals(4, bridge.apiVersion());
        assertEquals(4, bridge.getApiVersion());
        // Both flags the page reads are fixed true.
        assertTrue(bridge.disableSupportButton());
        assertTrue(bridge.googleAuthPriority());
    }

    @Test
    public void playingRestoresTheVolumeAndLeavingSavesAndMutesIt() {
        launch(null);
        bridge.setVolume(0.5);
        // Puts the pull gesture mid-pull (state 2, progress 0.4) so the test sees starting play
        // reset it.
        view.pullGesture.setState(2);
        view.pullGesture.progress = 0.4f;
        bridge.setPlaying(true);
        assertTrue(lastScript().contains("window.api_setCurrentVolume(0.5)"));
        assertTrue(view.getKeepScreenOn());
        // Playing switches the gesture to mode 3 and zeroes its progress.
        assertEquals(3, view.pullGesture.mode);
        assertEquals(0f, view.pullGesture.progress, 0f);
        // While playing, back belongs to the game and does not finish the activity.
        activity.onBackPressed();
        assertFalse("in game, back is the game's", activity.isFinishing());
        bridge.setPlaying(false);
        // Stopping play runs one script that hands the page's current volume to setVolume and then
        // mutes the page; keep-screen-on is cleared.
        assertTrue(lastScript().contains("Android.setVolume(window.api_getCurrentVolume());window.api_setCurrentVolume(0);"));
        assertFalse(view.getKeepScreenOn());
        // Out of play on the home page, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playingChangesOnlyOnAChangeAndRestoresOnlyASavedVolume() {
        launch(null);
        // Already not playing, so false is no change and no volume script runs.
        bridge.setPlaying(false);
        assertFalse(String.valueOf(lastScript()).contains("setCurrentVolume"));
        bridge.setPlaying(true);
        assertFalse("no volume was saved", String.valueOf(lastScript()).contains("setCurrentVolume"));
        // Keep-screen-on is set only on a change into play; a repeated true leaves a cleared flag
        // cleared.
        view.setKeepScreenOn(false);
        bridge.setPlaying(true);
        assertFalse(view.getKeepScreenOn());
        // A history update to another url of the game host moves the client away from home.
        shadowOf(view).getWebViewClient().doUpdateVisitedHistory(view, "https://game.example/other", false);
        bridge.setPlaying(false);
        assertTrue("away from home, back stays the app's", client.backCallback.enabled);
    }

    @Test
    public void appInitAppliesTheInsetsAgain100msLater() {
        launch(null);
        activity.onMultiWindowModeChanged(true);
        idle(100);
        // Marks the insets as unapplied, so the test can see when postAppInit applies them again.
        client.insetsMode = -1;
        bridge.postAppInit();
        // At 99 ms nothing has run; the reapply is posted with a 100 ms delay.
        idle(99);
        assertEquals(-1, client.insetsMode);
        idle(1);
        // In multi-window the view modes answer 0, against 1 at a normal launch.
        assertEquals(0, bridge.viewModes());
        assertTrue(lastScript().contains("window.api_updateCutouts(JSON.parse(Android.getCutouts()));"));
        // In multi-window every cutout rect is zero.
        assertTrue(bridge.getCutouts().contains("\"bottom\":{\"left\":0,\"top\":0,\"right\":0,\"bottom\":0}"));
    }

    @Test
    public void cutoutsAndViewModes() throws Exception {
        launch(null);
        assertEquals(1, bridge.viewModes());
        // setCutouts takes bottom, top, right and left in that order, as the JSON keys checked
        // below show.
        client.setCutouts(new Rect(1, 2, 3, 4), new Rect(5, 6, 7, 8), new Rect(9, 10, 11, 12), new Rect(13, 14, 15, 16));
        JSONObject rects = new JSONObject(bridge.getCutouts());
        assertEquals("{\"left\":1,\"top\":2,\"right\":3,\"bottom\":4}", rects.getJSONObject("bottom").toString());
        assertEquals(6, rects.getJSONObject("top").getInt("top"));
        assertEquals(11, rects.getJSONObject("right").getInt("right"));
        assertEquals(16, rects.getJSONObject("left").getInt("bottom"));
        // View mode m sets display mode m + 1; counting down from 2 to 0 ends at display mode 1.
        for (int mode = 2; mode >= 0; mode--) {
            bridge.setViewMode(mode);
            assertEquals(mode + 1, view.displayMode);
        }
        // Modes outside 0 to 2 are ignored, so display mode stays 1.
        bridge.setViewMode(3);
        bridge.setViewMode(-1);
        assertEquals(1, view.displayMode);
    }

    @Test
    public void externalHostsOpenAuthLinksInCustomTabs() {
        launch(null);
        // A browser that also offers a custom tabs service, so custom tabs can be used.
        install("com.android.chrome", null);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName service = new ComponentName("com.android.chrome", "S");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        WebViewClient links = shadowOf(view).getWebViewClient();
        String auth = "https://login.example/x?auth=1";
        // Before any external host is set, the auth link opens as a plain view intent.
        links.shouldOverrideUrlLoading(view, auth);
        assertEquals(Uri.parse(auth), nextStarted().getData());
        bridge.setExternalHosts("[\"login.example\"]");
        // Null, blank and unterminated lists are ignored, so login.example stays external.
        for (String ignored : new String[] {null, " \n", "[\"other.example\""}) {
            bridge.setExternalHosts(ignored);
        }
        links.shouldOverrideUrlLoading(view, auth);
        assertNull("no plain browser start", nextStarted());
        // The link now goes to the browser package as a service intent instead of a started
        // activity.
        assertEquals("com.android.chrome", shadowOf(activity).getNextStartedService().getPackage());
    }

    @Test
    public void clipDataGoesToTheClipboard() {
        launch(null);
        // The text becomes the first item of the primary clip.
        bridge.setClipData("code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void imagesAreSavedInThePictures() throws Exception {
        launch(null);
        // Images go straight to the media store under Pictures with a toast, without a file
        // picker.
        bridge.saveFile(PNG, "shot.png");
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        // The first insert gets row 1, so its uri is the media uri plus /1.
        assertArrayEquals(new byte[] {1, 2, 3}, activity.getContentResolver().openInputStream(Uri.parse(EXTERNAL_CONTENT_URI + "/1")).readAllBytes());
        ContentValues values = resolver().getInsertStatements().get(0).getContentValues();
        assertEquals("shot.png", values.get("_display_name"));
        assertEquals("image/png", values.get("mime_type"));
        assertEquals("Pictures", values.get("relative_path"));
        // The second insert gets row 2; breaking its stream makes that save fail with the failure
        // toast.
        resolver().registerOutputStream(Uri.parse(EXTERNAL_CONTENT_URI + "/2"), BROKEN);
        bridge.saveFile(PNG, "shot.png");
        assertEquals("Failed to save image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherFilesAreWrittenWhereThePickerPoints() throws Exception {
        launch(null);
        // Each non-image save is queued and leads to a create-document picker titled with its file
        // name.
        bridge.saveFile(JSON, "save.json");
        bridge.saveFile(JSON, "again.json");
        // The picker starts after a delay; 1050 ms lets it run.
        idle(1050);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals("save.json", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        File file = folder.newFile("save.json");
        // The chosen place receives the decoded bytes and a "Saved file" toast.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("{}", Files.readString(file.toPath()));
        assertEquals("Saved file", ShadowToast.getTextOfLatestToast());
        idle(1050);
        // The second queued save gets its own picker, titled with its own name.
        picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("again.json", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri place = Uri.parse("content://docs/save.json");
        // A failing stream at the chosen place gives the failure toast.
        resolver().registerOutputStream(place, BROKEN);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(place));
        assertEquals("Failed to save file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badSavesAreDropped() {
        launch(null);
        // Null data, blank names (the ideographic space too), empty data and a data url without
        // base64 are all dropped before queueing.
        bridge.saveFile(null, "a.json");
        bridge.saveFile(JSON, " ");
        bridge.saveFile(JSON, "\u3000");
        bridge.saveFile("", "a.json");
        bridge.saveFile("data:application/json,{}", "plain.json");
        assertEquals("blank (U+3000 too), null and unparsed saves", 0, view.saveRequests.size());
        // The unparsed data url is logged under the PonyTown tag, naming the file.
        assertTrue(ShadowLog.getLogsForTag("PonyTown").get(0).msg.contains("plain.json"));
        bridge.saveFile(JSON, "a.json");
        idle(1050);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri place = Uri.parse("content://docs/a.json");
        ByteArrayOutputStream out = openPlace(place);
        // A canceled picker writes nothing and shows no toast.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent().setData(place));
        assertEquals(0, out.size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsGoToTheDownloadManagerAndBlobsThroughThePage() {
        launch(null);
        // The cookie stored for the url is sent with the download request.
        CookieManager.getInstance().setCookie("https://game.example/f.zip", "s=1");
        DownloadListener downloads = shadowOf(view).getDownloadListener();
        // An https url becomes a DownloadManager request titled by the file name, saved under
        // Download, with user agent and cookie headers.
        downloads.onDownloadStart("https://game.example/f.zip", "UA/1", null, "application/zip", 3);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("f.zip", request.getTitle());
        assertTrue(request.getDestination().getPath().endsWith("/Download/f.zip"));
        assertTrue(request.getRequestHeaders().toString().contains("User-Agent UA/1"));
        assertTrue(request.getRequestHeaders().toString().contains("cookie s=1"));
        // A blob url, even with surrounding whitespace, is trimmed and fetched by a script in the
        // page, which calls downloadBlobFile with base64 data; no DownloadManager request is
        // added.
        downloads.onDownloadStart(" blob:https://game.example/b1\n", "UA/1", null, "image/png", 3);
        assertTrue(lastScript().contains("oReq.open(\"GET\", \"blob:https://game.example/b1\", true)"));
        assertTrue(lastScript().contains("Android.downloadBlobFile(\"blob:https://game.example/b1\", base64data);"));
        assertEquals(1, shadowOf(manager).getRequestCount());
        ByteArrayOutputStream out = openPlace(Uri.parse(EXTERNAL_CONTENT_URI + "/1"));
        // The blob's data is saved as an image named from the blob's last path part plus the png
        // extension.
        bridge.downloadBlobFile("blob:https://game.example/b1", PNG);
        assertEquals("b1.png", resolver().getInsertStatements().get(0).getContentValues().get("_display_name"));
        assertEquals(3, out.size());
    }

    @Test
    public void webApkCountsOnlyForAnAppThatIsNoBrowser() {
        launch(null);
        // Neither a package handling the game's host under an ordinary name nor a package that
        // opens the generic web uri, and so counts as a plain browser, makes the answer true.
        install("com.other.app", "game.example");
        install("com.webapk.browser", null);
        assertFalse(bridge.hasInstalledWebAPK());
        // A package named as a WebAPK that handles only the game's host makes it true.
        install("org.chromium.webapk.a1", "game.example");
        assertTrue(bridge.hasInstalledWebAPK());
    }
}
