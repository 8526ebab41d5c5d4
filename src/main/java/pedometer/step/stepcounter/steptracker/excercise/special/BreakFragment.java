/*
 * Runs the countdown shown before an exercise, either a short "ready" screen or a longer rest
 * between actions, and previews the next action of the current day's plan. onActivityCreated loads
 * the plan and stored action index, reads the prepare flag, sets the duration and then starts a
 * BreakTimer. Each tick stores the remaining time and redraws the number, the progress circle and
 * the voice prompts. Pausing, the quit dialog and lifecycle pauses cancel the timer, and a later
 * start builds a new one from remainingMillis. When the countdown ends or is skipped, the activity
 * switches to the exercise screen.
 */
package pedometer.step.stepcounter.steptracker.excercise.special;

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

import org.greenrobot.eventbus.EventBus;

import pedometer.step.stepcounter.steptracker.SpecialActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.action.ActionRegistry;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.excercise.DialogHelper;
import pedometer.step.stepcounter.steptracker.excercise.KeyHandler;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.excercise.voice.ExerciseAudio;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.steps.stepcounter.steptracker.R;

public class BreakFragment extends Fragment implements KeyHandler {
    private TextView titleView;
    private View backArrow;
    private View pauseButton;
    private TextView skipView;
    private TextView nextActionTitle;
    private ActionView nextActionView;
    private CircleProgressView circleView;
    private TextView leftTimeView;
    /**
     * Full length of this countdown, set by the title methods and used as the denominator of the
     * progress circle.
     */
    private long breakDuration;
    /**
     * Time left. Each tick stores it so that a restart after a pause continues from here instead
     * of from breakDuration.
     */
    private long remainingMillis;
    /**
     * True for the countdown before the first exercise, taken from the "prepare_page" argument.
     */
    private boolean preparePage;
    private ActionKind plan;
    /**
     * Index into plan's items and durations of the action that follows this break.
     */
    private int actionIndex;
    /**
     * Null whenever the countdown is stopped. startTimer uses this to decide whether a new timer
     * is needed, and onFinish uses it to ignore a timer that is no longer current.
     */
    private BreakTimer timer;
    private View rootView;
    /**
     * Kept so that a back press can tell whether the dialog is open and dismiss it instead of
     * opening a second one.
     */
    private Dialog quitDialog;
    private PoseInfoLoader poseHelper;

    public static BreakFragment newInstance() {
        return new BreakFragment();
    }

    /**
     * Setting timer to null lets the next startTimer build a fresh countdown. The pause button is
     * left as it is, so onResume can still tell that the user had not paused.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        setKeepScreenOn(false);
    }

    /**
     * A new timer is built only if none is running, so repeated calls do not stack countdowns. Its
     * 20 ms interval keeps the circle moving smoothly. The activated pause button marks a running
     * countdown.
     */
    private void startTimer() {
        remainingMillis = Math.max(remainingMillis, 0);
        if (this.timer == null) {
            this.timer = new BreakTimer(remainingMillis, 20);
            timer.start();
            if (pauseButton != null) {
                pauseButton.setActivated(true);
            }
        }
        setKeepScreenOn(true);
    }

    private void setKeepScreenOn(boolean on) {
        if (nextActionView != null) {
            nextActionView.setKeepScreenOn(on);
        }
    }

