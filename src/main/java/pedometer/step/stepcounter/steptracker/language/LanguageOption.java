/*
 * An immutable pair of name and locale, used as the entries of the OPTIONS table in AppManager.
 * When the locale is null, applyLanguage uses the application context as it is.
 */
package pedometer.step.stepcounter.steptracker.language;

import java.util.Locale;

/**
 * One entry of the language list: its name in its own language, and its locale (null follows the
 * system).
 */
public class LanguageOption {
    private final String name;
    private final Locale locale;

    public LanguageOption(String name, Locale locale) {
        this.name = name;
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale;
    }
}
