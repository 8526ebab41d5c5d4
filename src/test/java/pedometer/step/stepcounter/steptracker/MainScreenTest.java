/*
 * Walks MainActivity in one long test, after consent and the activity-recognition permission are
 * in place. It covers the drawer opening and closing, every drawer entry's target screen, the
 * share chooser, the tab titles after a language event, the swipe lock, a step event, the plan
 * dialog and the exit dialog. Robolectric only records started activities, so each click is
 * checked by popping the next recorded intent from the shadow application. `drag` feeds raw touch
 * events, `settle` finishes the drawer's slide, and `field` reads private fields by reflection.
 */
package pedometer.step.stepcounter.steptracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.language.LanguageOption;
import pedometer.step.stepcounter.steptracker.language.events.LanguageChangeEvent;
import pedometer.step.stepcounter.steptracker.me.FeedbackActivity;
import pedometer.step.stepcounter.steptracker.me.ReminderSettingActivityV2;
import pedometer.step.stepcounter.steptracker.me.SettingActivity;
import pedometer.step.stepcounter.steptracker.report.ReportActivity;
import pedometer.step.stepcounter.steptracker.steps.StepActivity;
import pedometer.step.stepcounter.steptracker.steps.StepManager;
import pedometer.step.stepcounter.steptracker.steps.event.StepChangedEvent;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterSettingActivity;
import pedometer.step.stepcounter.steptracker.wlibrary.WlibraryActivity;
import pedometer.steps.stepcounter.steptracker.R;

/** The main screen's drawer, tabs and events, and its exit and workout plan dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void drawerTabsEventsExitAndPlanDialogs() throws Exception {
        // The permission is granted before the activity is built, so its creation already sees the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        StepApplication app = AppTestSupport.agreed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app, 0)).setup().get();
        // Drops the intents started while the activity was created, so the first intent popped in
        // the loop belongs to the first drawer entry.
        shadowOf(app).clearNextStartedActivities();

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.content_main_menu_btn).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it. The later back press relies on the drawer
        // being closed so that the exit dialog opens instead.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // `entries` and `screens` are parallel arrays: the click on `entries[i]` must start
        // `screens[i]`, and each loop pass pops exactly one intent.
        int[] entries = {R.id.nav_steps, R.id.nav_reminder, R.id.nav_report, R.id.nav_feedback, R.id.nav_setting,
                R.id.content_main_lucky_btn, R.id.nav_library_str};
        Class<?>[] screens = {StepActivity.class, ReminderSettingActivityV2.class, ReportActivity.class,
                FeedbackActivity.class, SettingActivity.class, WaterSettingActivity.class, WlibraryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // For the library entry, the parent of the text view is clicked rather than the text
            // view itself.
            View entry = activity.findViewById(entries[i]);
            (entries[i] == R.id.nav_library_str ? (View) entry.getParent() : entry).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.nav_share).performClick();
        // Sharing goes through a system chooser, so only the chooser action is checked, not the
        // target.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        // A language change keeps each tab's own title.
        EventBus.getDefault().post(new LanguageChangeEvent(new LanguageOption("English", Locale.ENGLISH)));
        TabLayout tabs = activity.findViewById(R.id.main_pager_tabs);
        int[] titles = {R.string.nav_steps, R.string.workout_title, R.string.personal_title};
        for (int i = 0; i < 3; i++) {
            // The title is read from each tab's custom view, because that is where the screen
            // shows it.
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.custom_tab_title);
            assertEquals(app.getString(titles[i]), title.getText().toString());
        }

        // With swiping off, a drag across the pager stays on the page.
        NotSwipeViewPager pager = activity.findViewById(R.id.main_pager);
        // The drag below runs from x 300 to x 10, 290 px to the left. With swiping enabled it
        // could move to the next page, so staying on page 0 proves the lock.
        pager.setEnableSwipe(false);
        drag(pager);
        assertEquals(0, pager.getCurrentItem());

        // Step events refresh the counter.
        EventBus.getDefault().post(new StepChangedEvent(120));
        // Running the looper applies any refresh the subscriber posted before the counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView counter = activity.findViewById(R.id.content_main_step_count);
        assertEquals(View.VISIBLE, counter.getVisibility());
        // The expected text comes from the manager's current record rather than from 120, so the
        // check holds whatever the manager does with the event.
        assertEquals(String.valueOf(StepManager.getInstance().getCurrentRecord().getSteps()), counter.getText().toString());

        // The plan button opens the plan dialog; the choice is saved.
        activity.findViewById(R.id.current_workout_plan).performClick();
        Dialog plan = ShadowDialog.getLatestDialog();
        plan.findViewById(R.id.advance_workout_plan).performClick();
        plan.findViewById(R.id.add_my_workout_ok_btn).performClick();
        assertFalse(plan.isShowing());
        // Picking the advance option and confirming stores plan value 1 in the user preferences.
        assertEquals(1, UserPrefs.getInstance(app).getCurrentPlan());

        // Back with the drawer closed asks before leaving; OK sends the app home.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Reflection shows that the dialog's private `adController` holds this same activity.
        assertSame(activity, field(field(exit, "adController"), "activity"));
        exit.findViewById(R.id.exit_ok).performClick();
        // OK starts a home-category intent; the exit dialog must be gone afterwards.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(exit.isShowing());
    }

    /**
     * Sends a down at x 300, moves to 200 and 20, and an up at 10, each 10 ms apart at y 100,
     * straight into `onTouchEvent`. One second of looper time then lets any settling scroll
     * finish.
     */
    private static void drag(View pager) {
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 20},
                {MotionEvent.ACTION_UP, 10}};
        for (int i = 0; i < moves.length; i++) {
            pager.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, moves[i][0], moves[i][1], 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The drawer slides as frames draw; the host draws none, so one late frame ends the slide. */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        // Runs the work posted as the slide ends, before the caller checks `isDrawerOpen`.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * `getDeclaredField` looks only at the runtime class itself, so the named field must be
     * declared there and not in a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
