/*
 * Checks the rules of the custom workout screens. The first test moves the install date 201 days
 * back and shows that adding another workout, or starting a saved one, opens the premium guide
 * until the premium flag is set. The second steps one action's count by ten between its bounds and
 * shows that the body-part screen keeps its own count. The last saves 96 actions and checks that
 * the preview lists every one.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static pedometer.step.stepcounter.steptracker.wlibrary.Screens.row;
import static pedometer.step.stepcounter.steptracker.wlibrary.Screens.show;
import static pedometer.step.stepcounter.steptracker.wlibrary.Screens.text;

import android.app.Application;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pedometer.step.stepcounter.steptracker.action.ActionRegistry;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.dialog.AddWorkoutDialog;
import pedometer.step.stepcounter.steptracker.dialog.PremiumGuideDialog;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutActionDao;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutDao;
import pedometer.step.stepcounter.steptracker.wlibrary.excercise.MyWorkoutExerciseActivity;
import pedometer.steps.stepcounter.steptracker.R;

@RunWith(RobolectricTestRunner.class)
public class MyWorkoutRulesTest {
    /**
     * The Robolectric application, read once per test instance and used for intents and
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pastTwoHundredDaysASecondWorkoutAndStartNeedPremium() {
        // 201 days back is one day past the 200 in the test's name.
        Prefs.getGlobalPrefs().edit().putLong("first_install_millis",
                System.currentTimeMillis() - 201 * DateUtils.DAY_IN_MILLIS).commit();
        // The first saved workout, which the intents and queries below address as 1.
        WorkoutDao.saveWorkout("Legs");
        WorkoutActionDao.saveAction(1, 1014, 4, 60);
        MyWorkoutActivity list = show(MyWorkoutActivity.class, MyWorkoutActivity.createIntent(app, 0));
        MyWorkoutActionListActivity preview = show(MyWorkoutActionListActivity.class,
                MyWorkoutActionListActivity.createIntent(app, 1, 0, 0, "Legs", true));
        list.findViewById(R.id.my_workout_add_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PremiumGuideDialog);
        preview.findViewById(R.id.day_start_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PremiumGuideDialog);
        // Neither premium-gated click started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With this flag set, the same two clicks open the add dialog and the exercise screen.
        app.getSharedPreferences("user_pref", 0).edit().putBoolean("isPremiumUser", true).commit();
        list.findViewById(R.id.my_workout_add_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddWorkoutDialog);
        preview.findViewById(R.id.day_start_btn).performClick();
        assertEquals(MyWorkoutExerciseActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countsStepByTenWithinTheirBoundsAndLeaveThePartsOwn() {
        WorkoutDao.saveWorkout("Legs");
        MyWorkoutActionListActivity legs = show(MyWorkoutActionListActivity.class,
                MyWorkoutActionListActivity.createIntent(app, 1, 0, 1014, "Legs", false));
        RecyclerView list = legs.findViewById(R.id.library_list);
        // Row 3 is the action stored as id 4 under kind 1014, as the query below confirms.
        View single = row(list, 3);
        single.findViewById(R.id.item_action_add).performClick();
        // Pressing add on an unselected action only shows the select toast.
        assertEquals(legs.getString(R.string.my_workout_action_select), getTextOfLatestToast());
        single.findViewById(R.id.item_action_selector).performClick();
        // Going up in tens, the count stops at 300, and the press that would pass it shows the
        // maximum toast.
        for (int i = 0; i < 25; i++) single.findViewById(R.id.item_action_add).performClick();
        assertEquals(legs.getString(R.string.my_workout_action_maximum) + " 300", getTextOfLatestToast());
        // Rebinds the rows so the count is read from a fresh bind.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("x 300", text(row(list, 3), R.id.item_action_count));
        // Going down, the count stops at 10: 29 steps from 300 reach it, and the 30th press shows
        // the minimum toast.
        for (int i = 0; i < 30; i++) single.findViewById(R.id.item_action_sub).performClick();
        assertEquals(legs.getString(R.string.my_workout_action_minimum), getTextOfLatestToast());
        // The stored amount is the clamped 10, never a value below it.
        assertEquals(10, WorkoutActionDao.queryActions(1, 1014, 4).get(0).getActionAmount());
        single.findViewById(R.id.item_action_selector).performClick();
        list.getAdapter().notifyDataSetChanged();
        // Once the action is deselected, the row shows 60 again.
        assertEquals("x 60", text(row(list, 3), R.id.item_action_count));

        PartActivity part = show(PartActivity.class, PartActivity.createIntent(app, 0, 1014, "Leg"));
        // The part screen's first row keeps its own count, untouched by the workout's edits.
        assertEquals("x45", text(row((RecyclerView) part.findViewById(R.id.library_list), 0), R.id.item_action_count));
    }

    @Test
    public void previewShowsEverySavedCountPastEighty() {
        WorkoutDao.saveWorkout("All");
        int saved = 0;
        // Every action of three kinds is saved, with counts 10, 11, 12 and so on, so each row's
        // count shows its place.
        for (int kind : new int[]{1014, 1018, 1017}) {
            for (ExerciseAction action : ActionRegistry.getAction(kind).getItems()) {
                WorkoutActionDao.saveAction(1, kind, action.getActionId(), 10 + saved++);
            }
        }
        MyWorkoutActionListActivity preview = show(MyWorkoutActionListActivity.class,
                MyWorkoutActionListActivity.createIntent(app, 1, 0, 0, "All", true));
        RecyclerView list = preview.findViewById(R.id.library_list);
        // The 96 saved actions plus one more row from the adapter.
        assertEquals(96 + 1, list.getAdapter().getItemCount());
        // Row 95 holds the 96th saved action, whose count is 10 + 95 = 105.
        assertEquals("x 105", text(row(list, 95), R.id.item_action_count));
    }
}