    /**
     * Passes control to the activity, which replaces this fragment and changes the mode to 3.
     */
    private void openExercise() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SpecialExerciseActivity.showExercise(activity.getSupportFragmentManager());
        }
    }

    /**
     * Confirming finishes the activity. While ads are not removed and the interstitial cooldown
     * has passed, it also shows an ad if an ad manager exists. Cancelling restarts the countdown
     * from remainingMillis. The timer stops as soon as the dialog opens.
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
                        startTimer();
                    }
                });
        quitDialog.show();
        stopTimer();
    }

    private void skip() {
        stopTimer();
        openExercise();
    }

    /**
     * An activated button means the countdown is running: a click on an activated button stops it,
     * and a click on an inactive one starts it again.
     */
    private void togglePause() {
        boolean isActivated = pauseButton.isActivated();
        pauseButton.setActivated(!isActivated);
        if (!isActivated) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void refreshUi(long millisUntilFinished) {
        updateTimeText(millisUntilFinished);
        updateProgress(millisUntilFinished);
        announceCountdown(millisUntilFinished);
    }

    private void updateProgress(long millisUntilFinished) {
        // For example, breakDuration 30000, 12000 ms left and a max of 100 give (1 - 0.4) * 100 =
        // 60. The circle fills as time runs out.
        int progress = (int) ((1 - millisUntilFinished * 1.0f / breakDuration) * circleView.getMax());
        circleView.setProgress(progress);
    }

    private void updateTimeText(long millisUntilFinished) {
        // Integer division drops the fraction, so 12999 ms shows 12 and the last second shows 0.
        long text = millisUntilFinished / 1000L;
        leftTimeView.setText(String.valueOf(text));
    }

    /**
     * Passes the whole seconds left, the screen's title, the "next" label and the next action's
     * duration and id to the audio helper, which decides what to say for that second.
     */
    private void announceCountdown(long millis) {
        long sec = millis / 1000L;
        ExerciseAction[] items = plan.getItems();
        int[] durations = plan.getDurations();
        ExerciseAction item = items[actionIndex];
        int duration = durations[actionIndex];
        int title = preparePage ? R.string.ready_to_go : R.string.take_a_rest;
        int nextTitle = R.string.common_next;
        int actionId = item.getActionId();
        ExerciseAudio.SpeechResources strings = new ExerciseAudio.SpeechResources(title, nextTitle, duration, actionId);
        ExerciseAudio.getInstance().announceSteps(sec, strings);
    }

    /**
     * The activity passes its current mode, and 1 is the break mode. A back press toggles the quit
     * dialog and is always consumed here.
     */
    @Override
    public boolean onKey(int mode) {
        if (mode == 1) {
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
        loadPlan();
        readArguments();
        if (isPreparePage()) {
            showPrepareTitle();
        } else {
            showRestTitle();
        }
        setupListeners();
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
                skip();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });
        // The position is one-based, so index 2 of 8 items shows "3/8 " followed by the action's
        // subtitle.
        int step = actionIndex + 1;
        ExerciseAction[] items = plan.getItems();
        ExerciseAction action = items[actionIndex];
        String title = step + "/" + items.length + " ";
        String subtitle = poseHelper.getSubtitle(action.getActionId());
        nextActionTitle.setText(title + subtitle);

        nextActionView.setActionPoseResIds(action.getActionImages());
        nextActionView.start();

        // Each new break starts at its full length, and the voice step mark is reset so the
        // prompts begin fresh.
        remainingMillis = breakDuration;
        ExerciseAudio.getInstance().resetStepMark();
        startTimer();
    }

    private boolean isPreparePage() {
        return preparePage;
    }

    private void readArguments() {
        Bundle data = getArguments();
        if (data != null) {
            preparePage = data.getBoolean("prepare_page");
        }
    }

    private void showPrepareTitle() {
        titleView.setText(R.string.ready_to_go);
        // 10000 ms, or 10 seconds, before the first exercise.
        breakDuration = 1 * 10 * 1000;
    }

    private void showRestTitle() {
        titleView.setText(R.string.take_a_rest);
        // 30000 ms, or 30 seconds, of rest between actions.
        breakDuration = 3 * 10 * 1000;
    }

    private void loadPlan() {
        int dayId = SpecialExerciseActivity.getDayId();
        plan = ActionRegistry.getAction(dayId);
        // The stored index for this day selects the action shown as "next".
        actionIndex = ExerciseHistory.getInstance().getActionIndex(dayId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_bg_blue_dark);
        poseHelper = new PoseInfoLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_break, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The timer is cancelled but not set to null.
        nextActionView.stop();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the countdown without changing the pause button, so onResume
        // restarts it from remainingMillis.
        stopTimer();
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.break_title);
        backArrow = view.findViewById(R.id.break_back_arrow);
        pauseButton = view.findViewById(R.id.break_pause_btn);
        // Starts activated to match the timer that setupListeners starts.
        pauseButton.setActivated(true);
        skipView = view.findViewById(R.id.break_skip);
        nextActionTitle = view.findViewById(R.id.break_next_action_title);
        nextActionView = view.findViewById(R.id.break_next_action_view);
        circleView = view.findViewById(R.id.break_circle);
        leftTimeView = view.findViewById(R.id.break_left_time);
    }

    private class BreakTimer extends CountDownTimer {
        public BreakTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A null timer means stopTimer already ran, so a stopped countdown must not move to
            // the exercise. Redrawing at 0 shows "0" and a full circle before the switch.
            if (timer != null) {
                refreshUi(0L);
                ExerciseAudio.getInstance().resetStepMark();
                openExercise();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saving the value here is the only way a pause keeps its place, because a cancelled
            // CountDownTimer cannot resume.
            remainingMillis = millisUntilFinished;
            refreshUi(millisUntilFinished);
        }
    }
}
