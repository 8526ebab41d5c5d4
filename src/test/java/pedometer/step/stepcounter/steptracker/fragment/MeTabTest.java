/*
 * Checks the me tab inside the main screen: the default step and water targets, the two
 * notification switches and their stored preferences, the target dialogs, the rows that open other
 * screens, the share intent, and its event bus subscription. The main activity is built once, and
 * every click is checked through its shadow's queue of started activities, which is first drained
 * so that each later read matches one click.
 */
package pedometer.step.stepcounter.steptracker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.weightTracker.WeightTrackerTest.text;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.dialog.StepTargetDialog;
import pedometer.step.stepcounter.steptracker.dialog.WaterTargetDialog;
import pedometer.step.stepcounter.steptracker.me.AboutUsActivity;
import pedometer.step.stepcounter.steptracker.me.FeedbackActivity;
import pedometer.step.stepcounter.steptracker.report.ReportActivity;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterReminderSettingActivity;
import pedometer.steps.stepcounter.steptracker.R;

/** The me tab: both targets, both switches, and every row with a case. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void meTabShowsTargetsTogglesSwitchesAndOpensItsRows() {
        StepApplication app = AppTestSupport.agreed();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowActivity shadow = shadowOf(main);
        while (shadow.getNextStartedActivity() != null) ;
        // Fresh preferences give a step target of 10000 and a water target of 2000.
        assertEquals("10000", text(main, R.id.target_step_count));
        assertEquals("2000", text(main, R.id.target_data));

        SharedPreferences user = app.getSharedPreferences("user_pref", 0);
        View step = main.findViewById(R.id.step_setting_item_notification_switch);
        boolean stepWas = step.isSelected();
        step.performClick();
        // Passing the old state as the default makes the assertion fail unless the click really
        // wrote the flipped value.
        assertEquals(!stepWas, user.getBoolean("notification_step_switch", stepWas));
        View water = main.findViewById(R.id.water_notification_switch);
        assertTrue(water.isSelected());
        water.performClick();
        // The default of true means the preference must have been written as false, and the switch
        // view must be deselected too.
        assertFalse(water.isSelected() || user.getBoolean("notification_water_switch", true));

        main.findViewById(R.id.me_step_target).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof StepTargetDialog);
        main.findViewById(R.id.me_water_target).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaterTargetDialog);
        // The two arrays are parallel: each row at index i must open the screen class at the same
        // index.
        int[] rows = {R.id.me_report, R.id.water_setting_reminder, R.id.me_about, R.id.me_feedback};
        Class<?>[] screens = {ReportActivity.class, WaterReminderSettingActivity.class, AboutUsActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        main.findViewById(R.id.me_share).performClick();
        // The share row starts a chooser, and the intent to share sits inside it as its extra
        // intent.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));

        // Leaving the main screen ends the me tab's subscription.
        Fragment me = null;
        // Finds the me tab among the fragments; if none is found, me stays null and the
        // registration check fails.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) if (tab instanceof MeFragment) me = tab;
        assertTrue(EventBus.getDefault().isRegistered(me));
        // Destroying the main activity must unregister the me tab from the default event bus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(me));
    }
}
