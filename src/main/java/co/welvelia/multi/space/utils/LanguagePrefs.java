/*
 * Reads the saved language setting through the application instance; it gives an empty string when
 * no language was saved.
 */
package co.welvelia.multi.space.utils;

import co.welvelia.multi.space.CoreApplication;

public class LanguagePrefs {
    public static final String prefsName = "language";
    public static final String languageKey = "language";

    public static String getLanguage() {
        return CoreApplication.getInstance().getSharedPreferences(prefsName, 0).getString(languageKey, "");
    }
}
