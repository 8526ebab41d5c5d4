/*
 * Shows a full-width dialog that offers to watch a video. Its public view fields and the
 * rewardGranted flag are exposed for callers to read or change. Tapping watch sets rewardGranted
 * and calls showRewardAd, which calls AdConfig.isAdAllowed, while close resets the dialog's state.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pedometer.steps.stepcounter.steptracker.R;
import pedometer.step.stepcounter.steptracker.base.AdConfig;

public class RewardAdDialog extends BaseDialog {

    public LinearLayout watchVideoButton;
    public ImageView closeButton;
    public TextView unlockText;
    /**
     * Set to true by the watch button and back to false by the close button.
     */
    public boolean rewardGranted;
    private Activity activity;

    public RewardAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        // Outside touches cannot close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_reward_ad);

        // Window attributes are copied and changed after the content is set (setting it resets a
        // floating window's size), so the dialog spans the screen width and wraps its height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
        window.setAttributes(lp);

        watchVideoButton = findViewById(R.id.watch_video_btn);
        unlockText = findViewById(R.id.unlock_text);

        closeButton = findViewById(R.id.myworkout_dialog_close_btn);
        initViews();

        findViewById(R.id.myworkout_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing also makes the watch button clickable again and restores the unlock
                // label, so a later show of the same instance starts from that state.
                dismiss();
                rewardGranted = false;
                watchVideoButton.setClickable(true);
                unlockText.setText(R.string.nav_remove_ads);
            }
        });

        findViewById(R.id.watch_video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardGranted = true;
                showRewardAd();
            }
        });
    }

    private void showRewardAd(){
        AdConfig.isAdAllowed(activity);
    }

    private void initViews(){
    }
}
