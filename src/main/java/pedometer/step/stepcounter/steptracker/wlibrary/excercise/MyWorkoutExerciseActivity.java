/*
 * Hosts one workout session and switches its full-screen pages: the break countdown, the exercise,
 * a pause overlay and the finish screen. Static fields hold the day id, the cached plan and the
 * current page, so the fragments can reach them through static methods. Each show method commits a
 * fragment transaction and then tells every ModeChangeListener fragment the old and new page. Back
 * presses go to the KeyHandler fragments along with the current page. onCreate reads the day id,
 * opens the prepare break and fetches the background music if it is absent.
 */
package pedometer.step.stepcounter.steptracker.wlibrary.excercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.List;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.FileDownloader;
import pedometer.step.stepcounter.steptracker.action.ActionFactory;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.excercise.KeyHandler;
import pedometer.step.stepcounter.steptracker.excercise.ModeChangeListener;
import pedometer.step.stepcounter.steptracker.excercise.result.FinishFragment;
import pedometer.step.stepcounter.steptracker.excercise.voice.ExerciseAudio;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutActionDao;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.step.stepcounter.steptracker.wlibrary.WorkoutItem;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * Start an workout action
 */
public class MyWorkoutExerciseActivity extends BaseActivity {
    private static int dayId;
    private static ActionKind cachedPlan;
    private static int currentPage;

    private static void notifyFragments(FragmentManager fragmentManager, int page) {
        // The old page is saved before the field is overwritten, so listeners get the change as
        // (from, to).
        int lastPage = currentPage;
        currentPage = page;

        // commit() is applied asynchronously, so this loop sees the fragments that were present
        // before the transaction just committed.
        for (Fragment frag : fragmentManager.getFragments()) {
            if (frag instanceof ModeChangeListener) {
                ((ModeChangeListener) frag).onModeChanged(lastPage, currentPage);
            }
        }
    }

    // page ids: 1 break, 3 exercise, 4 pause, 5 finish
    private static Fragment createFragment(int page) {
        if (page == 1) {
            return BreakFragment.newInstance();
        } else if (page == 3) {
            return ExerciseFragment.newInstance();
        } else if (page == 4) {
            return PauseFragment.newInstance();
        } else if (page == 5) {
            return FinishFragment.newInstance();
        }
        // Any other page id yields null, which the show methods' casts would pass on.
        return null;
    }

    private void readDayId() {
        // Falls back to workout 1 when the intent has no "day_id".
        dayId = getIntent().getIntExtra("day_id", 1);
        // Each session builds its plan afresh from this workout's saved actions.
        cachedPlan = null;
    }

    private void downloadMusicIfMissing() {
        File dir = getApplication().getFilesDir();
        File musicFile = new File(dir, "workout_bgm.mp3");
        // Downloads only when the file is not yet in the app's files directory, so the fetch
        // happens at most until one copy is saved.
        if (!musicFile.exists()) {
            FileDownloader downloader = new FileDownloader();
            downloader.download("https://firebasestorage.googleapis.com/v0/b/workout-app.example/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                    musicFile);
        }
    }

    public static ActionKind buildWorkoutPlan(int dayId) {
        // Once built, this plan is returned for every later call of the session, whatever dayId
        // is passed; readDayId drops it when the next session starts.
        if (cachedPlan != null) {
            return cachedPlan;
        }

        // Builds two parallel arrays from the saved items, so index i in both refers to the same
        // action; three saved items give length-3 arrays, and none gives empty ones.
        List<WorkoutItem> actionList = WorkoutActionDao.queryActionsByWorkout(dayId);
        int[] duration = new int[actionList.size()];
        ExerciseAction[] actions = new ExerciseAction[actionList.size()];
        int i = 0;
        for (WorkoutItem w : actionList) {
            ExerciseAction action = ActionFactory.getAction(w.getActionId());
            actions[i] = action;
            duration[i] = w.getActionAmount();
            i++;
        }

        // The plan gets kind id -1, apart from the ids of the built-in courses.
        cachedPlan = new ActionKind(-1, actions, duration);
        return cachedPlan;
    }

    public static int getDayId() {
        return dayId;
    }

    /**
     * The ExerciseHistory slot that holds a workout's next action index. It is negative, so it
     * stays apart from the courses' slots, which are their positive kind ids.
     */
    public static int progressKey(int workoutId) {
        return -workoutId;
    }

    public static Intent createIntent(Context context, int dayId, int entry) {
        Intent i = new Intent(context, MyWorkoutExerciseActivity.class);
        i.putExtra("entry", entry);
        i.putExtra("day_id", dayId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return i;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void closePause(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the overlay is removed; the exercise fragment underneath stays, and the page is
        // reported as exercise again.
        transaction.remove(fragment);
        transaction.commit();
        notifyFragments(fragmentManager, 3);
    }

    private boolean dispatchBack(FragmentManager fragmentManager) {
        boolean handled = false;
        // Every KeyHandler is asked, not just the first. The result is true if any of them took
        // the key.
        for (Fragment frag : fragmentManager.getFragments()) {
            if (frag instanceof KeyHandler) {
                if (((KeyHandler) frag).onKey(currentPage)) {
                    handled = true;
                }
            }
        }
        return handled;
    }

    public static void showBreak(FragmentManager fragmentManager, boolean isPrepare) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BreakFragment fragment = (BreakFragment) createFragment(1);
        Bundle data = new Bundle();
        // Read back by BreakFragment to choose the prepare or the rest countdown.
        data.putBoolean("prepare_page", isPrepare);
        fragment.setArguments(data);
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();

        notifyFragments(fragmentManager, 1);
    }

    public static void showExercise(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ExerciseFragment fragment = (ExerciseFragment) createFragment(3);
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();

        notifyFragments(fragmentManager, 3);
    }

    public static void showResult(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FinishFragment fragment = (FinishFragment) createFragment(5);
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();

        notifyFragments(fragmentManager, 5);
    }

    public static void showPause(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = createFragment(4);
        // Added on top of the exercise page, not replacing it, and pushed on the back stack, so
        // closePause can drop it and uncover the paused exercise.
        transaction.add(R.id.content_view, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

        notifyFragments(fragmentManager, 4);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is never called, so back never finishes the activity
        // directly; only the fragments react to it.
        dispatchBack(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);
        readDayId();
        // Every session opens with the prepare countdown, after readDayId has set the day id and
        // cleared the plan that BreakFragment will load.
        showBreak(getSupportFragmentManager(), true);
        downloadMusicIfMissing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared voice player when the session ends.
        ExerciseAudio.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open video popup whenever the activity leaves the foreground.
        VideoPopupManager.getInstance(this).onCloseClicked();
    }
}
