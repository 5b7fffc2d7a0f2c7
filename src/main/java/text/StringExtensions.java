package text;

import java.util.Locale;

public final class StringExtensions {
    private StringExtensions() {
    }

    public static int indexOf(String text, String part, int start, boolean ignoreCase) {
        if (ignoreCase) {
            return text.toLowerCase(Locale.ROOT).indexOf(part.toLowerCase(Locale.ROOT), start);
        }
        return text.indexOf(part, start);
    }

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
