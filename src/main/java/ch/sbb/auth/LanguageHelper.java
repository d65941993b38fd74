package ch.sbb.auth;

import java.util.Locale;

/**
 * Language for pages of the sign-in service: the device language when the service offers it,
 * English otherwise.
 */
public final class LanguageHelper {
    private LanguageHelper() {
    }

    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        switch (language) {
            case "de":
            case "fr":
            case "it":
                return language;
            default:
                return "en";
        }
    }
}
