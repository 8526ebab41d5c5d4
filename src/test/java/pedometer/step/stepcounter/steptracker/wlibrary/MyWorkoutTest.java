/*
 * The first test follows a user from MainActivity's workout tab: adding a workout, picking a yoga
 * action and saving through to a preview. The second builds the two list adapters directly, with
 * two items each, and checks the view type at position 0. Each new screen is taken with
 * Screens.open right after the click that starts it.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.wlibrary.Screens.row;
import static pedometer.step.stepcounter.steptracker.wlibrary.Screens.text;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutActionDao;
import pedometer.step.stepcounter.steptracker.workout.MyWorkoutList;
import pedometer.step.stepcounter.steptracker.workout.WorkoutLibraryList;
import pedometer.steps.stepcounter.steptracker.R;

@RunWith(RobolectricTestRunner.class)
public class MyWorkoutTest {

    @Test
    public void workoutTabAddsAWorkoutPicksYogaActionsAndPreviewsThem() {
        // agreed() runs before MainActivity is built, and its returned application is the context
        // for the intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(AppTestSupport.agreed(), 0)).setup().get();
        ((TabLayout) main.findViewById(R.id.main_pager_tabs)).getTabAt(1).select();
        // Idles the main looper so the selected tab's page is in place before its cover is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.course_myworkout_item_cover).performClick();
        MyWorkoutActivity list = Screens.open(MyWorkoutActivity.class);

        list.findViewById(R.id.my_workout_add_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_my_workout_name_input)).setText("Core");
        add.findViewById(R.id.add_my_workout_ok_btn).performClick();
        RecyclerView workouts = list.findViewById(R.id.my_workout_list);
        assertEquals("Core", text(row(workouts, 0), R.id.my_workout_title));
        // With a workout in the list, the empty-list tip is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.add_workout_tip).getVisibility());

        row(workouts, 0).performClick();
        MyWorkoutSelectActivity select = Screens.open(MyWorkoutSelectActivity.class);
        // Row 7 of the library list opens the yoga actions, as the title check below confirms.
        row((RecyclerView) select.findViewById(R.id.library_list), 7).performClick();
        MyWorkoutActionListActivity yoga = Screens.open(MyWorkoutActionListActivity.class);
        assertEquals(yoga.getString(R.string.library_yoga), text(yoga, R.id.title_bar_text));
        View first = row((RecyclerView) yoga.findViewById(R.id.library_list), 0);
        first.findViewById(R.id.item_action_selector).performClick();
        // Selecting the first yoga action and pressing add once shows 40, stored under workout 1,
        // kind 1018, action 1.
        first.findViewById(R.id.item_action_add).performClick();
        assertEquals("x 40", text(first, R.id.item_action_count));
        assertEquals(40, WorkoutActionDao.queryActions(1, 1018, 1).get(0).getActionAmount());

        yoga.finish();
        // After the yoga list finishes, the select screen's save opens the preview of the workout.
        select.findViewById(R.id.title_bar_save).performClick();
        MyWorkoutActionListActivity preview = Screens.open(MyWorkoutActionListActivity.class);
        assertEquals("Core", text(preview, R.id.title_bar_text));
        RecyclerView rows = preview.findViewById(R.id.library_list);
        // One saved action plus one more row from the adapter.
        assertEquals(1 + 1, rows.getAdapter().getItemCount());
        assertEquals("x 40", text(row(rows, 0), R.id.item_action_count));

        preview.findViewById(R.id.title_bar_save).performClick();
        Screens.open(MyWorkoutSelectActivity.class);
        // Saving from the preview opens the select screen again and finishes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void adRowsAndWorkoutRowsEachKeepTheirOwnType() {
        // The two items in each adapter differ in their first and last constructor arguments, and
        // only position 0 is checked: both adapters must report type 0 there.
        WorkoutInfo info = new WorkoutInfo();
        MyWorkoutAdapter workouts = new MyWorkoutAdapter(Arrays.asList(
                new MyWorkoutList.MyWorkoutItem(0, info, 0), new MyWorkoutList.MyWorkoutItem(1, info, 1)));
        WorkoutListAdapter parts = new WorkoutListAdapter(Arrays.asList(
                new WorkoutLibraryList.LibraryWorkoutItem(0, info, 0), new WorkoutLibraryList.LibraryWorkoutItem(1, info, 1)));
        assertEquals(0, workouts.getItemViewType(0));
        assertEquals(0, parts.getItemViewType(0));
    }
}
