package api;

import android.os.LocaleList;

/** HTTP headers from the device's locales (API 24+). */
public final class LocaleHeaders {

    private LocaleHeaders() {}

    /** The default locales, most preferred first, as an Accept-Language value ("en-US,fr-FR"). */
    public static String acceptLanguage() {
        return LocaleList.getAdjustedDefault().toLanguageTags();
    }
}
