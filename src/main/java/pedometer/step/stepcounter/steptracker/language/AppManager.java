/*
 * A lazily created singleton whose init must run first: it reads the saved index, falls back to 0
 * when the index is out of range, and builds the context. Changing the language takes three calls,
 * in an order the caller decides. setLanguageIndex sets the index in memory, applyLanguage
 * rebuilds getContext() from it, and persistLanguage saves an index for the next init.
 * getContext() returns null before init.
 */
package pedometer.step.stepcounter.steptracker.language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import pedometer.step.stepcounter.steptracker.data.Prefs;

/**
 * The app's context in the chosen language. Index 0 follows the system; the choice is kept in
 * global_sp.
 */
public class AppManager {
    private static final String KEY_LANGUAGE_INDEX = "language_index";
    private static final LanguageOption[] OPTIONS = {
            new LanguageOption("System default", null),
            new LanguageOption("English", Locale.ENGLISH),
            new LanguageOption("Deutsch", Locale.GERMAN),
    };

    private static AppManager instance;

    private Context appContext;
    private Context context;
    private int languageIndex;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        languageIndex = Prefs.getGlobalPrefs().getInt(KEY_LANGUAGE_INDEX, 0);
        // A saved value out of range, such as 5 with three options, falls back to the system
        // language.
        if (languageIndex < 0 || languageIndex >= OPTIONS.length) {
            languageIndex = 0;
        }
        applyLanguage();
    }

    public Context getContext() {
        return context;
    }

    public int getCurrentLanguageIndex() {
        return languageIndex;
    }

    public String getLanguageName(int index) {
        // The index is not checked; one outside OPTIONS throws ArrayIndexOutOfBoundsException.
        return OPTIONS[index].getName();
    }

    public CharSequence[] getLanguageNames() {
        CharSequence[] names = new CharSequence[OPTIONS.length];
        for (int i = 0; i < OPTIONS.length; i++) {
            names[i] = OPTIONS[i].getName();
        }
        return names;
    }

    public void setLanguageIndex(int index) {
        // This neither checks the range, nor rebuilds the context, nor saves the index.
        languageIndex = index;
    }

    public LanguageOption getLanguageOption(int index) {
        return OPTIONS[index];
    }

    /** Rebuilds getContext() for the current index; the system's locale needs no wrapper. */
    public void applyLanguage() {
        Locale locale = OPTIONS[languageIndex].getLocale();
        if (locale == null) {
            context = appContext;
            return;
        }
        // Only the locale is overridden (fontScale 0 = unset), so the rest keeps following the device.
        Configuration config = new Configuration();
        config.fontScale = 0;
        config.setLocale(locale);
        // This returns a new context; the resources of appContext itself stay unchanged.
        context = appContext.createConfigurationContext(config);
    }

    public void persistLanguage(int index) {
        // apply writes in the background, and the in-memory index is left as it is.
        Prefs.getGlobalPrefs().edit().putInt(KEY_LANGUAGE_INDEX, index).apply();
    }
}
