/*
 * Robolectric tests of running a workout the user built. The DAOs save workouts and their actions,
 * the exercise activity is launched, and time moves on the main looper to walk through its
 * fragments. shown is the shared step: it advances the clock and returns whatever fragment now
 * fills R.id.content_view. The first test goes from the preview's start button through the break,
 * exercise, pause, rest and finish screens and back out; the second checks that each workout id
 * gets its own plan.
 */
package pedometer.step.stepcounter.steptracker.wlibrary.excercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.wlibrary.Screens.text;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.excercise.result.FinishFragment;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutActionDao;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutDao;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.wlibrary.MyWorkoutActionListActivity;
import pedometer.step.stepcounter.steptracker.wlibrary.Screens;
import pedometer.steps.stepcounter.steptracker.R;

@RunWith(RobolectricTestRunner.class)
public class MyWorkoutRunTest {

    /** The music is in place, so no run asks the host the code names for it. */
    @Before
    public void musicIsInPlace() throws IOException {
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "workout_bgm.mp3").createNewFile();
    }

    private static Fragment shown(MyWorkoutExerciseActivity run, int seconds) {
        // With 0 seconds, idleFor runs only what is already due, which lets a click's fragment
        // change take effect before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return run.getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    @Test
    public void startRunsTheWorkoutThroughBreakExercisePauseAndFinish() {
        Application app = AppTestSupport.agreed();
        WorkoutDao.saveWorkout("Two");
        // Two actions for workout 1, poses 4 then 2, each with a last argument of 10; the second
        // test shows that last argument coming back as the plan's duration.
        WorkoutActionDao.saveAction(1, 1014, 4, 10);
        WorkoutActionDao.saveAction(1, 1014, 2, 10);
        MyWorkoutActionListActivity preview = Screens.show(MyWorkoutActionListActivity.class,
                MyWorkoutActionListActivity.createIntent(app, 1, 0, 0, "Two", true));
        preview.findViewById(R.id.day_start_btn).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyWorkoutExerciseActivity.class.getName(), started.getComponent().getClassName());
        // The start click only records the start; building it through a kept ActivityController
        // lets the test pause and resume it later.
        ActivityController<MyWorkoutExerciseActivity> screen =
                Robolectric.buildActivity(MyWorkoutExerciseActivity.class, started).setup();
        MyWorkoutExerciseActivity run = screen.get();
        PoseInfoLoader poses = new PoseInfoLoader(run);
        // The run opens on a break that names the next action by its place out of the total, here
        // 1 of 2, followed by pose 4's subtitle.
        assertEquals("1/2 " + poses.getSubtitle(4), text(run, R.id.break_next_action_title));

        assertTrue(shown(run, 11) instanceof ExerciseFragment);
        run.findViewById(R.id.exercise_pause_btn).performClick();
        assertTrue(shown(run, 0) instanceof PauseFragment);
        assertEquals(poses.getSubtitle(4), text(run, R.id.pause_title));
        run.findViewById(R.id.pause_resume_btn).performClick();
        assertTrue(shown(run, 0) instanceof ExerciseFragment);

        assertTrue(shown(run, 12) instanceof BreakFragment);
        run.findViewById(R.id.break_pause_btn).performClick();
        screen.pause().resume(); // a paused rest stays paused on return
        // Forty seconds pass and the break is still shown, which shows that the pause held.
        assertTrue(shown(run, 40) instanceof BreakFragment);
        assertEquals(run.getString(R.string.take_a_rest), text(run, R.id.break_title));
        assertEquals("2/2 " + poses.getSubtitle(2), text(run, R.id.break_next_action_title));
        // Skip ends the rest early; 42 seconds later the last action is done and the finish screen
        // shows.
        run.findViewById(R.id.break_skip).performClick();
        assertTrue(shown(run, 42) instanceof FinishFragment);
        run.findViewById(R.id.finish_back_arrow).performClick();
        // Runs anything the back arrow posted before checking that both the run and the preview
        // behind it are finishing.
        shown(run, 0);
        assertTrue(run.isFinishing());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void eachRunTakesItsOwnWorkoutsPlanApartFromTheCoursesProgress() {
        Application app = RuntimeEnvironment.getApplication();
        // Every data source gets a 200 ms length and no prepare delay, so the shadow media player
        // has information for whatever the run plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        WorkoutDao.saveWorkout("A");
        WorkoutDao.saveWorkout("B");
        WorkoutActionDao.saveAction(1, 1014, 4, 10);
        WorkoutActionDao.saveAction(2, 1014, 2, 20);
        WorkoutActionDao.saveAction(2, 1014, 3, 20);
        // Progress stored under key 101 is set to 5; both runs below must still begin at action 1.
        ExerciseHistory.getInstance().setActionIndex(101, 5);
        for (int workoutId = 1; workoutId <= 2; workoutId++) {
            MyWorkoutExerciseActivity run = Screens.show(MyWorkoutExerciseActivity.class,
                    MyWorkoutExerciseActivity.createIntent(app, workoutId, 0));
            // The first word of the break title is place/total, so workout 1 with one action must
            // show 1/1 and workout 2 with two actions must show 1/2.
            assertEquals("1/" + workoutId, text(run, R.id.break_next_action_title).split(" ")[0]);
        }
        // buildWorkoutPlan is static and reads workout 2's saved actions; its second duration is
        // the 20 saved with pose 3.
        assertEquals(20, MyWorkoutExerciseActivity.buildWorkoutPlan(2).getDurations()[1]);
    }
}
