/*
 * Reads the user's weight in the configured unit, converts pounds to kilograms when the unit is
 * not metric, and stores the kilogram value in BodyMetrics. The unit label is set from
 * UnitSettings when the dialog is built, while the metric check runs again on every OK tap.
 * Invalid input shows the alert toast and keeps the dialog open.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import pedometer.steps.stepcounter.steptracker.R;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.units.Mass;
import pedometer.step.stepcounter.steptracker.base.units.UnitSettings;
import pedometer.step.stepcounter.steptracker.workout.BodyMetrics;

public class WeightInputDialog extends BaseDialog{

    private TextView unitLabel;
    private EditText weightInput;

    private OnWeightSetListener listener;

    public interface OnWeightSetListener {
        void onSaved();
    }

    public WeightInputDialog(Context context, OnWeightSetListener onWeightSetListener) {
        super(context);
        setContentView(R.layout.weight_input_dialog);
        listener = onWeightSetListener;

        weightInput = findViewById(R.id.weight_input);
        findViewById(R.id.weight_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.weight_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String weightStr = weightInput.getText().toString().trim();
                // Empty text and unparsable text both show the same alert.
                if (weightStr.length() == 0){
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }

                float weightFloat;
                try {
                     weightFloat = Float.parseFloat(weightStr);
                } catch (Throwable e){
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }

                float weightKg;

                // For example, 150 entered in pounds becomes about 68.04 kg before validation.
                if (UnitSettings.getInstance().isWeightMetric()) weightKg = weightFloat;
                else {
                    Mass mass = new Mass(weightFloat, Mass.MassUnit.LB);
                    weightKg = mass.convert(Mass.MassUnit.KG).getValue();
                }

                // isValidWeight shows its own toast on failure, so this line only returns.
                if (!isValidWeight(getContext(), weightKg)) return;

                // Rounded to two decimals after validation, then saved before the listener runs.
                weightKg = AppUtils.roundFloat(weightKg, 2);
                Log.e("devtag", "weight: " + weightKg);

                BodyMetrics.getInstance().setWeight(weightKg);
                if (listener!=null) listener.onSaved();

                dismiss();
            }
        });

        unitLabel = findViewById(R.id.weight_input_unit);
        unitLabel.setText(UnitSettings.getInstance().getWeightUnit().getSymbol());
    }

    /**
     * Checks a kilogram value against an inclusive range of 0 to 300, so zero passes. When the
     * value is outside, it shows the alert toast itself and returns false, so callers need only
     * return.
     */
    public static boolean isValidWeight(Context context, float weight){
        if (weight > 300 || weight < 0) {
            Toast.makeText(context, context.getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


}
