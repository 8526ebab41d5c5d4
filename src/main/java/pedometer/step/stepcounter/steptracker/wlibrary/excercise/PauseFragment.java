/*
 * Shows the action in progress while the workout is paused: its pose animation, subtitle and
 * description. The plan and index come from the same day id and history key as the exercise
 * screen. Close, resume and any key all go through returnToExercise, which closes the video popup
 * and removes this fragment through the activity.
 */
package pedometer.step.stepcounter.steptracker.wlibrary.excercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pedometer.steps.stepcounter.steptracker.R;

import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.excercise.KeyHandler;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;

public class PauseFragment extends Fragment implements KeyHandler {
    private ActionKind workout;
    private TextView descText;

    private ExerciseAction currentAction;
    private int actionIndex;
    private View resumeButton;
    private ActionView actionView;
    private View closeButton;
    private TextView titleText;
    private PoseInfoLoader poseHelper;

    /**
     * The popup is closed before the pause fragment is removed, so a video started from the
     * exercise screen does not keep playing after the user returns.
     */
    private void returnToExercise() {
        VideoPopupManager.getInstance(getActivity()).onCloseClicked();
        MyWorkoutExerciseActivity.closePause(getFragmentManager(), this);
    }

    /**
     * Reads the same history key as the exercise screen (progressKey), so it shows the action in
     * progress. Runs in onCreate, before onViewCreated binds the views to it.
     */
    private void loadWorkout() {
        int dayId = MyWorkoutExerciseActivity.getDayId();
        workout = MyWorkoutExerciseActivity.buildWorkoutPlan(dayId);
        ExerciseHistory history = ExerciseHistory.getInstance();
        actionIndex = history.getActionIndex(MyWorkoutExerciseActivity.progressKey(dayId));
        currentAction = workout.getItems()[actionIndex];
    }

    public static Fragment newInstance() {
        return new PauseFragment();
    }

    /**
     * Unlike the exercise screen, the pose animation starts at once here rather than following
     * timer ticks.
     */
    private void bindActionView() {
        actionView.setActionPoseResIds(currentAction.getActionImages());
        actionView.start();
    }

    private void bindCloseClick() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToExercise();
            }
        });
    }

    private void bindResumeClick() {
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToExercise();
            }
        });
    }

    /**
     * Subtitle and description both come from PoseInfoLoader for the current action's id.
     */
    private void bindText() {
        int actionId = currentAction.getActionId();
        titleText.setText(poseHelper.getSubtitle(actionId));
        descText.setText(poseHelper.getDesc(actionId));
    }

    /**
     * Any key leaves the pause screen and is reported as handled, whatever the page.
     */
    @Override
    public boolean onKey(int page) {
        returnToExercise();
        return true;
    }

    /**
     * loadWorkout and poseHelper are both ready here, before onViewCreated calls bindText and
     * bindActionView, which use them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.colorPrimaryDark);
        loadWorkout();
        poseHelper = new PoseInfoLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pause, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the animation that bindActionView started.
        actionView.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are looked up before the bind calls below, since each bind step uses them.
        actionView = view.findViewById(R.id.pause_action_view);
        closeButton = view.findViewById(R.id.pause_close_btn);
        resumeButton = view.findViewById(R.id.pause_resume_btn);
        titleText = view.findViewById(R.id.pause_title);
        descText = view.findViewById(R.id.pause_desc);
        bindCloseClick();
        bindActionView();
        bindResumeClick();
        bindText();
    }

}
