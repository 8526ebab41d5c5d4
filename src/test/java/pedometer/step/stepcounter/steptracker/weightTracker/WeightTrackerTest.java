/*
 * Opens the weight tracker from MainActivity's drawer and enters a height, a weight and three
 * dated weights through its dialogs. It checks the formatted values, the BMI and the chart. The
 * expected strings use feet, inches and pounds, so they hold only where the host locale picks
 * those units. The chart's last two points are read by reflection from its data field and compared
 * with day numbers counted from the epoch.
 */
package pedometer.step.stepcounter.steptracker.weightTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.steps.stepcounter.steptracker.R;

/** Drawer → weight tracker: height in ft+in, weight in lb (the host's US locale), BMI, a weight for a picked day and for today. */
@RunWith(RobolectricTestRunner.class)
public class WeightTrackerTest {

    /**
     * Clicks the button that opens a dialog, fills inputs[i] with values[i] in order, then presses
     * ok. It returns the dialog so a caller can check that it stayed open on bad input. values
     * must be at least as long as inputs, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static Dialog enter(Activity a, int button, int ok, int[] inputs, String... values) {
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < inputs.length; i++) ((EditText) d.findViewById(inputs[i])).setText(values[i]);
        d.findViewById(ok).performClick();
        return d;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerOpensTrackerThatKeepsHeightWeightBmiAndDatedWeights() {
        AppTestSupport.agreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer's nav_meal item is what starts WeightTrackerActivity.
        main.findViewById(R.id.nav_meal).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity tracker = Robolectric.buildActivity(WeightTrackerActivity.class, next).setup().get();
        assertEquals("Weight tracker", text(tracker, R.id.title_bar_text));

        enter(tracker, R.id.personal_height_btn, R.id.height_input_ok_btn,
                new int[]{R.id.height_input_ft, R.id.height_input_in}, "5", "10");
        assertEquals("5 ft 10.0 in", text(tracker, R.id.personal_height_str));
        enter(tracker, R.id.personal_weight_btn, R.id.weight_input_ok_btn, new int[]{R.id.weight_input}, "154");
        assertEquals("154.0 lb", text(tracker, R.id.personal_weight_str));
        // 5 ft 10 in is 1.778 m and 154 lb is 69.85 kg, so the BMI is 69.85 / 1.778² ≈ 22.1, which
        // falls in the healthy band.
        assertEquals("22.1", text(tracker, R.id.personal_bmi_value));
        assertEquals("Healthy weight", text(tracker, R.id.personal_bmi_desc));

        // The picker starts on today; tapping the cell before it picks yesterday.
        tracker.findViewById(R.id.add_weight_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // The day cells sit two levels down, under the picker's first child.
        ViewGroup days = (ViewGroup) ((ViewGroup) ((ViewGroup) add.findViewById(R.id.date_picker)).getChildAt(0)).getChildAt(0);
        days.getChildAt(295).performClick();
        ((EditText) add.findViewById(R.id.add_weight_input)).setText("156");
        add.findViewById(R.id.add_weight_ok_btn).performClick();
        // A lone dot is not a number, so the alert toast shows and the dialog stays up.
        Dialog bad = enter(tracker, R.id.add_weight_btn, R.id.add_weight_ok_btn, new int[]{R.id.add_weight_input}, ".");
        assertEquals(tracker.getString(R.string.common_input_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isShowing());
        enter(tracker, R.id.add_weight_btn, R.id.add_weight_ok_btn, new int[]{R.id.add_weight_input}, "155");

        LineChart chart = tracker.findViewById(R.id.personal_weight_chart);
        List<Entry> entries = ReflectionHelpers.<LineData>getField(chart, "data").getDataSets().get(0).getEntries();
        // Whole UTC days since the epoch, the unit the chart's x values use.
        long today = System.currentTimeMillis() / 86400000L;
        Entry last = entries.get(entries.size() - 1), before = entries.get(entries.size() - 2);
        // The last point is today's 155 lb and the one before it is yesterday's 156 lb; the 0.05
        // tolerance allows for float rounding.
        assertEquals(today, (long) last.getX());
        assertEquals(155f, last.getY(), 0.05f);
        assertEquals(today - 1, (long) before.getX());
        assertEquals(156f, before.getY(), 0.05f);
        // UTC is set so the expected MM/dd matches the label the formatter derives from a UTC day
        // number.
        SimpleDateFormat day = new SimpleDateFormat("MM/dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(day.format(new Date()), chart.getXAxis().getValueFormatter().getAxisLabel(last.getX(), chart.getXAxis()));
    }
}
