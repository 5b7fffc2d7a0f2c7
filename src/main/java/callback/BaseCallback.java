package callback;

import android.content.Intent;
import android.graphics.Typeface;

import activity.BaseActivity;

/** A result contract (intent out, parsed result back) that can also follow a font request. */
public abstract class BaseCallback {
    public abstract Intent createIntent(BaseActivity context, Object input);

    public abstract Object parseActivityResult(Intent intent, int resultCode);

    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
    }

    public void onFontRetrievalFailed(int reason) {
    }
}
