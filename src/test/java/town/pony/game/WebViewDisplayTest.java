/*
 * Covers how the WebView draws and is displayed: the pull-to-refresh gesture, system UI visibility
 * per view mode and its persistence, window flags on resume, insets and cutouts passed to the page
 * and the container, debounced size changes, and input-type rewriting. Recorder from
 * WebViewClientTest is the WebView shadow here too. The helpers send touches at x 160 and draw
 * into a 320 by 470 bitmap whose ShadowCanvas is inspected. They also set insets on the view root
 * before dispatching them to the container, so code reading either place sees the same values.
 */
package town.pony.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.text.InputType;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewClientTest.Recorder.class)
public class WebViewDisplayTest extends AppHarness {
    /**
     * Decor visibility expected at launch and in view mode 0; modes 1 and 2 show the bars with 0.
     */
    static final int HIDE_BOTH = 5894;

    boolean touch(int action, float y) {
        // Down time, event time and meta state are 0; only the action and y change between calls.
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, 160, y, 0));
    }

    ShadowCanvas draw() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    /**
     * Reports a vertical overscroll clamp between the first move and the pull, as when the page is
     * at its top; without it the move to y is no pull.
     */
    void pullTo(float y) {
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 100);
        view.onOverScrolled(0, 0, false, true);
        touch(MotionEvent.ACTION_MOVE, y);
    }

    View decor() {
        return activity.getWindow().getDecorView();
    }

    FrameLayout container() {
        return (FrameLayout) view.getParent();
    }

    /**
     * Idles 100 ms, past the 80 ms in which the burst test shows size changes settling.
     */
    void size() {
        view.setRight(320);
        view.setBottom(470);
        idle(100);
    }

    void insets(int top, int bottom, DisplayCutout cutout) {
        // Left and right stay at 10 and 20; only top, bottom and the cutout vary between calls.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, top, 20, bottom))
            .setDisplayCutout(cutout).build();
        ReflectionHelpers.setField(view.getViewRootImpl(), "mLastWindowInsets", insets);
        container().dispatchApplyWindowInsets(insets);
    }

    String padding() {
        FrameLayout c = container();
        return c.getPaddingLeft() + "," + c.getPaddingTop() + "," + c.getPaddingRight() + "," + c.getPaddingBottom();
    }

    @Test
    public void pullAtTheTopDrawsTheArrowReloadsAndStopsWhenThePageFinishes() {
        launch(null);
        shadowOf(view).pushEntryToHistory("https://game.example/town");
        // A pull of 210 pixels, from y 100 to 310, draws the arrow path before any release.
        pullTo(310);
        ShadowCanvas half = draw();
        assertTrue(half.hasDrawnPath());
        assertTrue(touch(MotionEvent.ACTION_MOVE, 520));
        assertTrue("the arrow comes down with the pull", draw().getDrawnCircle(0).centerY > half.getDrawnCircle(0).centerY);
        // Nothing reloads while the finger is down.
        assertEquals("https://game.example/", loadedUrl());
        touch(MotionEvent.ACTION_UP, 520);
        // Releasing after a long pull reloads the current history URL.
        assertEquals("https://game.example/town", loadedUrl());
        idle(200);
        ShadowCanvas spinner = draw();
        // After the release the spinner shows as a circle without the arrow path, until
        // onPageFinished clears it.
        assertTrue(spinner.hasDrawnCircle());
        assertFalse(spinner.hasDrawnPath());
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://game.example/town");
        assertFalse(draw().hasDrawnCircle());
    }

    @Test
    public void shortPullsPullsInGameAndTopEdgeDrags() {
        launch(null);
        shadowOf(view).pushEntryToHistory("https://game.example/town");
        // A pull of 299 pixels is released without a reload and leaves no spinner.
        pullTo(399);
        touch(MotionEvent.ACTION_UP, 399);
        assertEquals("https://game.example/", loadedUrl());
        assertFalse(draw().hasDrawnCircle());
        bridge.setPlaying(true);
        // While playing, even a 500-pixel pull draws nothing and reloads nothing.
        pullTo(600);
        assertFalse(draw().hasDrawnCircle());
        touch(MotionEvent.ACTION_UP, 600);
        assertEquals("https://game.example/", loadedUrl());
        touch(MotionEvent.ACTION_DOWN, 10);
        assertTrue("a drag from under the hidden status bar stays from the page", touch(MotionEvent.ACTION_MOVE, 200));
        // In view mode 2 the same drag from the top edge is not taken.
        bridge.setViewMode(2);
        touch(MotionEvent.ACTION_DOWN, 10);
        assertFalse(touch(MotionEvent.ACTION_MOVE, 200));
    }

    @Test
    public void viewModeIsSavedAppliedAndRestored() {
        launch(null);
        assertEquals(HIDE_BOTH, decor().getSystemUiVisibility());
        bridge.setViewMode(2);
        idle(0);
        assertEquals(0, decor().getSystemUiVisibility());
        // The mode is saved under IM in the default shared preferences.
        assertEquals(2, activity.getSharedPreferences("town.pony.game_preferences", 0).getInt("IM", -1));
        launch(null);
        // After mode 2 was saved, the relaunched view reports display mode 3.
        assertEquals(3, view.displayMode);
        bridge.setViewMode(0);
        idle(0);
        assertEquals(HIDE_BOTH, decor().getSystemUiVisibility());
        bridge.setViewMode(1);
        idle(0);
        assertEquals("no navigation bar: mode 2 shows the bars", 0, decor().getSystemUiVisibility());
        bridge.setViewMode(0);
        idle(0);
        // When the bars come back in mode 0, the visibility change listener hides them again.
        decor().setSystemUiVisibility(0);
        decor().dispatchSystemUiVisibilityChanged(0);
        assertEquals(HIDE_BOTH, decor().getSystemUiVisibility());
    }

    @Test
    public void resumeSetsTranslucentStatusAndCutoutMode() {
        launch(null);
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attrs.layoutInDisplayCutoutMode);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Resume puts back the translucent status flag cleared while the activity was resumed.
        controller.pause().resume();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Test
    public void cutoutsReachThePage() {
        launch(null);
        size();
        // A cutout with left and top bounding rects; the page is told to fetch the cutouts again.
        insets(80, 0, new DisplayCutout(Insets.of(0, 80, 0, 0), new Rect(0, 100, 60, 200), new Rect(100, 0, 200, 80), null, null));
        assertTrue(lastScript().contains("window.api_updateCutouts(JSON.parse(Android.getCutouts()));"));
        // Sides come in bottom, top, right, left order, and a side without a rect is all zeros.
        assertEquals("{\"bottom\":{\"left\":0,\"top\":0,\"right\":0,\"bottom\":0},"
            + "\"top\":{\"left\":100,\"top\":0,\"right\":200,\"bottom\":80},"
            + "\"right\":{\"left\":0,\"top\":0,\"right\":0,\"bottom\":0},"
            + "\"left\":{\"left\":0,\"top\":100,\"right\":60,\"bottom\":200}}", bridge.getCutouts());
        assertEquals(1, bridge.viewModes());
    }

    @Test
    public void paddingByModeAndMultiWindow() {
        launch(null);
        size();
        insets(80, 48, null);
        // In mode 0 the system bars give no padding.
        assertEquals("0,0,0,0", padding());
        insets(80, 300, null);
        // A bottom inset of 300, larger than the bars' 48, is kept as bottom padding.
        assertEquals("a keyboard keeps its room", "0,0,0,300", padding());
        bridge.setViewMode(2);
        insets(80, 48, null);
        // Mode 2 pads top and bottom by the bar insets, but not the sides.
        assertEquals("0,80,0,48", padding());
        shadowOf(activity).setInMultiWindowMode(true);
        activity.onMultiWindowModeChanged(true);
        insets(80, 48, new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 200, 80), null, null));
        // In multi-window the side insets are padded too, viewModes drops to 0 and the top cutout
        // reaches the page as zeros.
        assertEquals("10,80,20,48", padding());
        assertEquals(0, bridge.viewModes());
        assertTrue(bridge.getCutouts().contains("\"top\":{\"left\":0,\"top\":0,\"right\":0,\"bottom\":0}"));
    }

    @Test
    public void aBurstOfSizeChangesReachesTheWebViewOnce() {
        launch(null);
        List<String> sizes = ((WebViewClientTest.Recorder) Shadow.extract(view)).sizes;
        view.setRight(320);
        idle(50);
        view.setBottom(470);
        // The 80 ms wait restarts with each change, so 79 ms after the last one nothing has
        // arrived.
        idle(79);
        assertTrue(sizes.isEmpty());
        idle(1);
        // One call carries the final size, with zero as the old size.
        assertEquals(List.of("320,470,0,0"), sizes);
        view.setRight(300);
        idle(80);
        // A later change waits 80 ms again and reports the size sent before as the old one.
        assertEquals(List.of("320,470,0,0", "300,470,320,470"), sizes);
    }

    @Test
    public void textFieldsGetAutoCorrectPasswordsDoNot() {
        launch(null);
        EditorInfo text = new EditorInfo();
        text.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
        view.onCreateInputConnection(text);
        // For text fields, no-suggestions and auto-complete are replaced by auto-correct; the
        // password variation is left as it is.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT, text.inputType);
        EditorInfo password = new EditorInfo();
        password.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
        view.onCreateInputConnection(password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD, password.inputType);
    }
}
