/*
 * Lets the user set the daily water intake target, stored under the "totalintake" key of the
 * "user_pref" preferences; 2000 is the hint when nothing is stored. A valid entry is written
 * synchronously, and the water notification is refreshed. The listener is then told, an optional
 * full-screen ad is scheduled for 800 ms later, and the dialog closes.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import pedometer.steps.stepcounter.steptracker.R;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.MainThreadHelper;
import pedometer.step.stepcounter.steptracker.base.TT.FullScreenAdManager;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterNotificationManager;

public class WaterTargetDialog extends BaseDialog {
    /**
     * Because the field is static, each new dialog's constructor replaces it, and all instances
     * share it.
     */
    public static SharedPreferences prefs;
    private EditText waterInput;

    private OnWaterSetListener listener;

    private FullScreenAdManager adHelper;

    public WaterTargetDialog(Activity context, OnWaterSetListener onWaterSetListener) {
        super(context);
        setContentView(R.layout.water_target_input_dialog);
        prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);

        listener = onWaterSetListener;

        // adHelper is created only when ads are not removed, and the delayed runnable checks it
        // for null.
        if (AdConfig.isAdsRemovalAbsent(context)){
            adHelper = new FullScreenAdManager(context, AdConfig.adSlotIdD);
            adHelper.loadAd();
        }

        waterInput = findViewById(R.id.water_target_input);
        waterInput.setHint(String.valueOf(prefs.getInt("totalintake", 2000)));

        findViewById(R.id.water_target_input_cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.water_target_input_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String waterTarget = waterInput.getText().toString().trim();
                // Blank input is ignored without feedback.
                if (waterTarget.length() == 0){
                    return;
                }

                int newTarget = Integer.parseInt(waterTarget);
                // The accepted range is 50 to 8000 inclusive; outside it the alert toast shows and
                // nothing is saved.
                if (newTarget> 8000 || newTarget < 50){
                    Toast.makeText(getContext(), getContext().getString(R.string.common_input_alert), Toast.LENGTH_SHORT).show();
                    return;
                }

                // commit writes before returning, so the stored value is already updated when
                // refreshNotification and the listener run.
                prefs.edit().putInt("totalintake", newTarget).commit();
                WaterNotificationManager.getInstance().refreshNotification();

                if (listener!=null) listener.onSaved();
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
        });
    }

    public interface OnWaterSetListener {
        void onSaved();
    }
}
