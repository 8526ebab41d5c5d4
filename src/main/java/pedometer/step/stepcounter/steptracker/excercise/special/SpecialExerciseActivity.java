/*
 * Hosts an exercise session and switches between its screens: break or prepare, exercise, pause
 * overlay and result. A static mode and day id are shared with the fragments through getters. Each
 * show method commits a fragment transaction and then calls changeMode, which records the new mode
 * and notifies every attached ModeChangeListener. Back presses are passed with the current mode to
 * each KeyHandler fragment. onCreate reads the day id, opens the prepare countdown and downloads
 * the music track if it is missing.
 */
package pedometer.step.stepcounter.steptracker.excercise.special;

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
import pedometer.step.stepcounter.steptracker.excercise.KeyHandler;
import pedometer.step.stepcounter.steptracker.excercise.ModeChangeListener;
import pedometer.step.stepcounter.steptracker.excercise.result.FinishFragment;
import pedometer.step.stepcounter.steptracker.excercise.voice.ExerciseAudio;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.steps.stepcounter.steptracker.R;

public class SpecialExerciseActivity extends BaseActivity {
    /**
     * Current screen, following createFragment's numbering: 1 break, 3 exercise, 4 pause and 5
     * result. It is static, so the fragments read it without holding the activity.
     */
    private static int mode;
    private static int dayId;

    public static Intent newIntent(Context context, int dayId, int entry) {
        Intent intent = new Intent(context, SpecialExerciseActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("day_id", dayId);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Moves to mode 3, which makes ExerciseFragment resume its timer and music through onModeChanged.
     */
    public static void closePause(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        changeMode(fragmentManager, 3);
    }

    /**
     * The prepare flag travels as the "prepare_page" argument, which BreakFragment reads to pick a
     * 10 or 30 second countdown.
     */
    public static void showBreak(FragmentManager fragmentManager, boolean prepare) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BreakFragment fragment = (BreakFragment) createFragment(1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("prepare_page", prepare);
        fragment.setArguments(bundle);
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();
        changeMode(fragmentManager, 1);
    }

    public static void showExercise(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ExerciseFragment fragment = (ExerciseFragment) createFragment(3);
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();
        changeMode(fragmentManager, 3);
    }

    public static void showResult(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FinishFragment fragment = (FinishFragment) createFragment(5);
        transaction.replace(R.id.content_view, fragment);
        transaction.commit();
        changeMode(fragmentManager, 5);
    }

    /**
     * The overlay is added on top rather than replacing the current fragment, and it goes on the
     * back stack, so the ExerciseFragment underneath keeps its state and can resume.
     */
    public static void showPause(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = createFragment(4);
        transaction.add(R.id.content_view, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

        changeMode(fragmentManager, 4);
    }

    /**
     * Returns null for any mode without a screen, such as 2.
     */
    private static Fragment createFragment(int mode) {
        if (mode == 1) {
            return BreakFragment.newInstance();
        } else if (mode == 3) {
            return ExerciseFragment.newInstance();
        } else if (mode == 4) {
            return PauseFragment.newInstance();
        } else if (mode == 5) {
            return FinishFragment.newInstance();
        }
        return null;
    }

    /**
     * The new mode is stored before notifying, so a listener that calls getMode sees it, as
     * ExerciseFragment.resumeExercise does. commit only schedules a transaction, so this list
     * holds the fragments present before it runs. In showPause, that means the ExerciseFragment
     * underneath is notified and pauses.
     */
    private static void changeMode(FragmentManager fragmentManager, int newMode) {
        int oldMode = SpecialExerciseActivity.mode;
        SpecialExerciseActivity.mode = newMode;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ModeChangeListener) {
                ((ModeChangeListener) fragment).onModeChanged(oldMode, SpecialExerciseActivity.mode);
            }
        }
    }

    public static int getMode() {
        return mode;
    }

    public static int getDayId() {
        return dayId;
    }

    /**
     * Every KeyHandler is asked, not only the first one that consumes the key. Each decides from
     * the mode whether the key is its own.
     */
    private boolean handleBack(FragmentManager fragmentManager) {
        boolean consumed = false;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof KeyHandler) {
                KeyHandler keyHandler = (KeyHandler) fragment;
                if (keyHandler.onKey(mode)) {
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        handleBack(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);
        readDayId();
        // readDayId must run first, because BreakFragment reads getDayId when it loads its plan.
        showBreak(getSupportFragmentManager(), true);
        downloadBgm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExerciseAudio.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any video popup when the activity leaves the foreground.
        VideoPopupManager.getInstance(this).onCloseClicked();
    }

    private void readDayId() {
        Intent intent = getIntent();
        // Defaults to day 1 when the extra is missing.
        dayId = intent.getIntExtra("day_id", 1);
    }

    /**
     * The file is fetched only when it is absent. ExerciseFragment shows its music toggle only
     * after this file exists.
     */
    private void downloadBgm() {
        java.io.File directory = getApplication().getFilesDir();
        File file = new File(directory, "workout_bgm.mp3");
        if (!file.exists()) {
            String fileUrl = "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/music%2Fworkout_bgm.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
            FileDownloader downloader = new FileDownloader();
            downloader.download(fileUrl, file);
        }
    }
}
