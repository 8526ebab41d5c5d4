/*
 * Asks for a name for a new workout plan, saves it through WorkoutDao and writes back a raised
 * workout count. The caller passes the plan's zero-based index, which sets both the suggested name
 * and the count written back, and an optional listener hears about each save.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutDao;
import pedometer.steps.stepcounter.steptracker.R;

public class AddWorkoutDialog extends BaseDialog {
    private EditText nameInput;
    private OnWorkoutAddedListener listener;
    /**
     * The constructor overwrites this with its index argument before any use, so the initializer's
     * value never reaches the hint or the saved count.
     */
    private int workoutIndex = UserPrefs.getInstance(null).getWorkoutCount();

    public interface OnWorkoutAddedListener {
        void onAdded();
    }


    public AddWorkoutDialog(final Context context, OnWorkoutAddedListener listener, int index) {
        super(context);
        setContentView(R.layout.add_myworkout_dialog);
        this.listener = listener;
        workoutIndex = index;
        nameInput = findViewById(R.id.add_my_workout_name_input);
        // The suggested name is one-based: index 2 gives the hint "Yoga Plan 3".
        nameInput.setHint("Yoga Plan " + (workoutIndex + 1));
        findViewById(R.id.add_my_workout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.add_my_workout_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                // A blank name falls back to the hint, so saving with an empty field stores the
                // suggested "Yoga Plan" name.
                if (name.length() == 0) {
                    name = nameInput.getHint().toString();
                }
                WorkoutDao.saveWorkout(name);
                // Writes the index plus one, not the stored count plus one, so the new count
                // depends on the index the caller passed.
                UserPrefs.getInstance(context).setWorkoutCount(workoutIndex + 1);
                if (AddWorkoutDialog.this.listener != null) {
                    AddWorkoutDialog.this.listener.onAdded();
                }
                dismiss();
            }
        });
    }
}
