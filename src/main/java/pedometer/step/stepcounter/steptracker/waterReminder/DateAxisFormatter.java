/*
 * Turns MPAndroidChart axis values into date labels. Each value is cast to an index into the given
 * list, so 2.7 shows the third date. Indexes outside the list, and null entries, give an empty
 * label.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

public final class DateAxisFormatter extends ValueFormatter {

    private final ArrayList<String> dateList;

    public DateAxisFormatter(ArrayList<String> dateArray) {
        this.dateList = dateArray;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {

        int index = (int) value;
        String strItem = index >= 0 && index < dateList.size() ? dateList.get(index) : null;

        return strItem == null ? "" : strItem;
    }
}
