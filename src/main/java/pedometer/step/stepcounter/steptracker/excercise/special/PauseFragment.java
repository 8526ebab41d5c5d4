/*
 * Shows the pause screen of a special exercise: the current move's pose animation, title and
 * description, and buttons to leave the pause. onCreate resolves which move is current from the
 * day id, the action registry and the exercise history, so the item is ready before onViewCreated
 * binds views to it. The close button, the resume button and the back key all take the same path,
 * closing the video popup and asking SpecialExerciseActivity to remove this fragment. Pose
 * playback starts when the view is created and stops in onDestroy.
 */
package pedometer.step.stepcounter.steptracker.excercise.special;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import pedometer.steps.stepcounter.steptracker.R;

import org.greenrobot.eventbus.EventBus;

import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.action.ActionRegistry;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.excercise.KeyHandler;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;

public class PauseFragment extends Fragment implements KeyHandler {

    private View resumeButton;
    private TextView titleText;
    private TextView descText;
    private ExerciseAction actionItem;
    private PoseInfoLoader poseHelper;
    private View closeButton;
    private ActionKind actionSet;
    private int actionIndex;
    private ActionView actionView;

    private View rootView;

    /**
     * Closes the video popup before removing the fragment, so no popup is left over the resumed
     * exercise.
     */
    private void resumeExercise() {
        VideoPopupManager.getInstance(getActivity()).onCloseClicked();
        SpecialExerciseActivity.closePause(getFragmentManager(), this);
    }

    /**
     * The history index picks an element of the action set's item array, so it must lie within
     * that array's length for the day.
     */
    private void loadExerciseData() {
        int actionSetId = SpecialExerciseActivity.getDayId();
        actionSet = ActionRegistry.getAction(actionSetId);
        actionIndex = ExerciseHistory.getInstance().getActionIndex(actionSetId);
        actionItem = actionSet.getItems()[actionIndex];
    }

    public static Fragment newInstance() {
        return new PauseFragment();
    }

    private void setupActionView() {
        // Playback uses the image resources of the move picked in loadExerciseData.
        actionView.setActionPoseResIds(actionItem.getActionImages());
        actionView.start();
    }

    private void bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeExercise();
            }
        });
    }

    private void bindResumeButton() {
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeExercise();
            }
        });
    }

    private void bindTexts() {
        // Title and description are both looked up by the current move's action id.
        titleText.setText(poseHelper.getSubtitle(actionItem.getActionId()));
        descText.setText(poseHelper.getDesc(actionItem.getActionId()));

    }

    /**
     * Returning true marks every back press as consumed, so none passes through while paused.
     */
    @Override
    public boolean onKey(int mode) {
        // The back key resumes the exercise the same way the close and resume buttons do.
        resumeExercise();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the status bar colour as soon as the fragment is created, before its view exists.
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.colorPrimaryDark);
        loadExerciseData();

        // Created in onCreate, so bindTexts can use it once the view is built.
        poseHelper = new PoseInfoLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pause, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation started in setupActionView.
        actionView.stop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionView = view.findViewById(R.id.pause_action_view);
        closeButton = view.findViewById(R.id.pause_close_btn);
        resumeButton = view.findViewById(R.id.pause_resume_btn);
        titleText = view.findViewById(R.id.pause_title);
        descText = view.findViewById(R.id.pause_desc);

        bindCloseButton();
        setupActionView();
        bindResumeButton();
        bindTexts();
    }

}
