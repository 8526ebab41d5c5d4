/*
 * Collects one weight entry for a chosen day and stores it as a weight record in kilograms. The
 * constructor wires a horizontal date strip, whose onDateSelected callback keeps the chosen day in
 * selectedDate, and an OK handler that reads that day together with the typed text. The OK path
 * parses the text, converts pounds to kilograms when the unit setting is not metric, validates,
 * rounds to two decimals, saves through WorkoutDatabase, then tells the optional listener and
 * closes. Blank, unparsable or rejected input returns early and leaves the dialog open.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.joda.time.DateTime;

import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.units.Mass;
import pedometer.step.stepcounter.steptracker.base.units.UnitSettings;
import pedometer.step.stepcounter.steptracker.data.WorkoutDatabase;
import pedometer.step.stepcounter.steptracker.datepicker.DatePickerListener;
import pedometer.step.stepcounter.steptracker.datepicker.HorizontalPicker;
import pedometer.step.stepcounter.steptracker.workout.WeightRecord;
import pedometer.steps.stepcounter.steptracker.R;

public class AddWeightDialog extends BaseDialog implements DatePickerListener {

    private TextView unitText;
    private HorizontalPicker datePicker;
    private DateTime selectedDate;
    private EditText weightInput;
    private OnWeightAddedListener listener;

    public interface OnWeightAddedListener {
        void onWeightAdded();
    }

    public AddWeightDialog(Context context, OnWeightAddedListener listener) {
        super(context);
        setContentView(R.layout.add_weight_dialog);

        this.listener = listener;
        datePicker = findViewById(R.id.date_picker);
        datePicker.setDays(300);
        datePicker.setOffset(296);
        datePicker.showTodayButton(false);
        // selectedDate is assigned only through this listener, and the OK handler reads it without
        // a null check, so the picker must have reported a date before OK is pressed.
        datePicker.setListener(this);
        datePicker.init();
        datePicker.setDateWithoutAnim(new DateTime());
        weightInput = findViewById(R.id.add_weight_input);
        findViewById(R.id.add_weight_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.add_weight_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String weightStr = weightInput.getText().toString().trim();
                // Trimming first means input of only spaces counts as empty and gets the same
                // alert as unparsable text.
                if (weightStr.length() == 0) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                float weightValue;
                try {
                    weightValue = Float.parseFloat(weightStr);
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Conversion happens before validation, so the weight limits are checked in
                // kilograms whichever unit the user typed.
                if (!UnitSettings.getInstance().isWeightMetric()) {
                    weightValue = new Mass(weightValue, Mass.MassUnit.LB).convert(Mass.MassUnit.KG).getValue();
                }
                if (!WeightInputDialog.isValidWeight(getContext(), weightValue)) {
                    return;
                }
                // Rounding comes after validation, so the check sees the unrounded value.
                weightValue = AppUtils.roundFloat(weightValue, 2);
                // Whole UTC days since the epoch, the day number PersonalFragment charts: millis
                // from 0 to 86,399,999 give day 0, and 172,800,000 gives day 2.
                long recordDay = selectedDate.getMillis() / 86400000L;
                WorkoutDatabase.getInstance().saveWeight(new WeightRecord(weightValue, recordDay));
                // The listener is optional and is told only after the save call returns; the
                // dialog dismisses itself either way.
                if (AddWeightDialog.this.listener != null) {
                    AddWeightDialog.this.listener.onWeightAdded();
                }
                dismiss();
            }
        });

        unitText = findViewById(R.id.add_weight_unit_str);
        // The label shows the current unit symbol, from the same setting that decides the
        // pound-to-kilogram conversion on OK.
        unitText.setText(UnitSettings.getInstance().getWeightUnit().getSymbol());
    }

    /**
     * Keeps the latest picked day for the OK handler.
     */
    @Override
    public void onDateSelected(DateTime dateItem) {
        selectedDate = dateItem;
    }
}
