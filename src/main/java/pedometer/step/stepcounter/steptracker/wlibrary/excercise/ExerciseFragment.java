/*
 * Runs one timed action of a workout plan. It reads the plan and the saved action index from
 * ExerciseHistory, then shows the action's pose frames and counts down with a CountdownTimer. When
 * the count ends it saves the next index and the time spent, then switches to the break or result
 * screen. Every timer tick goes through refreshViews, so the pose frame, title, progress bar and
 * audio tick always move together. Pausing cancels the timer and drops pending handler callbacks,
 * and resuming happens only while the activity's current page is 3.
 */
package pedometer.step.stepcounter.steptracker.wlibrary.excercise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.excercise.CountdownTimer;
import pedometer.step.stepcounter.steptracker.excercise.DialogHelper;
import pedometer.step.stepcounter.steptracker.excercise.KeyHandler;
import pedometer.step.stepcounter.steptracker.excercise.ModeChangeListener;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.excercise.voice.ExerciseAudio;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.steps.stepcounter.steptracker.R;

public class ExerciseFragment extends Fragment implements ModeChangeListener, KeyHandler {
    private ViewGroup adContent;
    private View musicButton;
    private View pauseButton;
    private View soundButton;
    private ActionView actionView;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView titleText;
    private Dialog quitDialog;
    private PoseInfoLoader poseHelper;
    private ImageView backButton;

    /**
     * Created only by startTimer; onDestroy stops it and sets it to null, so every use checks for
     * null first.
     */
    private ExerciseTimer timer;
    private int workoutId;
    private ActionKind workout;
    /**
     * Number of repetitions (or seconds) for the current action, taken from ActionKind.getDuration
     * for actionIndex.
     */
    private int actionCount;


    /**
     * Index into workout.getItems(), read once from history in loadExercise and not changed
     * afterwards.
     */
    private int actionIndex;

    /**
     * True when the action has several images; each repetition then takes two timer ticks, which
     * adjustCount folds back into a repetition count.
     */
    private boolean alternating;
    /**
     * Set once the finished count has been handled, so resumeIfPaused does not complete the same
     * action again.
     */
    private boolean timerFinished;

    private ExerciseAction currentAction;
    /**
     * Runs on the main looper, so the delayed completion posted by ExerciseTimer touches views on
     * the UI thread; pauseWorkout clears all of its callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A multi-image action doubles both the tick count and the interval. Example: 12 repetitions
     * give 12 ticks of 1000 ms for one image, or 24 ticks of 2000 ms for several.
     */
    private void startTimer() {
        boolean singleImage = !currentAction.hasMultipleImages();
        int total = singleImage ? actionCount : actionCount * 2;
        long interval = singleImage ? 1000 : 2000;
        this.timer = new ExerciseTimer(total, interval);
        this.timer.start();
    }


    private void updateProgressText() {
        // The index is zero-based, so the first of 8 items shows as "1/8".
        int progress = getActionIndex() + 1;
        String text = progress + "/" + workout.getItems().length;
        progressText.setText(text);
    }

