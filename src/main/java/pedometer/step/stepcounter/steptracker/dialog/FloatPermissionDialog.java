/*
 * Shows a two-button prompt from the dialog_ask_float_permission layout; OK runs the optional
 * listener's onConfirm and then closes, while cancel only closes without calling it.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.app.Activity;
import android.view.View;

import pedometer.steps.stepcounter.steptracker.R;

public class FloatPermissionDialog extends BaseDialog {

    private OnPermissionConfirmedListener listener;

    public interface OnPermissionConfirmedListener {
        void onConfirm();
    }

    public FloatPermissionDialog(Activity activity, OnPermissionConfirmedListener listener) {
        super(activity);
        setContentView(R.layout.dialog_ask_float_permission);
        this.listener = listener;
        findViewById(R.id.float_permission_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.float_permission_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing; a null listener just closes.
                if (FloatPermissionDialog.this.listener != null) {
                    FloatPermissionDialog.this.listener.onConfirm();
                }
                dismiss();
            }
        });
    }
}
