/*
 * Immutable event wrapping one LanguageOption, which is set once in the constructor and never
 * replaced afterwards.
 */
package pedometer.step.stepcounter.steptracker.language.events;

import pedometer.step.stepcounter.steptracker.language.LanguageOption;

public class LanguageChangeEvent {
    private final LanguageOption option;

    /**
     * option is the language the user has just picked.
     */
    public LanguageChangeEvent(LanguageOption option) {
        this.option = option;
    }
}