    private void bindSoundButton() {
        final ExerciseAudio exerciseAudio = ExerciseAudio.getInstance();
        // Activated maps to speak level 3 and deactivated to level 2; the click handler keeps the
        // button state and the audio level in step.
        boolean isActivated = exerciseAudio.isLevelThree();
        soundButton.setActivated(isActivated);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isActivated = !soundButton.isActivated();
                soundButton.setActivated(isActivated);
                int level = isActivated ? 3 : 2;
                exerciseAudio.setSpeakLevel(level);
            }
        });
    }

    private void bindMusicButton() {
        final ExerciseAudio audio = ExerciseAudio.getInstance();
        // The music toggle is shown only when workout_bgm.mp3 exists in the app's files directory;
        // otherwise the button is hidden and gets no listener.
        if (hasBgmFile(getActivity())) {
            musicButton.setVisibility(View.VISIBLE);
            musicButton.setActivated(audio.isBgmEnabled());
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isActivated = !musicButton.isActivated();
                    musicButton.setActivated(isActivated);
                    audio.setBgmEnabled(isActivated);
                    if (isActivated) {
                        audio.startBgm();
                    } else {
                        audio.pauseBgm();
                    }
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }
    }

    private void bindPauseButton() {
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWorkoutExerciseActivity.showPause(getActivity().getSupportFragmentManager());
            }
        });
    }

    private void setKeepScreenOn(boolean on) {
        if (actionView != null) {
            actionView.setKeepScreenOn(on);
        }
    }

    private void showNextScreen() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MyWorkoutExerciseActivity.showBreak(activity.getSupportFragmentManager(), false);
        }
    }

    private void showCompleteScreen() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MyWorkoutExerciseActivity.showResult(activity.getSupportFragmentManager());
        }
    }

    private void showQuitDialog(final Activity activity) {
        // The first runnable finishes the activity and the second resumes the timer, so leaving
        // the dialog either way resumes or ends the workout.
        quitDialog = DialogHelper.createConfirmDialog(activity,
                0,
                R.string.quit_tips,
                null,
                new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        resumeTimer();
                    }
                });
        quitDialog.show();
        // The timer is stopped here, after the dialog is shown, so the countdown does not run
        // while the user decides.
        stopTimer();
    }

    private void updateTitle(int progress) {
        if (getActivity() == null) {
            return;
        }
        int actionId = currentAction.getActionId();
        String subtitle = poseHelper.getSubtitle(actionId);
        // The tick count is converted to repetitions and then clamped. The extra tick that
        // adjustCount rounds up on alternating actions can never show more than actionCount.
        progress = adjustCount(progress);
        if (progress > actionCount) {
            progress = actionCount;
        }
        String text = progress + "/" + actionCount + "  " + subtitle;
        titleText.setText(text);
    }

    private void updateActionView(int progress) {
        if (this.actionView != null) {
            this.actionView.showFrame(progress);
        }
    }

    /**
     * Called on every tick with the raw tick count; each helper converts it to repetitions on its
     * own where needed.
     */
    private void refreshViews(int progress) {
        updateActionView(progress);
        updateTitle(progress);
        updateProgressBar(progress);
        reportProgress(progress);
    }

    /**
     * History under progressKey(workoutId) holds the index of the next action. It goes back to 0
     * once the last action is done, so the plan starts over.
     */
    private void advanceExercise() {
        int itemsCount = workout.getItems().length;
        int ndx = getActionIndex();
        ExerciseHistory history = ExerciseHistory.getInstance();
        int previousWorkoutId = getPreviousWorkoutId();
        // ExerciseHistory decides from the current index and the item count whether this was the
        // last action.
        if (history.isActionDone(ndx, itemsCount)) {
            history.setActionIndex(MyWorkoutExerciseActivity.progressKey(workoutId), 0);
            showCompleteScreen();
            ExerciseAudio.getInstance().stopBgm();
        } else {
            history.setActionIndex(MyWorkoutExerciseActivity.progressKey(workoutId), ndx + 1);
            showNextScreen();
        }
    }

    /**
     * advanceExercise runs first, so the stored index already points past this action when the
     * time is saved and the tick mark is reset.
     */
    private void completeAction() {
        advanceExercise();
        saveWorkoutTime();
        ExerciseAudio.getInstance().resetTickMark();
    }

    private void updateProgressBar(int progress) {
        if (getActivity() == null) {
            return;
        }
        progress = adjustCount(progress);
        // Computed as a fraction of the bar's maximum. Example: with 10 repetitions, a max of 100
        // and 5 repetitions done, the bar gets 5 / 10 × 100 = 50.
        int pro = (int) (progress * 1.0f / actionCount * progressBar.getMax());
        progressBar.setProgress(pro);
    }

    private void reportProgress(int progress) {
        int count = adjustCount(progress);
        // The raw tick and the repetition count are both passed, together with the alternating
        // flag and the plan's duration for this action.
        ExerciseAudio.getInstance().playTick(progress,
                count,
                alternating,
                workout.getDurations()[getActionIndex()]);

    }

    private boolean hasBgmFile(Context context) {
        if (context == null) {
            return false;
        }
        Context ctx = context.getApplicationContext();
        File musicFile = new File(ctx.getFilesDir(), "workout_bgm.mp3");
        return musicFile.exists();
    }

    private int getActionIndex() {
        return actionIndex;
    }

    private int getPreviousWorkoutId() {
        return workoutId - 1;
    }


    /**
     * Matches the timer's length, ticks × interval. Example: 10 repetitions on a multi-image
     * action give 10 × 2 × 2000 = 40000 ms, and on a single image 10 × 1 × 1000 = 10000 ms.
     */
    private long getTotalDuration() {
        int count = 1;
        if (currentAction.hasMultipleImages()) {
            count = 2;
        }
        return actionCount * count * (currentAction.hasMultipleImages() ? 2000L : 1000L);
    }

    /**
     * Turns alternating ticks into repetitions with (progress + 1) / 2: ticks 0, 1, 2, 3 become 0,
     * 1, 1, 2. Non-alternating progress passes through unchanged.
     */
    private int adjustCount(int progress) {
        if (alternating) {
            progress++;
            progress /= 2;
        }
        return progress;
    }

    /**
     * Must run before any other setup step, since the views, the timer and the audio all read
     * workout, actionIndex, currentAction and actionCount. The saved index is used directly to
     * pick the action.
     */
    private void loadExercise() {
        workoutId = MyWorkoutExerciseActivity.getDayId();
        workout = MyWorkoutExerciseActivity.buildWorkoutPlan(workoutId);
        ExerciseHistory history = ExerciseHistory.getInstance();
        actionIndex = history.getActionIndex(MyWorkoutExerciseActivity.progressKey(workoutId));
        currentAction = workout.getItems()[actionIndex];
        actionCount = ActionKind.getDuration(workout, actionIndex);
        alternating = currentAction.hasMultipleImages();
    }


    public static Fragment newInstance() {
        return new ExerciseFragment();
    }

    private void pauseWorkout() {
        stopTimer();
        ExerciseAudio.getInstance().pauseBgm();
        // Removing every handler callback also drops a completion posted by
        // ExerciseTimer.onFinished; resumeIfPaused makes up for that.
        handler.removeCallbacksAndMessages(null);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            setKeepScreenOn(false);
        }
    }

    private void resumeIfPaused() {
        // Resumes only when the activity reports page 3. The finished-timer check covers a count
        // that ran out while paused, when its delayed completion had been removed.
        if (MyWorkoutExerciseActivity.getCurrentPage() == 3) {
            resumeTimer();
            ExerciseAudio.getInstance().startBgm();
            if (timer != null) {
                if (timer.isFinished() && !timerFinished) {
                    completeAction();
                    timerFinished = true;
                }
            }
        }
    }

    private void resumeTimer() {
        if (timer != null) {
            this.timer.resume();
        }
        // The screen is kept on even if no timer exists yet.
        setKeepScreenOn(true);
    }

    private void saveWorkoutTime() {
        long duration = getTotalDuration();
        ExerciseHistory history = ExerciseHistory.getInstance();
        history.addExerciseTime(duration);
    }

    private void bindActionPoses() {
        this.actionView.setActionPoseResIds(currentAction.getActionImages());
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onKey(3), so the back button and the key share the same quit-dialog
                // toggle.
                onKey(3);
            }
        });
    }

    @Override
    public void onModeChanged(int oldState, int newState) {
        // State 3 resumes the workout; any other new state pauses it.
        if (newState == 3) {
            resumeIfPaused();
        } else {
            pauseWorkout();
        }
    }

    @Override
    public boolean onKey(int page) {
        // Page 3 toggles the quit dialog. Other pages return false so the caller handles them.
        if (page == 3) {
            if (quitDialog != null && quitDialog.isShowing()) {
                quitDialog.dismiss();
                // Cleared so the next key press builds and shows a new dialog.
                quitDialog = null;
            } else {
                showQuitDialog(getActivity());
            }
        } else {
            return false;
        }
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The binding calls come before startTimer, so the first tick finds the views and pose
        // images in place.
        loadExercise();
        updateProgressText();
        updateTitle(0);
        updateProgressBar(0);
        bindActionPoses();
        bindPauseButton();
        updateActionView(0);
        bindMusicButton();
        bindSoundButton();
        startTimer();
        bindBackButton();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.colorPrimaryDark);
        this.poseHelper = new PoseInfoLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionView != null) {
            actionView.release();
        }
        if (timer != null) {
            timer.stop();
        }
        // Both are set to null so that later setKeepScreenOn or stopTimer calls skip them.
        actionView = null;
        timer = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
        pauseWorkout();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeIfPaused();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressText = view.findViewById(R.id.exercise_progress_text);
        titleText = view.findViewById(R.id.exercise_title);
        progressBar = view.findViewById(R.id.exercise_progress_bar);
        actionView = view.findViewById(R.id.exercise_action_view);
        pauseButton = view.findViewById(R.id.exercise_pause_btn);
        musicButton = view.findViewById(R.id.exercise_music_btn);
        soundButton = view.findViewById(R.id.exercise_sound_human_btn);
        backButton = view.findViewById(R.id.exercise_back_btn);
        adContent = view.findViewById(R.id.ad_content_view);
        // The ad container is always hidden.
        adContent.setVisibility(View.GONE);
        view.findViewById(R.id.exercise_video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWorkoutExerciseActivity.showPause(getActivity().getSupportFragmentManager());
                // Shows the pause screen first, then plays the current action's video from the URL
                // that PoseInfoLoader gives for its id.
                VideoPopupManager.getInstance(getActivity()).playVideo(poseHelper.getVideoUrl(currentAction.getActionId()), true);
            }
        });
    }

    /**
     * Counts total ticks at the given interval and reports each one to refreshViews.
     */
    private class ExerciseTimer extends CountdownTimer {
        public ExerciseTimer(int total, long interval) {
            super(total, interval);
            // A new timer starts unfinished, so its own end can complete the action.
            timerFinished = false;
        }

        @Override
        public void onFinished() {
            // Completion waits one second on the main handler, so a pause in that second cancels
            // it and resumeIfPaused completes it later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    completeAction();
                    timerFinished = true;
                }
            }, 1000 * 1);
        }

        @Override
        public void onTick(int progress, int remaining) {
            refreshViews(progress);
        }
    }


}
