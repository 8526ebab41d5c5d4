/*
 * Lets the user pick one of three workout plans with radio buttons, preselecting the plan stored
 * in UserPrefs. On OK the checked button is mapped back to its plan code and saved, and the
 * listener is notified before the dialog closes. Cancel closes without saving.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import pedometer.steps.stepcounter.steptracker.R;
import pedometer.step.stepcounter.steptracker.base.UserPrefs;

public class WorkoutPlanDialog extends BaseDialog {

    private RadioGroup workoutGroup;
    private int currentWorkout;

    private OnPlanSelectedListener listener;

    public WorkoutPlanDialog(Context context, OnPlanSelectedListener onPlanSelectedListener) {
        super(context);
        setContentView(R.layout.current_workout_dialog);
        this.listener = onPlanSelectedListener;

        workoutGroup = findViewById(R.id.workout_group);
        // The stored plan code is read once here, and selectCurrentPlan must run after
        // workoutGroup is bound.
        currentWorkout = UserPrefs.getInstance(context).getCurrentPlan();
        selectCurrentPlan();

        workoutGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int selectedId) {

            }
        });
        findViewById(R.id.add_my_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.add_my_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentWorkout receives a view id here, not a plan code; saveWorkout reads the
                // group again and does its own mapping.
                currentWorkout = workoutGroup.getCheckedRadioButtonId();
                saveWorkout();
                if (listener != null) listener.onPlanSelected();
                dismiss();
            }
        });
    }

    // plan codes: 0 = easy, 1 = advance, 2 = custom
    private void saveWorkout(){
        // If no button is checked, getCheckedRadioButtonId returns -1, and nothing is saved; the
        // same holds for an id outside the three branches.
        int checkedId = workoutGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.advance_workout_plan) {
            UserPrefs.getInstance(getContext()).setCurrentPlan(1);
        } else if (checkedId == R.id.custom_workout_plan) {
            UserPrefs.getInstance(getContext()).setCurrentPlan(2);
        } else if (checkedId == R.id.easy_workout_plan) {
            UserPrefs.getInstance(getContext()).setCurrentPlan(0);
        }
    }

    private void selectCurrentPlan(){
        // An unknown stored code leaves the group as the layout defined it.
        switch (currentWorkout){
            case 0 : workoutGroup.check(R.id.easy_workout_plan); break;
            case 1 : workoutGroup.check(R.id.advance_workout_plan); break;
            case 2 : workoutGroup.check(R.id.custom_workout_plan); break;
        }
    }

    public interface OnPlanSelectedListener {
        void onPlanSelected();
    }

}
