/*
 * Runs a single action of the current day's plan, counting its repetitions with a callback timer
 * and updating the title, progress bar, pose frame and audio ticks on each callback. loadState
 * reads the plan and the stored action index before any UI setup. When the count ends,
 * finishAction stores the next index and the exercise time, and then opens either a rest break or
 * the result screen. The activity's mode changes and the fragment lifecycle pause and resume the
 * timer, music and delayed callbacks, and running resumes only in mode 3.
 */
package pedometer.step.stepcounter.steptracker.excercise.special;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import pedometer.step.stepcounter.steptracker.SpecialActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.action.ActionRegistry;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.excercise.CountdownTimer;
import pedometer.step.stepcounter.steptracker.excercise.DialogHelper;
import pedometer.step.stepcounter.steptracker.excercise.KeyHandler;
import pedometer.step.stepcounter.steptracker.excercise.ModeChangeListener;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.excercise.voice.ExerciseAudio;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.video.VideoAdManager;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.steps.stepcounter.steptracker.R;

public class ExerciseFragment extends Fragment implements ModeChangeListener, KeyHandler {
    /**
     * Static, so it outlives this fragment and is visible to other classes. It is set once the
     * video button starts playing a video.
     */
    public static boolean videoPlayed;
    /**
     * Planned repetitions of the current action, from ActionKind.getDuration.
     */
    private int actionCount;
    private ActionKind plan;
    private int dayId;
    private int actionIndex;
    private TextView titleView;
    private TextView progressText;
    private ImageView backButton;
    private ActionView actionView;
    private ProgressBar progressBar;
    private View pauseButton;
    private View musicButton;
    private View soundButton;
    /**
     * Guards finishAction so it runs once per timer. It is needed because pauseExercise can drop
     * the delayed finish callback, and resumeExercise then has to run the finish itself.
     */
    private boolean timerDone;
    /**
     * True for actions with more than one image, whose timer makes two callbacks per repetition.
     */
    private boolean doubleTime;
    /**
     * Main-looper handler, so the delayed finish runs on the UI thread and can be cancelled all at
     * once in pauseExercise.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ExerciseAction currentAction;
    private ExerciseTimer timer;
    private PoseInfoLoader poseHelper;
    private Dialog quitDialog;

    public static Fragment newInstance() {
        return new ExerciseFragment();
    }

    /**
     * Cancels but keeps the timer reference, so resumeTimer can continue the same count instead of
     * starting over.
     */
    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            setKeepScreenOn(false);
        }
    }

    /**
     * Removing every handler callback also drops a pending delayed finish. resumeExercise covers
     * that case through timerDone.
     */
    private void pauseExercise() {
        stopTimer();
        ExerciseAudio.getInstance().pauseBgm();
        handler.removeCallbacksAndMessages(null);
    }

    private void setKeepScreenOn(boolean on) {
        if (actionView != null) {
            actionView.setKeepScreenOn(on);
        }
    }

    /**
     * A two-image action uses two callbacks per repetition at 2000 ms. Example: actionCount 10 gives
     * 20 callbacks. A single-image action with actionCount 10 gives 10 callbacks at 1000 ms.
     */
    private void startTimer() {
        boolean hasTwoImages = currentAction.hasMultipleImages();
        int timerCount = hasTwoImages ? 2 * actionCount : actionCount;
        long interval = hasTwoImages ? 2000L : 1000L;
        this.timer = new ExerciseTimer(timerCount, interval);
        this.timer.start();
    }

    /**
     * Runs only in mode 3, so an Activity resume while the pause overlay is open in mode 4 leaves
     * the exercise paused. If the timer ended while paused and its finish was dropped, the finish
     * runs here, once.
     */
    private void resumeExercise() {
        if (SpecialExerciseActivity.getMode() == 3) {
            resumeTimer();
            ExerciseAudio.getInstance().startBgm();
            if (timer != null && timer.isFinished() && !timerDone) {
                finishAction();
                timerDone = true;
            }
        }
    }

    private void resumeTimer() {
        if (timer != null) {
            timer.resume();
        }
        setKeepScreenOn(true);
    }

    private void showProgressText() {
        int progress = getActionIndex() + 1;
        // For example, index 0 of a 12-item plan shows "1/12".
        String text = progress + "/" + plan.getItems().length;
        progressText.setText(text);
    }

    private void refreshPose() {
        actionView.setActionPoseResIds(currentAction.getActionImages());
    }

    /**
     * Opens the pause overlay. The mode change to 4 pauses this fragment through onModeChanged.
     */
    private void setupPauseButton() {
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                SpecialExerciseActivity.showPause(activity.getSupportFragmentManager());
            }
        });
    }

    /**
     * Activated means voice level 3. Turning it off sets level 2.
     */
    private void setupSoundButton() {
        ExerciseAudio audio = ExerciseAudio.getInstance();
        boolean humanSound = audio.isLevelThree();
        soundButton.setActivated(humanSound);

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean newState = !soundButton.isActivated();
                soundButton.setActivated(newState);
                int sound = newState ? 3 : 2;
                audio.setSpeakLevel(sound);
            }
        });
    }

    /**
     * Records the planned length from totalDuration, not measured wall time, so pauses add
     * nothing.
     */
    private void saveDuration() {
        long total = totalDuration();
        ExerciseHistory.getInstance().addExerciseTime(total);
    }

    /**
     * The music toggle appears only once the background track file exists. Its state comes from
     * the audio helper and is written back to it.
     */
    private void setupMusicButton() {
        final ExerciseAudio audio = ExerciseAudio.getInstance();
        if (hasMusicFile(getActivity())) {
            musicButton.setVisibility(View.VISIBLE);
            musicButton.setActivated(audio.isBgmEnabled());
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean newState = !musicButton.isActivated();
                    musicButton.setActivated(newState);
                    audio.setBgmEnabled(newState);
                    if (newState) audio.startBgm();
                    else audio.pauseBgm();
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }
    }

    private void showBreak() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SpecialExerciseActivity.showBreak(activity.getSupportFragmentManager(), false);
        }
    }

    private void showResult() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SpecialExerciseActivity.showResult(activity.getSupportFragmentManager());
        }
    }

    /**
     * Confirming finishes the activity, and while ads are not removed and the cooldown has passed,
     * shows an interstitial if an ad manager exists. Cancelling resumes the same timer. The timer
     * stops as soon as the dialog is shown.
     */
    private void showQuitDialog(final Activity activity) {
        quitDialog = DialogHelper.createConfirmDialog(activity, 0,
                R.string.quit_tips, null, new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        if (AdConfig.isAdsRemovalAbsent(getActivity())) {
                            boolean cooldownOver = AppUtils.isInterstitialCooldownOver(getActivity());
                            if (cooldownOver && SpecialActivity.adManager != null) {
                                SpecialActivity.adManager.showAd(getActivity());
                            }
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        resumeTimer();
                    }
                });
        quitDialog.show();
        stopTimer();
    }

    private void updateTitle(int count) {
        if (getActivity() == null) return;
        String action = poseHelper.getSubtitle(currentAction.getActionId());
        // For example, with two images and actionCount 10, raw count 7 becomes 4 and shows "4/10".
        int progress = adjustedCount(count);
        // The count is capped at actionCount so the title never shows more repetitions than planned.
        int max = Math.min(progress, actionCount);
        String text = max + "/" + actionCount + "  " + action;
        titleView.setText(text);
    }

    private void updateAction(int count) {
        if (actionView != null) {
            actionView.showFrame(count);
        }
    }

    /**
     * Any mode other than 3, such as 4 for the pause overlay, pauses the timer, music and pending
     * callbacks.
     */
    @Override
    public void onModeChanged(int oldMode, int newMode) {
        if (newMode == 3) {
            resumeExercise();
        } else {
            pauseExercise();
        }
    }

    /**
     * Mirrors the arithmetic in startTimer. Example: actionCount 10 with two images gives 20 * 2000
     * = 40000. With one image it gives 10 * 1000 = 10000.
     */
    private long totalDuration() {
        boolean hasTwoImages = currentAction.hasMultipleImages();
        int timerCount = hasTwoImages ? 2 * actionCount : actionCount;
        long interval = hasTwoImages ? 2000L : 1000L;
        return timerCount * interval;
    }

    /**
     * Called with the timer's elapsed count on each callback, and with 0 during setup.
     */
    private void updateAll(int count) {
        updateAction(count);
        updateTitle(count);
        updateProgressBar(count);
        reportProgress(count);
    }

    private void updateProgressBar(int count) {
        if (getActivity() == null) return;
        int progress = adjustedCount(count);
        // For example, actionCount 10, an adjusted count of 7 and a max of 100 give a bar value of
        // 70. Float math keeps the fraction until the final cast.
        float ratio = progress * 1.0f / actionCount;
        int max = progressBar.getMax();
        int progressValue = (int) (ratio * max);
        progressBar.setProgress(progressValue);
    }

    /**
     * Sends the raw callback count, the repetition count, the two-image flag and this action's
     * planned duration to the audio helper, which decides which tick or count to play.
     */
    private void reportProgress(int count) {
        int index = getActionIndex();
        int progress = adjustedCount(count);
        ExerciseAudio audio = ExerciseAudio.getInstance();
        int[] durations = plan.getDurations();
        int step = durations[index];
        audio.playTick(count, progress, doubleTime, step);
    }

    /**
     * Looks for the same file in the app's files directory that the activity downloads when it
     * starts.
     */
    private boolean hasMusicFile(Context context) {
        if (context == null) return false;
        Context applicationContext = context.getApplicationContext();
        File filesDir = applicationContext.getFilesDir();
        File musicFile = new File(filesDir, "workout_bgm.mp3");
        return musicFile.exists();
    }

    /**
     * Rounds up by half: raw 1 and 2 both give 1, raw 3 gives 2, and raw 20 gives 10. Single-image
     * counts pass through unchanged.
     */
    private int adjustedCount(int raw) {
        int count = raw;
        // Two-image actions tick twice per repetition
        if (doubleTime) {
            count = count + 1;
            count = count / 2;
        }
        return count;
    }

    /**
     * Must run before any UI setup in onActivityCreated, because every update reads plan,
     * currentAction and actionCount.
     */
    private void loadState() {
        this.dayId = SpecialExerciseActivity.getDayId();
        this.plan = ActionRegistry.getAction(dayId);
        actionIndex = ExerciseHistory.getInstance().getActionIndex(dayId);
        ExerciseAction[] items = plan.getItems();
        currentAction = items[actionIndex];
        actionCount = ActionKind.getDuration(plan, actionIndex);
        doubleTime = currentAction.hasMultipleImages();
    }

    private int getLastIndex() {
        return dayId - 1;
    }

    private int getActionIndex() {
        return actionIndex;
    }

    @Override
    public boolean onKey(int mode) {
        // Mode 3 is the exercise mode. A back press toggles the quit dialog and is always
        // consumed.
        if (mode == 3) {
            if (quitDialog != null && quitDialog.isShowing()) {
                quitDialog.dismiss();
                quitDialog = null;
            } else {
                showQuitDialog(getActivity());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadState();
        showProgressText();
        updateTitle(0);
        updateProgressBar(0);
        refreshPose();
        setupPauseButton();
        updateAction(0);
        setupMusicButton();
        setupSoundButton();
        startTimer();
        setupBackButton();
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the hardware back behaviour, so both paths toggle the same quit dialog.
                onKey(3);
            }
        });
    }

    /**
     * When history.isActionDone reports true for this index and item count, the stored index for
     * the plan's id resets to 0 and the result screen opens with the music stopped. Otherwise the
     * stored index moves forward by one and a rest break opens.
     */
    private void completeAction() {
        int itemsLength = plan.getItems().length;
        ExerciseHistory history = ExerciseHistory.getInstance();
        int lastIndex = getLastIndex();
        int actionIndex = getActionIndex();
        if (history.isActionDone(actionIndex, itemsLength)) {
            int planId = plan.getId();
            history.setActionIndex(planId, 0);
            showResult();
            ExerciseAudio.getInstance().stopBgm();
        } else {
            int planId = plan.getId();
            int nextIndex = getActionIndex() + 1;
            history.setActionIndex(planId, nextIndex);
            showBreak();
        }
    }

    /**
     * Runs after the count ends, either from the delayed finish callback or from resumeExercise.
     * The tick mark is reset so the next action's counting starts fresh.
     */
    private void finishAction() {
        completeAction();
        saveDuration();
        ExerciseAudio.getInstance().resetTickMark();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The exercise screen uses the darker primary colour, while the break screen sets its own
        // blue.
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.colorPrimaryDark);
        poseHelper = new PoseInfoLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    @Override
    public void onDestroy() {
        // Stops the pose animation and the timer and drops both references.
        super.onDestroy();
        if (actionView != null) {
            actionView.stop();
        }
        if (this.timer != null) {
            this.timer.stop();
        }
        actionView = null;
        this.timer = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseExercise();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeExercise();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressText = view.findViewById(R.id.exercise_progress_text);
        titleView = view.findViewById(R.id.exercise_title);
        progressBar = view.findViewById(R.id.exercise_progress_bar);
        actionView = view.findViewById(R.id.exercise_action_view);
        pauseButton = view.findViewById(R.id.exercise_pause_btn);
        musicButton = view.findViewById(R.id.exercise_music_btn);
        soundButton = view.findViewById(R.id.exercise_sound_human_btn);
        backButton = view.findViewById(R.id.exercise_back_btn);
        // If a video is available, the pause overlay opens first, and its mode change to 4 pauses
        // this fragment before the current action's video plays. Otherwise a video is requested.
        view.findViewById(R.id.exercise_video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean allowed = VideoAdManager.isVideoAvailable();
                if (allowed) {
                    SpecialExerciseActivity.showPause(getActivity().getSupportFragmentManager());
                    VideoPopupManager manager = VideoPopupManager.getInstance(getActivity());
                    String url = poseHelper.getVideoUrl(currentAction.getActionId());
                    manager.playVideo(url, true);
                    videoPlayed = true;
                } else {
                    VideoAdManager.requestVideo(getActivity());
                }
            }
        });

    }

    private class ExerciseTimer extends CountdownTimer {
        public ExerciseTimer(int callbackCount, long intervalMillis) {
            super(callbackCount, intervalMillis);
            // Each new timer clears the flag, so its finish can run once.
            timerDone = false;
        }

        @Override
        public void onTick(int elapsed, int remaining) {
            updateAll(elapsed);
        }

        @Override
        public void onFinished() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAction();
                    timerDone = true;
                }
            }, 1000);
        }
    }
}
