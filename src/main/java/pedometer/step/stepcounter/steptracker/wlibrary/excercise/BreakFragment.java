/*
 * Runs the countdown that comes before each workout action, either a prepare countdown or a rest
 * countdown, chosen by the "prepare_page" argument. onActivityCreated loads the shared plan and
 * the saved action index. It sets totalMillis and then builds the screen and starts a BreakTimer.
 * Each tick stores the remaining time and redraws the digits, the ring and the voice prompt. The
 * pause button's activated flag means the countdown is running. Pause, lifecycle and the quit
 * dialog all stop or restart the timer from remainingMillis. Finishing or skipping hands over to
 * the exercise page.
 */
package pedometer.step.stepcounter.steptracker.wlibrary.excercise;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.white.progressview.CircleProgressView;

import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.excercise.DialogHelper;
import pedometer.step.stepcounter.steptracker.excercise.KeyHandler;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.excercise.voice.ExerciseAudio;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.steps.stepcounter.steptracker.R;
import common.util.log.Logger;

/**
 * Countdown shown before an action, either as the 10 s ready screen or as the 30 s rest. Finishing
 * or skipping moves on through showExercise.
 */
public class BreakFragment extends Fragment implements KeyHandler {
    private View backArrow;
    private TextView skipView;
    private TextView nextActionTitle;
    private ActionView nextActionView;
    private CircleProgressView progressView;
    private TextView timeView;
    private BreakTimer timer;
    private View pauseButton;
    /**
     * Full length of this countdown, set by showPrepareTitle or showRestTitle; it must be set
     * before the timer starts, because updateProgress divides by it.
     */
    private long totalMillis;
    /**
     * Time left, saved on every tick, so a stopped countdown restarts from where it stopped and
     * not from the full length.
     */
    private long remainingMillis;
    private ActionKind plan;
    /**
     * Position in plan of the action that comes after this break, read from ExerciseHistory.
     */
    private int actionIndex;
    private boolean prepare;
    private TextView titleView;
    private ViewGroup adContainer;
    private Dialog quitDialog;
    private PoseInfoLoader poseNames;

    private void updateProgress(long remainingMillis) {
        // The ring fills as time runs out: with totalMillis 30000, 7500 ms left and a max of 100,
        // percent is 0.25 and progress is 75.
        float percent = remainingMillis * 1.0f / totalMillis;
        int progress = (int) ((1.0f - percent) * progressView.getMax());
        progressView.setProgress(progress);
    }

    private void updateTimeText(long remainingMillis) {
        // Integer division truncates, so 9999 ms shows "9" and the final onFinish call shows "0".
        long second = remainingMillis / 1000;
        timeView.setText(String.valueOf(second));
    }

    private void announceCountdown(long remainingMillis) {
        long time = remainingMillis / 1000;
        // Speaks about the action at actionIndex, the one coming up, using its planned amount and
        // its action id.
        ExerciseAction[] actions = plan.getItems();
        int[] durations = plan.getDurations();
        ExerciseAction curAction = actions[actionIndex];
        int duration = durations[actionIndex];
        int resTitle = prepare ? R.string.ready_to_go : R.string.take_a_rest;
        ExerciseAudio.SpeechResources resources = new ExerciseAudio.SpeechResources(
                resTitle, R.string.common_next, duration, curAction.getActionId());
        // Runs on every 20 ms tick with the whole second left, so announceSteps sees each second
        // value many times in a row.
        ExerciseAudio.getInstance().announceSteps(time, resources);
    }

