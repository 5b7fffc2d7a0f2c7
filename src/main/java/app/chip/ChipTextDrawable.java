package app.chip;

import android.graphics.drawable.Drawable;

import text.TextDelegate;

/** The drawable of a chip that draws the chip's text. */
public abstract class ChipTextDrawable extends Drawable implements TextDelegate {

    /** Whether text replaces the chip's own. */
    public boolean useOwnText;
    public CharSequence text;

    /** Fits the bounds to the text again. */
    public abstract void updateSize();
}
