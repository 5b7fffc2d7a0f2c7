/*
 * Base for the Robolectric tests. launch builds MainActivity through full setup from a main or
 * view intent, then takes the web view, its client and the JavaScript bridge registered as
 * "Android", and runs due main-looper tasks. The helpers read the view's last loaded url and
 * script and the activity's next started intent, so launch must run before them.
 */
package town.pony.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.webview.PonyTownWebClient;
import town.pony.game.ui.webview.PonyTownInterface;
import town.pony.game.ui.webview.PonyTownWebViewImpl;

import static org.robolectric.Shadows.shadowOf;

/** Launches MainActivity as a user does and gives the tests its parts. */
public abstract class AppHarness {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected PonyTownWebViewImpl view;
    protected PonyTownWebClient client;
    protected PonyTownInterface bridge;

    protected void launch(String uri) {
        // A null uri means a launcher start; any other value becomes the data of a view intent.
        Intent intent = new Intent(uri == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        view = activity.webView;
        client = (PonyTownWebClient) view.client;
        bridge = (PonyTownInterface) shadowOf(view).getJavascriptInterface("Android");
        // Runs tasks already due, so work posted during setup has happened before the test looks.
        idle(0);
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected String loadedUrl() {
        return shadowOf(view).getLastLoadedUrl();
    }

    protected String lastScript() {
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
