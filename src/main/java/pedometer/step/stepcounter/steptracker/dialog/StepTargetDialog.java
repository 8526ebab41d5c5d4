/*
 * Lets the user set the daily step target, with the current target from StepManager shown as a
 * hint. A valid value from 1000 to 50000 is saved and posted as a TargetStepChangedEvent on the
 * default EventBus. An optional full-screen ad is then scheduled for 800 ms later, and the dialog
 * closes.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import pedometer.steps.stepcounter.steptracker.R;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.MainThreadHelper;
import pedometer.step.stepcounter.steptracker.base.TT.FullScreenAdManager;
import pedometer.step.stepcounter.steptracker.steps.StepManager;
import pedometer.step.stepcounter.steptracker.steps.event.TargetStepChangedEvent;

public class StepTargetDialog extends BaseDialog{

    private EditText targetInput;

    private FullScreenAdManager adHelper;

    public StepTargetDialog(Activity context) {
        super(context);
        final int target = StepManager.getInstance().getStepTarget();
        setContentView(R.layout.step_target_input_dialog);

        // The ad is preloaded only when ads are not removed; otherwise adHelper stays null and the
        // delayed runnable skips showing it.
        if (AdConfig.isAdsRemovalAbsent(context)){
            adHelper = new FullScreenAdManager(context, AdConfig.adSlotIdD);
            adHelper.loadAd();
        }

        targetInput = findViewById(R.id.height_input);
        // The current target is a hint rather than text, so confirming an untouched field reads an
        // empty string.
        targetInput.setHint(String.valueOf(target));

        findViewById(R.id.height_input_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.height_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stepStr = targetInput.getText().toString().trim();
                // Empty input returns silently, with no toast, and the dialog stays open.
                if (stepStr.length() == 0) return;
                int step = Integer.parseInt(stepStr);
                // The bounds are inclusive: 1000 and 50000 are accepted, while 999 or 50001 show
                // the alert and keep the dialog open.
                if (step > 50000 || step < 1000 ) {
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                }
                else {
                    // Saving comes before the event, so subscribers that query StepManager see the
                    // new target.
                    StepManager.getInstance().setStepTarget(step);
                    EventBus.getDefault().post(new TargetStepChangedEvent(step));
                    MainThreadHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adHelper !=null && AppUtils.isInterstitialCooldownOver(context)){
                                adHelper.showAd(context);
                            }
                        }
                    }, 800);
                    dismiss();
                }
            }
        });
    }

}
