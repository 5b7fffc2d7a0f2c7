/*
 * Abstract WebView that declares the operations run on the game page: script evaluation,
 * downloads, auth pages, reload, audio state, multi-window and view mode, and stopping the game.
 * It implements d_2 with empty callbacks, most of which subclasses may override.
 */
package town.pony.game.ui.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import androidx.lifecycle.d_2;
import androidx.lifecycle.s_2;

import mode.ViewMode;

import platform.DownloadRequest;

public abstract class PonyTownContract$PonyTownWebView extends WebView implements d_2 {
    public abstract void downloadFile(DownloadRequest downloadRequest);

    public abstract void evaluateJavascript2(String script);

    public abstract void openAuthUri(Uri uri);

    public abstract void reloadPage();

    public abstract void setAudioPlaying(boolean playing);

    public abstract void setInMultiWindowMode(boolean isInMultiWindowMode);

    public abstract void setViewMode(ViewMode viewMode);

    public abstract void stopGame();

    @Override
    public void a(s_2 owner) {
    }

    @Override
    public void b(s_2 owner) {
    }

    @Override
    public void c(s_2 owner) {
    }

    /**
     * Declared final, so subclasses cannot hook this callback; the same holds for f.
     */
    @Override
    public final void d(s_2 owner) {
    }

    @Override
    public void e(s_2 owner) {
    }

    @Override
    public final void f(s_2 owner) {
    }

    protected PonyTownContract$PonyTownWebView(Context context) {
        super(context);
    }
}
