/*
 * Tests SpecialActivity, the course screen. The first test clicks a workout card on the main
 * screen, builds the course from the recorded intent, and matches its header and an action row
 * against ActionKind and PoseInfoLoader. It then opens that action's info panel and video popup
 * and walks back out. The second test backdates the install time and checks that the start button
 * opens a reward dialog that spans the screen, fits its text on one line and starts nothing.
 * `text` reads a TextView's text under any root.
 */
package pedometer.step.stepcounter.steptracker.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.SpecialActivity;
import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.dialog.RewardAdDialog;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.video.VideoPopupLayout;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * A workout tab card opens its course: header, actions, an action's info panel under the title bar with its video;
 * back closes the panel, then the screen. An old install meets the screen-wide reward dialog, which unlocks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardOpensCourseWithItsActionsAndInfoPanel() {
        StepApplication app = AppTestSupport.agreed();
        Activity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app, 0)).setup().get();
        // Running the looper lets the recycler lay out its rows.
        // `findViewHolderForAdapterPosition` returns null for positions not yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = main.findViewById(R.id.recommend_recyclerView);
        // The card at position 2 is expected to open the office-stretch course checked below.
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SpecialActivity course = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = course.getWindow().getDecorView();
        assertEquals(app.getString(R.string.special_office_stretch), text(screen, R.id.special_head_title));
        assertEquals(app.getString(R.string.special_office_stretch_desc), text(screen, R.id.special_head_desc));
        assertNotNull(((ImageView) course.findViewById(R.id.special_head_image)).getDrawable());

        // Assumes the opened course shows KIND_104, whose items the row checks use.
        ActionKind kind = ActionKind.KIND_104;
        PoseInfoLoader poses = new PoseInfoLoader(app);
        int actionId = kind.getItems()[1].getActionId();
        RecyclerView actions = course.findViewById(R.id.day_recycler_view);
        // The adapter has one row more than the kind has items. The row at adapter position 1 is
        // matched with item index 1.
        assertEquals(kind.getItems().length + 1, actions.getAdapter().getItemCount());
        View row = actions.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(poses.getTitle(actionId), text(row, R.id.item_title));
        assertEquals(ActionKind.describeUnit(kind, 1), text(row, R.id.item_action_count));

        row.performClick();
        View panel = course.findViewById(R.id.day_action_info);
        // `isShown` together with a nonzero height means the panel is visible and has been laid
        // out.
        assertTrue(panel.isShown() && panel.getHeight() > 0);
        // Equal heights of the title bar's arrow and its fading bar are what the test takes as the
        // panel sitting under the title bar.
        assertEquals(course.findViewById(R.id.title_bar_arrow).getHeight(),
                course.findViewById(R.id.title_bar_change_alpha).getHeight());
        assertEquals(poses.getDesc(actionId), text(screen, R.id.info_action_desc));
        assertNotNull(((ImageView) course.findViewById(R.id.info_action_muscle)).getDrawable());
        course.findViewById(R.id.info_action_video_btn).performClick();
        ViewGroup content = course.findViewById(android.R.id.content);
        // The video popup is added as the last child of the content view, above everything else.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof VideoPopupLayout);
        // The first back closes only the panel and the second finishes the screen.
        course.onBackPressed();
        assertTrue(!panel.isShown() && !course.isFinishing());
        course.onBackPressed();
        assertTrue(course.isFinishing());
    }

    @Test
    public void oldInstallGetsAScreenWideRewardDialogThatUnlocksNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // 230 days of 86,400,000 ms is 19,872,000,000 ms. The `L` keeps the product in long
        // arithmetic, since it would overflow an int.
        Prefs.getGlobalPrefs().edit().putLong("first_install_millis", System.currentTimeMillis() - 230 * 86400000L).commit();
        SpecialActivity course = Robolectric.buildActivity(SpecialActivity.class,
                SpecialActivity.createIntent(app, 0, ActionKind.KIND_102.getId())).setup().get();
        course.findViewById(R.id.day_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RewardAdDialog dialog = (RewardAdDialog) ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // The dialog's window is exactly as wide as the activity's window.
        assertEquals(course.getWindow().getDecorView().getWidth(), window.getWidth());
        assertEquals(1, ((TextView) dialog.findViewById(R.id.unlock_text)).getLineCount());

        dialog.watchVideoButton.performClick();
        // Watching the video starts no activity, so the course stays locked.
        assertNull(shadowOf(course).getNextStartedActivity());
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
    }
}
