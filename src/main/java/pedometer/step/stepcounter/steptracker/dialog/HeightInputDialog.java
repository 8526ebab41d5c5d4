/*
 * Shows a dialog that reads the user's height in centimetres or in feet plus inches, depending on
 * the height unit setting, and stores it in centimetres. The OK handler parses the visible fields
 * and converts imperial input through Length. It then checks the 50 to 250 cm range, rounds the
 * value, writes it to BodyMetrics and notifies the listener before closing. Empty or invalid input
 * shows the alert toast and leaves the dialog open.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import pedometer.steps.stepcounter.steptracker.R;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.units.Length;
import pedometer.step.stepcounter.steptracker.base.units.UnitSettings;
import pedometer.step.stepcounter.steptracker.workout.BodyMetrics;

public class HeightInputDialog extends BaseDialog{

    private EditText ftInput;
    private EditText inInput;
    private EditText cmInput;

    private OnHeightSetListener listener;


    public interface OnHeightSetListener {
        void onSet();
    }

    public static final String TAG = HeightInputDialog.class.getSimpleName();

    public HeightInputDialog(Context context, OnHeightSetListener onHeightSetListener) {
        super(context);

        // Read once and captured by the OK handler, so changing the unit setting while the dialog
        // is open does not change which fields are read.
        boolean isCm = UnitSettings.getInstance().isHeightMetric();

        listener = onHeightSetListener;
        setContentView(R.layout.height_input_dialog);
        cmInput = findViewById(R.id.height_input_cm);


        ftInput = findViewById(R.id.height_input_ft);
        inInput = findViewById(R.id.height_input_in);

        // Only one input group stays visible: metric hides the feet/inches container and imperial
        // hides the centimetre one.
        if (isCm) findViewById(R.id.height_input_in_div).setVisibility(View.GONE);
        else findViewById(R.id.height_input_cm_div).setVisibility(View.GONE);

        findViewById(R.id.height_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.height_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float cm;
                if (isCm){
                    String cmStr = cmInput.getText().toString().trim();
                    // Empty or unparsable centimetre text shows the alert and returns without
                    // dismissing.
                    if (cmStr.length() == 0) {
                        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        cm = Float.parseFloat(cmStr);
                    } catch (Throwable e) {
                        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    String inStr = inInput.getText().toString().trim();
                    String ftStr = ftInput.getText().toString().trim();

                    // Either field may be blank and counts as zero, but both blank is rejected;
                    // for example, 5 ft with empty inches becomes 5 ft 0 in.
                    if (inStr.length() == 0 && ftStr.length() == 0) {
                        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    float ft, in;
                    try {
                        if (ftStr.length() == 0) ft = 0;
                        else ft = Float.parseFloat(ftStr);

                        if (inStr.length() == 0) in = 0;
                        else in = Float.parseFloat(inStr);

                    } catch (Throwable e) {
                        Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Length.add sums feet and inches in centimetres; 5 ft 10 in is 70 in, about
                    // 177.8 cm.
                    Length ftLength = new Length(ft, Length.LengthUnit.FT);
                    Length inLength = new Length(in, Length.LengthUnit.IN);

                    Length cmLength = Length.add(ftLength, inLength, Length.LengthUnit.CM);
                    cm = cmLength.getValue();

                    Log.e(TAG, " height: " + cmLength.getValue() + cmLength.getUnit().getSymbol());
                }

                // The bounds are in centimetres for both modes, so imperial input is checked after
                // conversion.
                if (cm > 250 || cm < 50 ) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                }
                else {
                    // Rounding to two decimals comes after the range check, and the value is
                    // stored before the listener fires, so the callback sees the new height.
                    cm = AppUtils.roundFloat(cm, 2);
                    BodyMetrics.getInstance().setHeight(cm);
                    if (listener!=null) listener.onSet();
                    dismiss();
                }
            }
        });
    }
}
