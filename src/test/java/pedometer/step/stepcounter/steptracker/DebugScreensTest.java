/*
 * Drives the debug screen with Robolectric and checks that its settings reach other screens. A
 * click on the repeat-times entry only records an intent, so `choose` builds the picker from that
 * intent and clicks one option. The workout screen is then built, and the main looper clock is
 * moved forward so its posted timers run. The same debug activity is reused for both picker rounds
 * and then opens the reminder preview, where a long press must post a notification and show a
 * toast.
 */
package pedometer.step.stepcounter.steptracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.excercise.DebugSetActionTimesActivity;
import pedometer.step.stepcounter.steptracker.excercise.special.SpecialExerciseActivity;
import pedometer.step.stepcounter.steptracker.me.ReminderDebugActivity;
import pedometer.steps.stepcounter.steptracker.R;

/** The debug screen's repeat-times choice and reminder notification preview. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * Robolectric records the picker's intent without starting it, so the picker is built from the
     * recorded intent; `isFinishing` proves the option click was handled and closed the picker.
     */
    private static void choose(DebugActivity debug, int option) {
        debug.findViewById(R.id.set_action_repeatAndDuration).performClick();
        DebugSetActionTimesActivity screen = Robolectric.buildActivity(DebugSetActionTimesActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().get();
        screen.findViewById(option).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void repeatTimesTakeEffectInTheWorkoutAndALongPressShowsAReminder() throws Exception {
        StepApplication app = AppTestSupport.agreed();
        // Leaves an empty file under the music name in the app's files directory, so the workout
        // starts with that file already present.
        new File(app.getFilesDir(), "workout_bgm.mp3").createNewFile();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        choose(debug, R.id.repeat_2);
        SpecialExerciseActivity workout = Robolectric.buildActivity(SpecialExerciseActivity.class,
                SpecialExerciseActivity.newIntent(app, ActionKind.KIND_101.getId(), 0)).setup().get();
        // Eleven seconds of looper time let the workout's posted work run. The title then starts
        // with "0/2 ", whose 2 is the repeat count chosen just above.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(((TextView) workout.findViewById(R.id.exercise_title)).getText().toString().startsWith("0/2 "));

        choose(debug, R.id.go_finish_directly);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The mode comes from a static getter, so it shows where the workout built above ended up
        // after the direct-finish choice, with no reference to that activity needed.
        assertEquals(5, SpecialExerciseActivity.getMode());

        debug.findViewById(R.id.see_reminder_notify_activity).performClick();
        ReminderDebugActivity screen = Robolectric.buildActivity(ReminderDebugActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.debug_item_yoga).performLongClick();
        // Takes the first notification on the shadow manager, which assumes the long press is the
        // only thing that posted one.
        Notification shown = shadowOf(screen.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Yoga", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("notification", ShadowToast.getTextOfLatestToast());
    }
}
