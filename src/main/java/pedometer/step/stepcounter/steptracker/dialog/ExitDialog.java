/*
 * Confirms leaving the app while showing a native ad in the dialog. The constructor builds the ad
 * manager for the ad container and schedules its first load; cancel just closes, and OK hands the
 * dialog to a listener set through setListener, which decides what exiting means.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.MainThreadHelper;
import pedometer.step.stepcounter.steptracker.base.TT.DisplayUtils;
import pedometer.step.stepcounter.steptracker.base.TT.NativeAdManager;
import pedometer.steps.stepcounter.steptracker.R;

public class ExitDialog extends BaseDialog {

    public interface OnExitConfirmedListener {
        void onExit(Dialog dialog);
    }

    private OnExitConfirmedListener listener;
    private FrameLayout adContainer;

    private NativeAdManager adController;
    private Activity activity;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_exit);
        adContainer = findViewById(R.id.ad_container);
        // The ad width is the screen width less 80; the last argument is passed as 0.
        adController = new NativeAdManager(this.activity, AdConfig.exitNativeAdId, adContainer, DisplayUtils.getScreenWidth(activity) - 80.0F, 0.0F);
        // The first ad load waits 2000 ms after construction, whether or not the dialog has been
        // shown yet.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                adController.loadAd();
            }
        }, 2000);

        View cancel = findViewById(R.id.exit_cancel);
        View ok = findViewById(R.id.exit_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, OK does nothing and the dialog stays open; this handler
                // never dismisses, leaving that to the listener, which receives the dialog.
                if (listener != null) {
                    listener.onExit(ExitDialog.this);
                    // Another ad load is requested after the listener has run.
                    adController.loadAd();
                }
            }
        });

    }

    public void setListener(OnExitConfirmedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }
}
