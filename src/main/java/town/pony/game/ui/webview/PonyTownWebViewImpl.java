/*
 * Hosts the game page in a WebView: the constructor sets up settings, cookies, the download, view
 * and chrome clients and a JavaScript bridge, then restores the saved display mode and loads the
 * client's home uri. A shared PullGesture carries pull-to-refresh state: onOverScrolled starts a
 * pull at the top edge, onTouchEvent measures it and reloads on release, and onDraw paints the
 * indicator over the page. Size changes are debounced: onSizeChanged only records sizes and
 * reschedules sizeChangedRunnable, and replaySizeChange later hands the stored sizes to WebView.
 * Lifecycle callbacks pause and resume timers, page volume, the periodic task and the result
 * launchers.
 */
package town.pony.game.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.webview.CutoutInsetsListener;
import app.webview.ClientHandle;
import app.webview.DownloadHandler;
import app.webview.PonyTownChromeClient;
import app.webview.PonyTownViewClient;
import app.webview.PonyTownWebClient;
import app.webview.WebViewBase;
import app.webview.WebViewResultCallback;
import app.webview.WebViewTask;

import app.chip.MultiModeCallback;

import activity.PeriodicRunnable;

import result.ResultLauncher;
import result.ResultRegistry;

import host.HostActivity;
import host.PullPaints;

import callback.RequestCallback;

import pull.PullGesture;
import pull.PullView;

import document.DocumentRequest;

import enums.EnumOrdinals;

import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressLint("ViewConstructor")
public class PonyTownWebViewImpl extends WebViewBase implements PullView {
    public static final int DEFAULT_STATE = 0;
    /**
     * Shared by onOverScrolled, onTouchEvent and onDraw; its mode selects what onDraw paints and
     * its progress is the pull distance as a fraction of 600 px.
     */
    public final PullGesture pullGesture;
    public final float statusBarHeight;
    public final Handler handler;
    /**
     * Modes 1 to 3 are persisted under "IM". Starting at 3 means that restoring mode 3 in the
     * constructor neither posts a task nor writes preferences. Any mode other than 3 turns on the
     * status-bar touch guard in onTouchEvent.
     */
    public int displayMode = 3;
    public final boolean hasNavigationBar;
    public boolean inMultiWindow = false;
    /**
     * Latest size from onSizeChanged, replayed to WebView once the debounce delay ends.
     */
    public int width = 0;
    public int height = 0;
    /**
     * Size from before the first change in a burst; later changes in the same burst leave it
     * alone.
     */
    public int oldWidth = 0;
    public int oldHeight = 0;
    /**
     * True when the next onSizeChanged starts a new burst. It is cleared on each change and set
     * again by replaySizeChange.
     */
    public boolean firstSizeChange = true;
    /**
     * One reused instance, so removeCallbacks can cancel the pending post before a new one is
     * scheduled.
     */
    public final WebViewTask sizeChangedRunnable;
    /**
     * Written only on down events and only when displayMode is not 3.
     */
    public float lastTouchY;
    public boolean ready = true;
    /**
     * The three launchers are assigned in onCreate only when the activity is a HostActivity, and
     * stay null otherwise.
     */
    public ResultLauncher googleLogInLauncher;
    public ResultLauncher externalSaveLauncher;
    public ResultLauncher fileChooserLauncher;
    /**
     * Posted 1050 ms after onResume and removed in onPause.
     */
    public final PeriodicRunnable periodicTask;
    /**
     * Declared as ClientHandle but cast to PonyTownWebClient wherever its fields are read.
     */
    public final ClientHandle client;
    /** Files the page asked to save, waiting for the create-document picker. */
    public final ConcurrentLinkedQueue<DocumentRequest> saveRequests = new ConcurrentLinkedQueue<>();

