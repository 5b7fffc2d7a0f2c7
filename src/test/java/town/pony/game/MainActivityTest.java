/*
 * Launches MainActivity through the shared harness and checks its wiring: the WebView's container
 * and settings, which launch and new-intent URIs are loaded, and how pause and resume mute and
 * restore the page and hold back queued work. It also checks that multi-window changes reach the
 * view. Each test calls launch before reading activity, view, bridge, client or controller.
 */
package town.pony.game;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import document.DocumentRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {
    @Test
    public void launchShowsTheWebViewOnItsStartPage() {
        launch(null);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        FrameLayout root = (FrameLayout) view.getParent();
        assertSame(root, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The container behind the WebView is opaque black.
        assertEquals(0xFF000000, ((ColorDrawable) root.getBackground()).getColor());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getUserAgentString().endsWith(" PonyTownApp/1.3"));
        assertNotNull(bridge);
        assertEquals("https://game.example/", loadedUrl());
        assertNotNull(view.googleLogInLauncher);
        assertNotNull(view.externalSaveLauncher);
        assertNotNull(view.fileChooserLauncher);
    }

    @Test
    public void deepLinksThatPassTheCheckAreLoaded() {
        launch("https://sub.pony.town/play?x=1");
        assertEquals("https://sub.pony.town/play?x=1", loadedUrl());
        // A later view intent with the app's own scheme is loaded as is.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ponytown://open?host=https://pony.town")));
        assertEquals("ponytown://open?host=https://pony.town", loadedUrl());
    }

    @Test
    public void refusedLaunchUrisLeaveTheStartPage() {
        // Refused cases are another host, the http scheme and a host that only ends in the game's
        // name, without a dot before it. Each must leave the start page loaded.
        for (String uri : new String[] {"https://evil.example/", "http://pony.town/", "https://notpony.town/"}) {
            launch(uri);
            assertEquals(uri, "https://game.example/", loadedUrl());
        }
        // A view intent without data changes nothing.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertEquals("https://game.example/", loadedUrl());
    }

    @Test
    public void pauseMutesAnInitialisedPageAndResumeRestoresIt() {
        launch(null);
        // The page only counts as initialised after postAppInit; pause then saves its volume
        // through Android.setVolume and sets it to zero.
        bridge.postAppInit();
        bridge.setPlaying(true);
        assertTrue(view.getKeepScreenOn());
        controller.pause();
        assertFalse(view.getKeepScreenOn());
        assertTrue(lastScript().contains("Android.setVolume(window.api_getCurrentVolume());window.api_setCurrentVolume(0);"));
        // The page reports a volume while paused, and resume must set that value back.
        bridge.setVolume(0.5);
        // A save request queued during pause must not start an activity, even after two seconds.
        view.saveRequests.offer(new DocumentRequest("a.txt", new byte[] {1}));
        idle(2000);
        assertNull("nothing runs while paused", nextStarted());
        // Marks the insets mode so the test can tell that resume applied the insets again within
        // 100 ms.
        client.insetsMode = -1;
        controller.resume();
        assertTrue(lastScript().contains("window.api_setCurrentVolume(0.5)"));
        idle(100);
        assertNotEquals("the insets were applied again", -1, client.insetsMode);
        // The held save request starts as ACTION_CREATE_DOCUMENT within 1050 ms of resume.
        idle(950);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, nextStarted().getAction());
    }

    @Test
    public void pauseBeforeThePageInitialisedLeavesTheVolume() {
        launch(null);
        controller.pause();
        // String.valueOf turns a missing last script into "null", so the check also passes when no
        // script ran.
        assertFalse(String.valueOf(lastScript()).contains("setCurrentVolume(0)"));
    }

    @Test
    public void multiWindowChangeReachesTheView() {
        launch(null);
        activity.onMultiWindowModeChanged(true);
        assertTrue(view.inMultiWindow);
        activity.onMultiWindowModeChanged(false);
        assertFalse(view.inMultiWindow);
    }
}
