package support;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.lang.ref.WeakReference;

/** The activity, held weakly, and a generic web uri: apps that open it are plain browsers. */
public final class AppContext {
    public final WeakReference<Context> contextRef;
    public final Uri targetUri = Uri.parse("http://www.example.com");

    public AppContext(Activity activity) {
        this.contextRef = new WeakReference<>(activity);
    }
}
