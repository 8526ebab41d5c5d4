/*
 * Sets the daily water target through the water screen's dialog and follows it to three places:
 * the water screen, the me tab in MainActivity and the water section of notification 89. 500 ml is
 * stored for today before the app starts, so the notification's figures can be checked against the
 * new target. AsyncTasks run inline, so writes land before the assertions.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.steps.stepcounter.steptracker.R;

/** The water target, set on the water screen, shows there, on the me tab and in the notification. */
@RunWith(RobolectricTestRunner.class)
public class WaterTargetTest {

    @Test
    public void savedTargetShowsOnTheWaterScreenTheMeTabAndTheNotification() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Stored under today's date key in the water_intake preferences; commit writes it before
        // MainActivity reads it.
        app.getSharedPreferences("water_intake", 0).edit().putInt(AppUtils.getCurrentDate(), 500).commit();
        AppTestSupport.agreed();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.content_main_lucky_btn).performClick();
        Activity water = Robolectric.buildActivity(WaterSettingActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // MainActivity is stopped while the water screen is in front, so its later restart must
        // re-read the target.
        main.pause().stop();
        // 2000 is the target shown before one is set.
        assertEquals("2000", text(water, R.id.target_data));

        water.findViewById(R.id.setting_target_intake).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.water_target_input);
        // 49 is refused: the alert toast shows and the dialog stays open for another try.
        input.setText("49");
        dialog.findViewById(R.id.water_target_input_ok_btn).performClick();
        assertEquals(app.getString(R.string.common_input_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        input.setText("2500");
        dialog.findViewById(R.id.water_target_input_ok_btn).performClick();
        // An accepted value closes the dialog and updates the water screen at once.
        assertFalse(dialog.isShowing());
        assertEquals("2500", text(water, R.id.target_data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View notification = shadowOf(manager).getNotification(89).contentView.apply(app, new FrameLayout(app));
        assertEquals("500ml", ((TextView) notification.findViewById(R.id.water_line2)).getText().toString());
        // Progress is intake over target: 500 / 2500 = 20%.
        assertEquals("20%", ((TextView) notification.findViewById(R.id.water_progress_text)).getText().toString());

        water.finish();
        // Restarting and resuming MainActivity brings the new target onto the me tab.
        main.restart().resume();
        assertEquals("2500", text(main.get(), R.id.target_data));
    }

    /**
     * Casts without a check, so an id that is not a TextView throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
