package pedometer.step.stepcounter.steptracker.waterReminder;

import java.util.ArrayList;

public final class DateAxisFormatter extends c.b.a.a.e.e_2 {

    private final ArrayList<String> dateList;

    public DateAxisFormatter(ArrayList<String> dateArray) {
        this.dateList = dateArray;
    }

    @Override
    public String a(float value, c.b.a.a.c.a_2 axis) {

        // The axis value is truncated, so 2.9 reads entry 2. A null lookup gives an empty label.
        int index = (int) value;
        String strItem = e.g.g_2.g(dateList, index);

        return strItem == null ? "" : strItem;
    }
}
