/*
 * Opens the pose screen for pose 20, passed as the "poseId" extra. It checks the screen's title,
 * description and muscle image against what PoseInfoLoader returns for the same id. It then taps
 * the video button and expects VideoPopupManager to hold a player view for that activity.
 * `Screens.show` builds the activity from the intent, and `AppTestSupport.agreed()` supplies the
 * context the intent is made from.
 */
package pedometer.step.stepcounter.steptracker.pose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.wlibrary.Screens.text;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.step.stepcounter.steptracker.wlibrary.Screens;
import pedometer.steps.stepcounter.steptracker.R;

@RunWith(RobolectricTestRunner.class)
public class PoseScreenTest {

    @Test
    public void showsThePoseAndPlaysItsVideo() {
        Intent intent = new Intent(AppTestSupport.agreed(), PoseActivity.class).putExtra("poseId", 20);
        PoseActivity pose = Screens.show(PoseActivity.class, intent);
        PoseInfoLoader poses = new PoseInfoLoader(pose);
        assertEquals(poses.getTitle(20), text(pose, R.id.title_bar_text));
        assertEquals(poses.getTitle(20), text(pose, R.id.info_action_title));
        assertEquals(poses.getDesc(20), text(pose, R.id.info_action_desc));
        // The image's drawable is traced back to the resource it was created from through its
        // Robolectric shadow. The non-zero check keeps the equality below from passing when both
        // sides are 0.
        int muscle = shadowOf(((ImageView) pose.findViewById(R.id.info_action_muscle)).getDrawable()).getCreatedFromResId();
        assertNotEquals(0, muscle);
        assertEquals(poses.getMuscleResId(20), muscle);

        // After the click, the manager obtained for this activity has a player view, so the tap
        // built the video popup.
        pose.findViewById(R.id.info_action_video_btn).performClick();
        assertNotNull(VideoPopupManager.getInstance(pose).getPlayerView());
    }
}