    public PonyTownWebViewImpl(@NonNull HostActivity activity, @NonNull PonyTownWebClient webClient, @NonNull FrameLayout rootView) {
        super(activity);
        pullGesture = new PullGesture(this, new PullPaints(16));
        handler = new Handler(Looper.getMainLooper());
        sizeChangedRunnable = new WebViewTask(this, 1);
        periodicTask = new PeriodicRunnable(16, this);

        // Looks up the platform status_bar_height dimension; if the resource is missing the id is
        // 0 and the height falls back to 0.
        int sbId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = sbId > 0 ? activity.getResources().getDimensionPixelSize(sbId) : 0;


        activity.getBackDispatcher().addCallback(webClient.backCallback);

        client = webClient;

        // On API 30 and later, insets are read ignoring visibility, so a navigation bar that is
        // currently hidden still counts.
        if (Build.VERSION.SDK_INT >= 30) {
            final WindowInsets insets = activity.getWindowManager().getCurrentWindowMetrics()
                .getWindowInsets();
            final Insets navigationBar = insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
            hasNavigationBar = navigationBar.bottom > 0 || navigationBar.top > 0 || navigationBar.right > 0 || navigationBar.left > 0;
        } else {
            // On older versions, any gap between the real and usable display size counts as a bar.
            // For example, a real height of 2400 against a usable 2270 gives a difference of 130,
            // so hasNavigationBar is true.
            final Display display = activity.getWindowManager().getDefaultDisplay();

            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            final int realHeight = realMetrics.heightPixels;
            final int realWidth = realMetrics.widthPixels;

            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            final int usableHeight = metrics.heightPixels;
            final int usableWidth = metrics.widthPixels;

            final int heightDiff = realHeight - usableHeight;

            final int widthDiff = realWidth - usableWidth;

            hasNavigationBar = heightDiff > 0 || widthDiff > 0;
        }

        rootView.setOnApplyWindowInsetsListener(
            new CutoutInsetsListener(this, webClient, rootView, activity));

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Appends " PonyTownApp/1.3" to the WebView's default user agent.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + String.format(" PonyTownApp/%s", "1.3"));

        setDownloadListener(new DownloadHandler(webClient));
        setWebViewClient(new PonyTownViewClient(this));
        setWebChromeClient(new PonyTownChromeClient(this));
        PonyTownInterface ponyTownInterface = new PonyTownInterface(webClient);
        // Makes the bridge visible to page scripts as window.Android, which onPause calls through
        // Android.setVolume.
        addJavascriptInterface(ponyTownInterface, "Android");

        Context context = getContext();
        // Preferences key "IM" holds displayMode - 1, as setDisplayMode writes it.
        int immode = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).getInt("IM", 0);
        // The stored preference is zero-based, display modes start at 1
        setDisplayMode(immode == 0 ? 1 : immode == 1 ? 2 : 3);
        // The start page; a launch uri loaded after this replaces it.
        loadUrl(webClient.homeUri.toString());
    }

    /**
     * Sends the stored sizes to WebView's own onSizeChanged, which the override skips. For
     * example, calls of (1080,2000,1080,1920) and then (1920,1080,1080,2000) within 80 ms keep the
     * old size 1080x1920, so the replay reports 1080x1920 → 1920x1080. It then sets
     * firstSizeChange so the next burst records a fresh old size.
     */
    public static void replaySizeChange(@NonNull PonyTownWebViewImpl owner) {
        owner.superOnSizeChanged(owner.width, owner.height, owner.oldWidth, owner.oldHeight);
        owner.firstSizeChange = true;
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until it finds an Activity; returns null on
     * a null context or when the chain ends without one.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        // WebView timers are process-wide, which is why pauseTimers in onPause and resumeTimers
        // here come in a pair.
        resumeTimers();
        PonyTownWebClient webClient = (PonyTownWebClient) client;
        webClient.mainHandler.postDelayed(webClient.insetsTask, 100L);
        // Restores page volume only when in game and when a positive volume is stored on the
        // client.
        if (webClient.inGame && webClient.volume > 0) {
            WebViewBase webView = webClient.webView;
            if (webView != null) {
                webView.evaluateJs("window.api_setCurrentVolume(" + webClient.volume + ")");
            }
        }
        webClient.settings.queryPurchases();
        webClient.settings.showInAppMessages();
        // The first periodic run happens 1050 ms after resume.
        handler.postDelayed(periodicTask, 1050L);
    }

    @Override
    public final void onPause(@NonNull LifecycleOwner owner) {
        // Stops the periodic task and the pending insets task before the page is muted and timers
        // are paused.
        handler.removeCallbacks(periodicTask);
        CookieManager.getInstance().flush();
        setKeepScreenOn(false);
        PonyTownWebClient webClient = (PonyTownWebClient) client;
        webClient.mainHandler
            .removeCallbacks(webClient.insetsTask);
        if (webClient.appInitialized) {
            WebViewBase webView = webClient.webView;
            if (webView != null) {
                // Reads the current volume into the bridge before setting it to 0; swapping the
                // two statements would report 0.
                webView.evaluateJs("Android.setVolume(window.api_getCurrentVolume());"
                    + "window.api_setCurrentVolume(0);");
            }
        }
        pauseTimers();
    }

    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {
        // Any exception during teardown is printed and swallowed, so onDestroy never throws.
        try {
            CookieManager.getInstance().flush();
            clearHistory();
            removeAllViews();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onCreate(@NonNull LifecycleOwner owner) {
        Activity activity = getActivity();
        if (activity instanceof HostActivity) {
            HostActivity hostActivity = (HostActivity) activity;
            ResultRegistry registry = hostActivity.registry;
            // Each launcher is registered under a fixed key and tied to the lifecycle owner,
            // paired with the callback that handles its result.
            googleLogInLauncher = registry.register("PTGoogleLogIn", owner, new MultiModeCallback(),
                new WebViewResultCallback(this, 0));

            externalSaveLauncher = registry.register("PTExternalSave", owner, new MultiModeCallback(1),
                new WebViewResultCallback(this, 1));

            fileChooserLauncher = registry.register("PTFileChooser", owner, new MultiModeCallback(0),
                new RequestCallback(12));
        }
    }

    @Override
    public final void setDisplayMode(int mode) {
        // Does nothing when the mode is unchanged. Otherwise it posts a WebViewTask and stores
        // mode - 1, so mode 2 is saved as 1 and the constructor maps it back to 2.
        if (displayMode != mode) {
            displayMode = mode;
            handler.post(new WebViewTask(this, 0));
            final Context context = getContext();
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
            editor.putInt("IM", mode - 1).apply();
        }
    }

    @Override
    public final void evaluateJs(@NonNull String code) {
        // Wraps the code in try/catch so a script error is logged to the page console. The null
        // callback discards any return value.
        evaluateJavascript("try { " + code + " }catch(ex){ console.error('Error in App-side JS execution:', ex);}", null);
    }

    public final void applySystemUi() {
        // Mode 2 falls back to mode 3 when there is no navigation bar to hide
        if (displayMode == 2 && !hasNavigationBar) {
            // This fallback changes the field directly, so it is neither persisted nor followed by
            // a posted task.
            displayMode = 3;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        int visibility;
        // The flag set is chosen by the ordinal of displayMode. Ordinal 0 hides both bars, ordinal
        // 2 clears all flags, and every other ordinal hides the status bar only.
        switch (EnumOrdinals.ordinal(displayMode)) {
            case 0:
                visibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                break;
            case 2:
                visibility = 0;
                break;
            default:
                visibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // Clears the window-level fullscreen flag so that only the visibility flags below decide
        // what is shown, then requests a layout to apply them.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(visibility);
        requestLayout();
    }

    public final boolean isRectOffscreen(Rect rect) {
        // The comparisons are inclusive, so a rect that only touches an edge counts as offscreen;
        // for example, bottom == 0 returns true.
        return rect.bottom <= 0 || rect.top >= getHeight() || rect.right <= 0 || rect.left >= getWidth();
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        // Drawing after super places the indicator on top of the page. Adding scrollY keeps it
        // pinned to the top of the viewport.
        super.onDraw(canvas);
        final PullGesture gesture = pullGesture;
        switch (EnumOrdinals.ordinal(gesture.mode)) {

            // Spinner while the page reloads
            case 0: {
                float spinProgress = gesture.spinProgress;
                int y = gesture.view.getScrollY();
                float aBase = gesture.arcBase;
                float aOffset = gesture.arcOffset;
                float aSweep = gesture.arcSweep;
                PullPaints paints = gesture.paints;
                float cx = (float) canvas.getWidth() / 2;
                float radius = 50f;

                float t = Math.min(1f, spinProgress);
                float f = 1f - t;
                // Ease 1 - (1-t)^3(2t+1) with t capped at 1. For t = 0.5: f = 0.5, f³ = 0.125,
                // 2t+1 = 2, so the ease is 0.75 and the circle centre sits 262.5 px below the top;
                // at t = 1 it sits 350 px below.
                float cy = (1f - f * f * f * (t * 2 + 1)) * 350f + y;

                canvas.drawCircle(cx, cy, radius, paints.circlePaint);
                canvas.drawArc(cx - radius + 15, cy - radius + 15, cx + radius - 15, cy + radius - 15,
                    aBase + aOffset, aSweep, false, paints.arcPaint);

            }
            break;

            // Arrow following the pull distance
            case 1: {
                float progress = gesture.progress;
                int y = gesture.view.getScrollY();
                // Nearly zero progress draws nothing.
                if (progress <= 0.01f) {
                    break;
                }
                PullPaints paints = gesture.paints;
                float cx = (float) canvas.getWidth() / 2;
                float radius = 50f;

                float t = Math.min(1f, progress);
                float f = 1f - t;
                float ease = 1f - f * f * f * (t * 2 + 1);
                float cy = ease * 350f + y;
                // With full progress the arc starts at 360° and sweeps 300°; at half progress
                // (ease 0.75) it starts at 292.5° and sweeps 225°.
                float startAngle = 90f + ease * 270f;
                float sweep = ease * 300f;

                canvas.drawCircle(cx, cy, radius, paints.circlePaint);
                canvas.drawArc(cx - radius + 15, cy - radius + 15, cx + radius - 15, cy + radius - 15,
                    startAngle, sweep, false, paints.arcPaint);
                // The arrow head sits just past the arc's end, about 3.67° further round, on a
                // radial line from 35 to 40.5 px.
                double angle = startAngle + sweep + 220f / 60;
                float sin = (float) Math.sin(Math.toRadians(angle));
                float cos = (float) Math.cos(Math.toRadians(angle));
                float x0 = cos * 35f + cx;
                float y0 = sin * 35f + cy;
                float x1 = cos * 40.5f + cx;
                float y1 = sin * 40.5f + cy;

                // The radial step is scaled by progress, so the head grows with the pull; at
                // progress 1 it is 5.5 px long.
                float dx = (x1 - x0) * progress;
                float dy = (y1 - y0) * progress;

                Path path = new Path();
                path.moveTo(x0 + dx, y0 + dy);
                // The three corners lie outward along the radius, sideways along the perpendicular
                // (-dy, dx) stretched by 1.2, and inward along the radius.
                path.lineTo(x0 - dy * 1.2f, y0 + dx * 1.2f);
                path.lineTo(x0 - dx, y0 - dy);
                path.close();
                canvas.drawPath(path, paints.arrowPaint);
            }
            break;
        }
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (!((PonyTownWebClient) client).inGame) {
            final PullGesture gesture = pullGesture;
            if (!gesture.pulling) {
                // A pull starts only outside the game, when the page is already at the top and
                // vertical scrolling was clamped. It begins at the last move's y, so progress
                // counts from the point where the overscroll happened.
                if (scrollY == 0 && clampedY) {
                    gesture.setState(2);
                    gesture.pulling = true;
                    gesture.startY = gesture.lastY;
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (displayMode != 3) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    // Once lastTouchY is clamped to the status-bar height, every later move in the
                    // same gesture is consumed too. For example, with a height of 63 and a down at
                    // y = 40, all moves are swallowed until the next down.
                    if (this.lastTouchY <= this.statusBarHeight) {
                        this.lastTouchY = this.statusBarHeight;
                        return true;
                    }
                }
                break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    lastTouchY = event.getY();
                }
                break;
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (((PonyTownWebClient) client).inGame) {
                // In game, a cancel is replayed as an up on a copy so the page sees a release.
                // This returns early and skips the pull handling below.
                MotionEvent mutableEvent = MotionEvent.obtain(event);
                mutableEvent.setAction(MotionEvent.ACTION_UP);
                boolean result = super.onTouchEvent(mutableEvent);
                mutableEvent.recycle();
                return result;
            }
        }
        final PullGesture gesture = pullGesture;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (gesture.pulling) {
                    gesture.pulling = false;
                    // Releasing at 0.7 or more (420 of 600 px) switches to state 1 and reloads the
                    // current url, or calls reload() when there is none. A shorter positive pull
                    // switches to state 3.
                    if (gesture.progress >= 0.7f) {
                        gesture.setState(1);
                        WebView webView = ((PonyTownWebViewImpl) gesture.view);
                        String url = webView.getUrl();
                        if (url == null) {
                            webView.reload();
                        } else {
                            webView.loadUrl(url);
                        }
                    } else if (gesture.progress > 0) {
                        gesture.setState(3);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                gesture.startY = event.getY();
                gesture.pulling = false;
                gesture.setState(3);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                gesture.lastY = event.getY();
                if (gesture.pulling) {
                    // Dragging startY along caps the distance at 600, so progress never exceeds 1;
                    // for example, a 300 px pull gives 0.5.
                    if (gesture.lastY - gesture.startY > 600) {
                        gesture.startY = gesture.lastY - 600;
                    }
                    gesture.progress = (gesture.lastY - gesture.startY) / 600;
                    // Redraws only when progress actually changed.
                    if (gesture.shownProgress != gesture.progress) {
                        gesture.shownProgress = gesture.progress;
                        gesture.view.postInvalidate();
                    }
                    if (gesture.progress > 0) {
                        // Consuming the move keeps WebView from scrolling during the pull. A pull
                        // back to zero or above the start point ends it.
                        return true;
                    }
                    gesture.pulling = false;
                    gesture.setState(3);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private Activity getActivity() {
        return findActivity(getContext());
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // super fills outAttrs first; the changes below then adjust what it reported.
        final InputConnection connection = super.onCreateInputConnection(outAttrs);
        final int inputType = outAttrs.inputType;
        // Except for web password fields, drop auto-complete and no-suggestions, enable auto-correct
        if ((inputType & InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
            outAttrs.inputType = inputType & ~(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
        }
        return connection;
    }

    @Override
    @Keep
    public void onSizeChanged(int w, int h, int ow, int oh) {
        // WebView's own handler is not called here, only through replaySizeChange. Each call
        // cancels the pending run and posts it again 80 ms out, so only the last change in a burst
        // takes effect.
        width = w;
        height = h;
        if (firstSizeChange) {
            oldWidth = ow;
            oldHeight = oh;
        }
        handler.removeCallbacks(sizeChangedRunnable);
        firstSizeChange = false;
        handler.postDelayed(sizeChangedRunnable, 80);
    }

    @Override
    public void setInMultiWindowMode(boolean status) {
        // Only records the flag.
        inMultiWindow = status;
    }

    /**
     * Lets the static replaySizeChange reach WebView's onSizeChanged past this class's override.
     */
    private void superOnSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }
}
