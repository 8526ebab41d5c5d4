/*
 * Opens the step settings from the steps screen and drives the target dialog. Values outside
 * 1000..50000 get a toast and leave the dialog open. An accepted target reaches settings, the main
 * tab, the steps screen's button and the chart's limit line. It then sets the lower bound from the
 * steps screen and uses the reset dialog to replace today's count. Later readings add onto the
 * reset value.
 */
package pedometer.step.stepcounter.steptracker.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.steps.StepTestSupport.text;
import static pedometer.step.stepcounter.steptracker.steps.StepTestSupport.walkTo;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.datetime.util.DurationFormatter;
import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.p.repository.StepDao;
import pedometer.steps.stepcounter.steptracker.R;

/** The step target dialog (1000..50000) and the reset dialog. */
@RunWith(RobolectricTestRunner.class)
public class StepTargetResetTest {

    @Test
    public void targetWithinBoundsReachesEveryScreenAndResetReplacesToday() {
        StepTestSupport.phoneWithStepCounter();
        AppTestSupport.agreed();
        StepTestSupport.settle();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StepActivity screen = Robolectric.buildActivity(StepActivity.class).setup().get();
        screen.findViewById(R.id.title_bar_setting).performClick();
        Activity settings = Robolectric.buildActivity(StepSettingActivity.class,
                shadowOf(screen.getApplication()).getNextStartedActivity()).setup().get();
        // Before any change, the target shows 10000.
        assertEquals("10000", text(settings, R.id.target_step_count));

        settings.findViewById(R.id.step_setting_item_target).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 999 and 50001 sit one past each bound: a toast appears and the dialog stays showing.
        for (String refused : new String[] {"999", "50001"}) {
            ok(dialog, R.id.height_input, refused);
            assertEquals(settings.getString(R.string.common_input_alert), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // 50000, the upper bound, is accepted and closes the dialog. Every screen, already open,
        // then shows it.
        ok(dialog, R.id.height_input, "50000");
        assertFalse(dialog.isShowing());
        assertEquals("50000", text(settings, R.id.target_step_count));
        assertEquals("50000", text(main, R.id.target_step_count));
        assertEquals("Target: 50000", text(screen, R.id.curr_day_target_btn));
        BarChart chart = screen.findViewById(R.id.graph_bar_chart);
        assertEquals(50000f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
        // The target button on the steps screen opens the same input dialog, and the lower bound,
        // 1000, lands in StepManager.
        screen.findViewById(R.id.curr_day_target_btn).performClick();
        ok(ShadowDialog.getLatestDialog(), R.id.height_input, "1000");
        assertEquals(1000, StepManager.getInstance().getStepTarget());

        // The two readings, 8000 then 8300, make 300 steps counted before the reset.
        walkTo(8000);
        walkTo(8300);
        screen.findViewById(R.id.reset_step).performClick();
        // The reset sets today to 2500 outright. The next 100 steps show 2600, while the stored
        // row still holds the 2500 written at the reset.
        ok(ShadowDialog.getLatestDialog(), R.id.step_input, "2500");
        assertEquals("2500", text(screen, R.id.curr_day_steps_count));
        walkTo(8400);
        assertEquals("2600", text(screen, R.id.curr_day_steps_count));
        long today = DurationFormatter.toDayNumber(System.currentTimeMillis());
        assertEquals(2500, StepDao.querySteps(today, today).get(today).getSteps());
    }

    /**
     * Types the value into the given input and presses height_input_ok_btn. The reset dialog's OK
     * button uses that same id.
     */
    private static void ok(Dialog dialog, int input, String value) {
        ((EditText) dialog.findViewById(input)).setText(value);
        dialog.findViewById(R.id.height_input_ok_btn).performClick();
    }
}
