package town.pony.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs MainActivity under Robolectric, the host, from a launch intent (with the uri
 * given as -Duri=..., if any), brings it to resumed and prints what it shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        String uri = System.getProperty("uri", "");
        Intent intent = new Intent(uri.isEmpty() ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
        if (!uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf(activity.webView);
        System.out.println("resumed:      " + activity.getLifecycle().getCurrentState());
        System.out.println("loaded url:   " + web.getLastLoadedUrl());
        System.out.println("user agent:   " + activity.webView.getSettings().getUserAgentString());
        System.out.println("js interface: Android -> " + web.getJavascriptInterface("Android").getClass().getName());
        System.out.println("display mode: " + activity.webView.displayMode);
    }
}
