/*
 * Runs an exercise session that resumes at a course's last action and checks what the finish
 * screen does. The test first seeds an install time four days back, stored totals for today and
 * yesterday, and a saved action index on the last item. It then builds the run screen, skips its
 * opening break and lets the main looper play the action out. It waits on the background handler,
 * checks that only today's stored total grew, and checks that the finish card shows no rate card
 * but a first card that opens a share chooser.
 */
package pedometer.step.stepcounter.steptracker.excercise.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.datetime.util.DurationFormatter;
import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.base.BackgroundHandler;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.excercise.Accumulator;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.excercise.special.SpecialExerciseActivity;
import pedometer.step.stepcounter.steptracker.p.repository.ExerciseDao;
import pedometer.steps.stepcounter.steptracker.R;

/** Continued at its last action after a restart: finish, time added to today's stored row, share card after 3 days. */
@RunWith(RobolectricTestRunner.class)
public class FinishCardTest {

    @Test
    public void lastActionFinishesAddsTimeAndOffersShareAfterThreeDays() throws Exception {
        StepApplication app = AppTestSupport.agreed();
        // An empty music file is made in the app's files directory before the run; the assertion
        // fails if one is already there.
        assertTrue(new File(app.getFilesDir(), "workout_bgm.mp3").createNewFile());
        // Four days back puts the install time past the three days that the share card waits for.
        Prefs.getGlobalPrefs().edit().putLong("first_install_millis",
                System.currentTimeMillis() - Duration.ofDays(4).toMillis()).commit();
        long today = DurationFormatter.toDayNumber(System.currentTimeMillis());
        ExerciseDao.saveExercise(new Accumulator(today, 60000));
        // Yesterday's row is a control: it must stay at 5000 while only today's row grows.
        ExerciseDao.saveExercise(new Accumulator(today - 1, 5000));
        ActionKind kind = ActionKind.KIND_105;
        int last = kind.getItems().length - 1;
        // With the saved index on the last item, the run continues there instead of at the first
        // action.
        ExerciseHistory.getInstance().setActionIndex(kind.getId(), last);

        SpecialExerciseActivity run = Robolectric.buildActivity(SpecialExerciseActivity.class,
                SpecialExerciseActivity.newIntent(app, kind.getId(), 0)).setup().get();
        run.findViewById(R.id.break_skip).performClick();
        // Idles the last action's duration plus two spare seconds; a duration of 30 idles 32
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(kind.getDurations()[last] + 2));
        assertTrue(run.getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof FinishFragment);
        // The latch counts down only when this posted task runs, so the test relies on the save
        // being queued on the same handler ahead of it.
        CountDownLatch saved = new CountDownLatch(1);
        BackgroundHandler.post(saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        // The expected total is the seeded 60000 ms plus the last duration in milliseconds; a
        // duration of 30 gives 90000.
        assertEquals(60000 + 1000L * kind.getDurations()[last], ExerciseDao.queryExercises(today, today).get(today).getTotal());
        assertEquals(5000, ExerciseDao.queryExercises(today - 1, today).get(today - 1).getTotal());

        // No rate card is shown here, while the full-course run does click one, so the container's
        // first child is expected to be the share card.
        assertNull(run.findViewById(R.id.rate_card_feedback));
        ((ViewGroup) run.findViewById(R.id.finish_card_container)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(run).getNextStartedActivity().getAction());
    }
}
