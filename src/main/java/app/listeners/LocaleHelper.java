/*
 * Reads the current UI language and forces a stored one onto a context. applyLanguage saves the
 * code under forceLanguageRuntime. For a non-empty code it also sets the default locale and
 * returns a context with that configuration. applySavedLanguage feeds it the stored code, and an
 * empty code leaves the system language in place.
 */
package app.listeners;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.talbeto.chatbot.Prefs;

import java.util.HashMap;
import java.util.Locale;

public final class LocaleHelper {

    public static final HashMap<String, String> languageNames = new HashMap<>();

    static {
        // Each name is written in its own language, for example "de" maps to "Deutsch", not
        // "German".
        for (String code : new String[]{"en", "ar", "de", "es", "fr", "it", "ja", "ko", "pl", "pt", "ru", "tr", "zh"}) {
            languageNames.put(code, new Locale(code).getDisplayLanguage(new Locale(code)));
        }
    }

    public static String getLanguageCode(Context context) {
        Locale locale;
        Configuration config = context.getResources().getConfiguration();
        // From API 24 the first locale in the list is used, falling back to the system default
        // list when the list is empty. Older versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = config.getLocales();
            if (localeList.isEmpty()) {
                localeList = LocaleList.getDefault();
            }
            locale = localeList.get(0);
        } else {
            locale = config.locale;
        }
        return locale.getLanguage();
    }

    public static Context applySavedLanguage(Context context) {
        String langCode = Prefs.getOrPutString(context, "forceLanguageRuntime", "", false, "");
        return applyLanguage(context, langCode);
    }

    public static Context applyLanguage(Context context, String langCode) {
        // The code is written back even when it was just read from the store, so
        // applySavedLanguage re-saves the same value.
        Prefs.getOrPutString(context, "forceLanguageRuntime", "", true, langCode);
        if (!langCode.isEmpty()) {
            Locale locale = new Locale(langCode);
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            // The current configuration is copied, so only the locale changes while all other
            // settings are kept.
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(locale);
            return context.createConfigurationContext(config);
        }
        // An empty code returns the given context unchanged.
        return context;
    }
}
