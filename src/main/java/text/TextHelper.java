package text;

import java.lang.ref.WeakReference;

/** Measures text for its delegate; dirty until measured again. */
public final class TextHelper {

    public boolean dirty;
    public WeakReference<TextDelegate> delegate;
}