    private void setupListeners() {
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog(getActivity());
            }
        });

        String skipText = getResources().getString(R.string.common_skip);
        skipView.setText(skipText.toUpperCase());
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkip();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });

        // set the next action title
        int nextActionIndex = actionIndex + 1;
        ExerciseAction[] actions = plan.getItems();
        Logger.log("snow", "actions size is " + actions.length);
        Logger.log("snow", "mCurrActionIndex is " + actionIndex);

        ExerciseAction action = actions[actionIndex];
        String prefix = nextActionIndex + "/" + actions.length + " ";
        String actionName = poseNames.getSubtitle(action.getActionId());
        nextActionTitle.setText(prefix + actionName);
        nextActionView.setActionPoseResIds(action.getActionImages());
        nextActionView.start();

        // Runs last, after the title step has set totalMillis, so each new screen starts a full
        // countdown.
        remainingMillis = totalMillis;
        startTimer();
    }

    private void showPrepareTitle() {
        titleView.setText(R.string.ready_to_go);
        this.totalMillis = 10000L;
    }

    private void showRestTitle() {
        titleView.setText(R.string.take_a_rest);
        this.totalMillis = 30000L;
    }

    private void readPrepareArgument() {
        Bundle data = getArguments();
        if (data != null) {
            // Without arguments, prepare keeps its default of false and the page becomes a rest
            // break.
            this.prepare = data.getBoolean("prepare_page");
        }
    }

    private boolean isPreparePage() {
        return this.prepare;
    }

    private void loadPlan() {
        int dayId = MyWorkoutExerciseActivity.getDayId();
        Logger.log("snow", "dayId is " + dayId);
        // load the plan
        this.plan = MyWorkoutExerciseActivity.buildWorkoutPlan(dayId);
        Logger.log("snow", "actions size is " + plan.getItems().length);
        // calculate current action index
        this.actionIndex = ExerciseHistory.getInstance().getActionIndex(MyWorkoutExerciseActivity.progressKey(dayId));
    }

    public static BreakFragment newInstance() {
        return new BreakFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_bg_blue_dark);
        poseNames = new PoseInfoLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_break, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.break_title);
        backArrow = view.findViewById(R.id.break_back_arrow);
        pauseButton = view.findViewById(R.id.break_pause_btn);
        // Activated here means running, so the timer that setupListeners starts matches the button
        // state.
        pauseButton.setActivated(true);
        skipView = view.findViewById(R.id.break_skip);
        nextActionTitle = view.findViewById(R.id.break_next_action_title);
        nextActionView = view.findViewById(R.id.break_next_action_view);
        progressView = view.findViewById(R.id.break_circle);
        timeView = view.findViewById(R.id.break_left_time);

        adContainer = view.findViewById(R.id.ad_content_view);
        // The ad slot in this layout is always hidden on this page.
        adContainer.setVisibility(View.GONE);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Clearing the field makes a later startTimer build a fresh timer. It also makes a late
        // onFinish do nothing.
        timer = null;
        setScreenAwake(false);
    }

    private void startTimer() {
        // Keeps the restart duration from going negative.
        remainingMillis = Math.max(remainingMillis, 0);
        // Only one timer runs at a time; calling this while one exists only refreshes
        // keep-screen-on.
        if (timer == null) {
            // Each 20 ms tick redraws the text and ring and calls announceSteps.
            timer = new BreakTimer(remainingMillis, 20L);
            timer.start();
            if (pauseButton != null) {
                pauseButton.setActivated(true);
            }
        }
        setScreenAwake(true);
    }

    private void setScreenAwake(boolean awake) {
        // Keep-screen-on is held through the animated pose view, so it lasts only while that view
        // is shown.
        if (nextActionView != null) {
            nextActionView.setKeepScreenOn(awake);
        }
    }

    private void navigateToWorkout() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MyWorkoutExerciseActivity.showExercise(activity.getSupportFragmentManager());
        }
    }

    private void showQuitDialog(final Activity activity) {
        // The first callback quits the whole activity. The second callback resumes the countdown
        // that is stopped just below while the dialog is open.
        quitDialog = DialogHelper.createConfirmDialog(activity, 0, R.string.quit_tips, null, new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, new Runnable() {
            @Override
            public void run() {
                startTimer();
            }
        });
        quitDialog.show();
        stopTimer();
    }

    private void onSkip() {
        stopTimer();
        navigateToWorkout();
    }

    private void togglePause() {
        // Flips the running state held in the button's activated flag, then starts or stops to
        // match it.
        boolean run = !pauseButton.isActivated();
        pauseButton.setActivated(run);
        if (run) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A countdown the user paused, or one held by the open quit dialog, stays held.
        if (pauseButton.isActivated() && (quitDialog == null || !quitDialog.isShowing())) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // remainingMillis is kept, so onResume carries on from the same point.
        stopTimer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the plan and index, then the page type, then totalMillis, and only then
        // setupListeners, which reads all of them and starts the timer.
        loadPlan();
        readPrepareArgument();
        if (isPreparePage()) {
            showPrepareTitle();
        } else {
            showRestTitle();
        }
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the pose animation. It also cancels any timer so no tick or finish reaches a
        // detached fragment.
        nextActionView.stop();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void updateCountdown(long remainingMs) {
        updateTimeText(remainingMs);
        updateProgress(remainingMs);
        announceCountdown(remainingMs);
    }

    @Override
    public boolean onKey(int page) {
        // 1 is the break page
        if (page == 1) {
            // Back toggles the quit dialog. Dismissing it here only clears the field; resuming is
            // left to the dialog's own callbacks.
            if (quitDialog != null && quitDialog.isShowing()) {
                quitDialog.dismiss();
                quitDialog = null;
            } else {
                showQuitDialog(getActivity());
            }
            // Returning true tells the activity this fragment took the key; other pages return
            // false.
            return true;
        }
        return false;
    }

    private class BreakTimer extends CountDownTimer {
        public BreakTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reacts only if this countdown was not stopped, so a cancelled countdown does not
            // open the exercise page.
            if (timer != null) {
                updateCountdown(0);
                // Clears the audio step mark before the exercise page starts its own prompts.
                ExerciseAudio.getInstance().resetStepMark();
                navigateToWorkout();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saved before drawing so a stop at any moment keeps the latest time left.
            remainingMillis = millisUntilFinished;
            updateCountdown(millisUntilFinished);
        }
    }
}
