/*
 * Fakes a phone with a step counter, then feeds sensor readings with `walkTo`. It checks the count
 * on both the step tab and the steps screen, the row saved in the DAO, re-initialisation after a
 * permission grant, and a day over 25,000 steps. It ends with the start button's permission flow.
 * The count is today's stored steps plus the sensor reading minus the baseline kept in
 * "step_count_system_init". `settle` runs between steps so queued work finishes.
 */
package pedometer.step.stepcounter.steptracker.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.steps.StepTestSupport.text;
import static pedometer.step.stepcounter.steptracker.steps.StepTestSupport.walkTo;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import common.datetime.util.DurationFormatter;
import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.p.repository.StepDao;
import pedometer.steps.stepcounter.steptracker.R;

/** Sensor readings become today's steps on the step tab and the steps screen, saved in t_step. */
@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {

    @Test
    public void readingsAddOnlyTheStepsSinceTheStoredBaseline() {
        StepTestSupport.phoneWithStepCounter();
        long today = DurationFormatter.toDayNumber(System.currentTimeMillis());
        // Today is already stored with 1000 steps and 600,000 ms (10 min) of walking time.
        StepDao.saveStep(new StepBean(today, 1000, 600000));
        // The counter stood at 5000 at the last save of the previous run.
        Prefs.getGlobalPrefs().edit().putInt("step_count_system_init", 5000).commit();
        AppTestSupport.agreed();
        StepTestSupport.settle();
        Activity tab = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab.findViewById(R.id.nav_steps).performClick();
        StepActivity screen = Robolectric.buildActivity(StepActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        assertEquals("1000", text(screen, R.id.curr_day_steps_count));

        // 6500 − 5000 baseline = 1500 new steps, plus the stored 1000, gives 2500. The tab and the
        // screen both show it.
        walkTo(6500);
        assertEquals("2500", text(screen, R.id.curr_day_steps_count));
        assertEquals("2500", text(tab, R.id.curr_day_steps_count));
        assertEquals("1.00", text(screen, R.id.curr_day_walk_distance)); // 2500 x 65 cm = 1.625 km
        assertEquals("mi", text(screen, R.id.curr_day_walk_unit)); // US locale
        assertEquals("73.41", text(screen, R.id.curr_day_burn_heat)); // 55 kg x 1.625 km x 0.8214
        assertEquals("22", text(screen, R.id.curr_day_walk_time)); // 10 min + 1500 x 500 ms

        walkTo(6600);
        // Advancing the main looper 31 s lets the periodic save run, so the stored row reaches
        // 6600 − 5000 + 1000 = 2600.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        StepTestSupport.settle();
        assertEquals(2600, StepDao.querySteps(today, today).get(today).getSteps());

        // A granted permission re-initialises the counter, which loads today again.
        screen.onRequestPermissionsResult(1, new String[0], new int[] {0});
        StepTestSupport.settle();
        walkTo(6700);
        assertEquals("2700", text(screen, R.id.curr_day_steps_count));

        // A day of over 25,000 steps stays when the steps screen opens again.
        walkTo(34000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        StepTestSupport.settle();
        assertEquals("30000", text(Robolectric.buildActivity(StepActivity.class).setup().get(), R.id.curr_day_steps_count));

        // The step tab's start button asks for the permission: a grant switches the step
        // notification on, a denial opens the app's settings page.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SharedPreferences prefs = tab.getSharedPreferences("user_pref", 0);
        prefs.edit().putBoolean("notification_step_switch", false).commit();
        answerStartButton(tab, PackageManager.PERMISSION_GRANTED);
        assertTrue(prefs.getBoolean("notification_step_switch", false));
        answerStartButton(tab, PackageManager.PERMISSION_DENIED);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(tab).getNextStartedActivity().getAction());
    }

    /**
     * Clicks the start button, takes the request Robolectric recorded, and answers it with that
     * request's own code and permissions so the activity matches it. It then settles the queued
     * work.
     */
    private static void answerStartButton(Activity tab, int result) {
        tab.findViewById(R.id.btn_start_step).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(tab).getLastRequestedPermission();
        tab.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        StepTestSupport.settle();
    }
}
