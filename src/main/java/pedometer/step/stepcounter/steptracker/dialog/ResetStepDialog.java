/*
 * Reads a step count and hands it to the listener through the public steps field, then closes.
 * When ads are not removed, it preloads a full-screen ad at construction. After a confirmed reset,
 * it shows that ad 800 ms later if the interstitial cooldown has passed.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import pedometer.steps.stepcounter.steptracker.R;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.MainThreadHelper;
import pedometer.step.stepcounter.steptracker.base.TT.FullScreenAdManager;
import pedometer.step.stepcounter.steptracker.steps.StepManager;

public class ResetStepDialog extends BaseDialog{

    private EditText stepInput;

    private OnStepResetListener listener;

    public void setListener(OnStepResetListener listener) {
        this.listener = listener;
    }

    /**
     * Set just before onResetConfirmed runs. That callback receives this dialog, so it can read the
     * value.
     */
    public int steps;
    private FullScreenAdManager adHelper;

    public interface OnStepResetListener {
        void onResetConfirmed(Dialog dialog);
    }

    public ResetStepDialog(Activity activity) {
        super(activity);
        StepManager.getInstance().getStepTarget();
        setContentView(R.layout.reset_step_input_dialog);
        stepInput = findViewById(R.id.step_input);

        // Loading at construction gives the ad time to be ready. adHelper stays null when ads are
        // removed, and the delayed check relies on that.
        if (AdConfig.isAdsRemovalAbsent(activity)){
            adHelper = new FullScreenAdManager(activity, AdConfig.adSlotIdD);
            adHelper.loadAd();
        }

        findViewById(R.id.height_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.height_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stepStr = stepInput.getText().toString().trim();
                // Empty input shows the empty-field toast and keeps the dialog open; there is no
                // range check on the number.
                if (stepStr.length() == 0) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_empty_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                steps = Integer.parseInt(stepStr);
                if (listener!=null) listener.onResetConfirmed(ResetStepDialog.this);
                dismiss();

                // The ad is tried 800 ms after dismiss has been called, using the activity
                // captured at construction, and only when one was loaded and the cooldown check
                // passes.
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adHelper !=null && AppUtils.isInterstitialCooldownOver(activity)){
                            adHelper.showAd(activity);
                        }
                    }
                }, 800);
            }
        });
    }
}
