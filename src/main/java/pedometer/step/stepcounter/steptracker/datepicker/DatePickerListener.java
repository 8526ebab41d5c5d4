/*
 * Single callback given the chosen day, both for taps and for selections made in code.
 */
package pedometer.step.stepcounter.steptracker.datepicker;

import org.joda.time.DateTime;

/**
 * Told by HorizontalPicker which day is selected.
 */
public interface DatePickerListener {
    void onDateSelected(DateTime dateSelected);
}
