/*
 * Runs one course end to end through its detail and run screens, with Robolectric's main looper
 * standing in for wall-clock time. The first session passes the ready break, a held pause and the
 * first action, then rests, holds that rest through a pause and the quit dialog, and quits. The
 * detail screen then offers to continue, and the second session skips every rest and plays the
 * remaining actions to the finish screen. After the background handler drains, today's stored
 * total must equal the planned time of all actions from both sessions. A last part checks that
 * background music which fails to load is released and built again on the next start.
 */
package pedometer.step.stepcounter.steptracker.excercise.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import common.datetime.util.DurationFormatter;
import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.SpecialActivity;
import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.base.BackgroundHandler;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.excercise.result.FinishFragment;
import pedometer.step.stepcounter.steptracker.excercise.voice.ExerciseAudio;
import pedometer.step.stepcounter.steptracker.me.FeedbackActivity;
import pedometer.step.stepcounter.steptracker.p.repository.ExerciseDao;
import pedometer.steps.stepcounter.steptracker.R;

/** A course run by its timers, quit in a rest, continued to the finish; both sessions' time adds up. */
@RunWith(RobolectricTestRunner.class)
public class RunCourseTest {
    /**
     * Every helper and assertion reads its items and durations from this one course.
     */
    private static final ActionKind KIND = ActionKind.KIND_105;

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Fragment screen(SpecialExerciseActivity run) {
        return run.getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Planned milliseconds for action i: items with several images count 4000 ms per duration
     * unit, others 1000 ms. A duration of 30 plans 120000 ms with several images and 30000 ms
     * without.
     */
    private static long planned(int i) {
        return (KIND.getItems()[i].hasMultipleImages() ? 4000L : 1000L) * KIND.getDurations()[i];
    }

    /** Robolectric's media players add a little drift to each tick, hence the spare seconds. */
    private static void runAction(int i) {
        // A planned time of 120000 ms idles 122 seconds.
        idle(planned(i) / 1000 + 2);
    }

    /**
     * Starts a run from the detail screen by clicking its start button and building the run screen
     * from the intent that the click started. The detail screen is paused and stopped as if
     * covered, which is the state that the later restart call resumes it from.
     */
    private static ActivityController<SpecialExerciseActivity> start(ActivityController<SpecialActivity> course) {
        course.get().findViewById(R.id.day_start_btn).performClick();
        course.pause().stop();
        return Robolectric.buildActivity(SpecialExerciseActivity.class,
                shadowOf(course.get()).getNextStartedActivity()).setup();
    }

    @Test
    public void courseRunsThroughItsScreensAndKeepsProgressAndTime() throws Exception {
        StepApplication app = AppTestSupport.agreed();
        // The music is there already, so the session asks no host for it.
        assertTrue(new File(app.getFilesDir(), "workout_bgm.mp3").createNewFile());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every media player shadow as it is created, so that later checks can index
        // players by creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        int n = KIND.getItems().length;
        ActivityController<SpecialActivity> detail = Robolectric.buildActivity(SpecialActivity.class,
                SpecialActivity.createIntent(app, 0, KIND.getId())).setup();

        ActivityController<SpecialExerciseActivity> first = start(detail);
        SpecialExerciseActivity run = first.get();
        assertEquals(app.getString(R.string.ready_to_go), text(run, R.id.break_title));
        // Ten idle seconds carry the run past the ready break into action 1 of n.
        idle(10);
        assertEquals("1/" + n, text(run, R.id.exercise_progress_text));
        run.findViewById(R.id.exercise_pause_btn).performClick();
        // A minute of pause must leave the pause screen in place, so the timers do not run while
        // paused.
        idle(60);
        assertTrue(screen(run) instanceof PauseFragment);
        run.findViewById(R.id.pause_resume_btn).performClick();
        idle(0);
        // After resuming, the exercise title's counter starts again from 0.
        assertTrue(text(run, R.id.exercise_title).startsWith("0/"));
        runAction(0);
        assertEquals(app.getString(R.string.take_a_rest), text(run, R.id.break_title));
        assertTrue(text(run, R.id.break_next_action_title).startsWith("2/" + n));
        // Finishing action 0 stores index 1 in the history before any rest is quit, and that is
        // what lets the second session continue.
        assertEquals(1, ExerciseHistory.getInstance().getActionIndex(KIND.getId()));
        // The first player made has been started; either state passes, because it may already have
        // played out.
        ShadowMediaPlayer.State tick = players.get(0).getState();
        assertTrue(tick == ShadowMediaPlayer.State.STARTED || tick == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);

        // The first click pauses the rest; the pause and resume of the activity and 40 idle
        // seconds must not move it to the next action.
        run.findViewById(R.id.break_pause_btn).performClick();
        first.pause().resume(); // a paused rest, and one under the quit dialog, stays held on return
        idle(40);
        assertTrue(screen(run) instanceof BreakFragment);
        // The second click releases the pause, and back then opens the quit dialog, which must
        // hold the rest just as the pause did.
        run.findViewById(R.id.break_pause_btn).performClick();
        run.onBackPressed();
        first.pause().resume();
        idle(40);
        assertTrue(screen(run) instanceof BreakFragment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the run screen, which is then torn down before the detail
        // screen comes back.
        idle(0);
        assertTrue(run.isFinishing());
        first.pause().stop().destroy();

        // Bringing the detail screen back must show the restart button and a start button that now
        // reads as continue, since an index was saved.
        detail.restart().start().resume();
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.day_restart_btn).getVisibility());
        assertEquals(app.getString(R.string.continue_workout), text(detail.get(), R.id.day_start_btn));
        run = start(detail).get();
        // Starts at 1 because action 0 was done in the first session; each pass skips the rest in
        // front of action i and plays that action.
        for (int i = 1; i < n; i++) {
            assertTrue(text(run, R.id.break_next_action_title).startsWith((i + 1) + "/" + n));
            run.findViewById(R.id.break_skip).performClick();
            idle(0);
            assertEquals((i + 1) + "/" + n, text(run, R.id.exercise_progress_text));
            runAction(i);
            if (i < n - 1) { // each rest announces itself, also after a skipped one
                assertEquals(app.getString(R.string.take_a_rest),
                        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
            }
        }
        // After the last action the finish screen shows and the saved index is back to 0, so the
        // next visit starts from the beginning.
        assertTrue(screen(run) instanceof FinishFragment);
        assertEquals(0, ExerciseHistory.getInstance().getActionIndex(KIND.getId()));
        run.findViewById(R.id.rate_card_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        long total = 0;
        // The sum includes action 0 from the quit session, so the stored total shows that both
        // sessions' time was added to the same row.
        for (int i = 0; i < n; i++) total += planned(i);
        CountDownLatch saved = new CountDownLatch(1);
        BackgroundHandler.post(saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        long today = DurationFormatter.toDayNumber(System.currentTimeMillis());
        assertEquals(total, ExerciseDao.queryExercises(today, today).get(today).getTotal());

        // The back arrow on the finish screen closes both the run screen and the detail screen
        // under it.
        run.findViewById(R.id.finish_back_arrow).performClick();
        idle(0);
        assertTrue(run.isFinishing() && detail.get().isFinishing());

        // Music that fails to load is let go, so the next start tries it again.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app,
                Uri.parse(new File(app.getFilesDir(), "workout_bgm.mp3").getAbsolutePath())), new IOException("unreadable"));
        // Turning the music on makes startBgm try to load the file that now throws on load.
        ExerciseAudio.getInstance().setBgmEnabled(true);
        int made = players.size();
        ExerciseAudio.getInstance().startBgm();
        ExerciseAudio.getInstance().startBgm();
        // Each failed start makes a new player, and the first is in END, so it was released
        // instead of kept for reuse.
        assertEquals(made + 2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(made).getState());
    }
}
