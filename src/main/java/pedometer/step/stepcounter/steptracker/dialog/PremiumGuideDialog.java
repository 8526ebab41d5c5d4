/*
 * Shows a guide dialog that touches outside the window cannot close; its close button dismisses
 * it, and its guide button has an empty click handler.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import pedometer.steps.stepcounter.steptracker.R;

public class PremiumGuideDialog extends BaseDialog {
    private TextView guideButton;

    public PremiumGuideDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_myworkout_premium_guide);
        guideButton = findViewById(R.id.guide_dialog_btn);
        TextView descTextView = findViewById(R.id.guide_dialog_desc);

        findViewById(R.id.myworkout_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Returning true consumes every key. For Back it also finishes the host, so the context
        // passed in must be an Activity or the cast fails.
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((Activity) context).finish();
                    Log.d("RateDialog", "back btn press, do nothing");
                }
                return true;
            }
        });
    }

}
