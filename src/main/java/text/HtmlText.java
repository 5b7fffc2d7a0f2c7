/*
 * Parses HTML into styled text, passing the legacy flag on API 24 and later.
 */
package text;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/** Styled text from HTML. */
public final class HtmlText {

    private HtmlText() {}

    public static Spanned fromHtml(String html) {
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }
}
