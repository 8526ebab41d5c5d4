/*
 * Drives the exercise screen through its video popup: it opens the popup from the video button,
 * closes it, switches to the full-screen activity and back, and sees the popup go when the screen
 * pauses. The popup is found as the last child of the activity's content view. Each click idles
 * the main looper, so posted work has run before the next assertion.
 */
package pedometer.step.stepcounter.steptracker.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.excercise.special.PauseFragment;
import pedometer.step.stepcounter.steptracker.excercise.special.SpecialExerciseActivity;
import pedometer.steps.stepcounter.steptracker.R;

/** The exercise screen's video button plays in a popup on the screen; close, full screen and back, screen pause. */
@RunWith(RobolectricTestRunner.class)
public class VideoPopupTest {

    private static View popup(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The popup sits on top of the content, so only the last child is checked; any other view
        // there counts as no popup.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof VideoPopupLayout ? last : null;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoPopupOpensClosesAndGoesFullScreen() throws Exception {
        StepApplication app = AppTestSupport.agreed();
        // createNewFile returns false if the file already exists, and the assertion then fails
        // here.
        assertTrue(new File(app.getFilesDir(), "workout_bgm.mp3").createNewFile());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported for the whole run.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<SpecialExerciseActivity> screen = Robolectric.buildActivity(SpecialExerciseActivity.class,
                SpecialExerciseActivity.newIntent(app, 101, 0)).setup();
        View run = screen.get().getWindow().getDecorView();
        // Skips the opening break so the exercise and its video button are active.
        click(run, R.id.break_skip);

        run.findViewById(R.id.exercise_video_btn).performClick();
        VideoPopupManager.getInstance(screen.get()).pausePlayback(); // before the player is up
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the video pauses the exercise, so the pause fragment fills the content view
        // under the popup.
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof PauseFragment);
        assertTrue(popup(screen.get()).isShown());
        click(popup(screen.get()), R.id.custom_close_button);
        assertNull(popup(screen.get()));

        // Resumes the exercise before the video is opened a second time.
        click(run, R.id.pause_resume_btn);
        click(run, R.id.exercise_video_btn);
        click(popup(screen.get()), R.id.custom_fullscreen_button);
        // The controller pauses the screen by hand, as the system would when the full-screen
        // activity comes to the front.
        screen.pause();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FullScreenVideoActivity> full = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup();
        click(full.get().getWindow().getDecorView(), R.id.custom_close_button);
        assertTrue(full.get().isFinishing());
        // The full-screen activity is taken through the rest of its lifecycle before the exercise
        // screen resumes.
        full.pause().stop().destroy();
        screen.resume();
        assertTrue(popup(screen.get()).isShown());

        screen.pause();
        // Pausing the exercise screen removes the popup from the content view.
        assertNull(popup(screen.get()));
    }
}
