/*
 * A single Robolectric test that follows the drawer into the workout library, then into its first
 * part, then into one action's info panel and back. Each screen change is a click followed by
 * Screens.open, which builds the activity that click asked for. Texts are checked against the
 * app's resources and PoseInfoLoader, while row counts and count labels are fixed values.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static pedometer.step.stepcounter.steptracker.wlibrary.Screens.row;
import static pedometer.step.stepcounter.steptracker.wlibrary.Screens.text;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.steps.stepcounter.steptracker.R;

@RunWith(RobolectricTestRunner.class)
public class WorkoutLibraryTest {

    @Test
    public void drawerOpensTheLibraryThenAPartThenAnActionsInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(AppTestSupport.agreed(), 0)).setup().get();
        ((View) main.findViewById(R.id.nav_library_str).getParent()).performClick();
        // The drawer click on the label's parent only records a start; this builds the library
        // from it.
        WlibraryActivity library = Screens.open(WlibraryActivity.class);
        RecyclerView parts = library.findViewById(R.id.library_list);
        assertEquals(8, parts.getAdapter().getItemCount());
        assertEquals(library.getString(R.string.library_yoga), text(row(parts, 7), R.id.workout_item_title));

        row(parts, 0).performClick();
        PartActivity abs = Screens.open(PartActivity.class);
        assertEquals(abs.getString(R.string.library_abs), text(abs, R.id.title_bar_text));
        RecyclerView actions = abs.findViewById(R.id.library_list);
        // Seventeen rows, one more than the sixteen positions 0 to 15 that are used below.
        assertEquals(16 + 1, actions.getAdapter().getItemCount());
        PoseInfoLoader poses = new PoseInfoLoader(abs);
        View first = row(actions, 0);
        assertEquals(poses.getSubtitle(1), text(first, R.id.item_title));
        // The first action is counted in repetitions and the one at position 15 in seconds.
        assertEquals("x15", text(first, R.id.item_action_count));
        assertEquals("15s", text(row(actions, 15), R.id.item_action_count));

        // The action's info is a panel inside PartActivity, so this click starts no new activity.
        row(actions, 0).performClick();
        View info = abs.findViewById(R.id.library_action_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(poses.getSubtitle(1), text(abs, R.id.info_action_title));
        assertEquals(poses.getDesc(1), text(abs, R.id.info_action_desc));
        abs.findViewById(R.id.info_action_video_btn).performClick();
        assertNotNull(VideoPopupManager.getInstance(abs).getPlayerView());
        abs.onBackPressed();
        // Back hides the panel by making it INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, info.getVisibility());
    }

}
