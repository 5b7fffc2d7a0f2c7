/*
 * Text view that, after applying a text appearance style, also applies a line height read from
 * that style when the theme allows it.
 */
package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import compat.CompatTextView;
import res.Styleables;
import themes.ThemeAttrs;

import town.pony.game.R;

public final class LineHeightTextView extends CompatTextView {
    public LineHeightTextView(Context context, AttributeSet set, int variation) {
        super(context, set, variation);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The theme flag defaults to true when the attribute is missing, so the line height is
        // applied unless the theme turns it off.
        if (ThemeAttrs.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray array = context.getTheme().obtainStyledAttributes(resId, Styleables.textAppearance);
            // Index 1 of the style attributes is tried before index 2. A result of -1 means
            // neither gave a size, and the current line height is kept.
            int lineheight = resolveDimensionPixelSize(this.getContext(), array, 1, 2);
            array.recycle();
            if (lineheight >= 0) {
                this.setLineHeight(lineheight);
            }
        }
    }

    public static int resolveDimensionPixelSize(Context ctx, TypedArray array, int... indices) {
        int value = -1;

        // Stops at the first index that gives a non-negative size; with no indices the result
        // stays -1.
        for(int i = 0; i < indices.length && value < 0; ++i) {
            int index = indices[i];
            final TypedValue refValue = new TypedValue();
            // A theme attribute reference is resolved through the current theme before its
            // dimension is read. A plain value is read directly, giving -1 if it is missing.
            if (array.getValue(index, refValue) && refValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray lineHeightOverride = ctx.getTheme().obtainStyledAttributes(new int[]{refValue.data});
                value = lineHeightOverride.getDimensionPixelSize(0, -1);
                lineHeightOverride.recycle();
            } else {
                value = array.getDimensionPixelSize(index, -1);
            }
        }

        return value;
    }
}
