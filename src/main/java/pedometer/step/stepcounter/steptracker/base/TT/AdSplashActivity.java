/*
 * onCreate reads the saved consent flag and either continues straight away or shows PrivacyDialog
 * with two listeners. Agreeing saves the flag, starts the initialisation that waits for consent,
 * and continues. Disagreeing only closes the activity.
 */
package pedometer.step.stepcounter.steptracker.base.TT;

import android.app.Activity;
import android.os.Bundle;

import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.dialog.PrivacyDialog;

/**
 * The launcher, also opened by AppNativeManager when the app returns to the foreground. Until the
 * user agrees to the privacy terms it shows PrivacyDialog; after that it is the splash screen (the
 * ad stand-in serves no splash ad) and goes on to the main screen.
 */
public class AdSplashActivity extends Activity {

    private PrivacyDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserPrefs.getInstance(this).isAgreePrivacy()) {
            goOn();
            return;
        }
        privacyDialog = new PrivacyDialog(this, new PrivacyDialog.OnAgreeListener() {
            @Override
            public void onAction() {
                // The dialog is dismissed first, so it is not left attached to an activity that is
                // finishing.
                privacyDialog.dismiss();
                // The flag is saved before anything else, so the next launch goes straight to
                // goOn, and initAfterConsent runs only once consent is given.
                UserPrefs.getInstance(AdSplashActivity.this).setAgreePrivacy(true);
                ((StepApplication) getApplication()).initAfterConsent();
                goOn();
            }
        }, new PrivacyDialog.OnDisagreeListener() {
            @Override
            public void onAction() {
                privacyDialog.dismiss();
                // The flag stays unset, so the next launch shows the dialog again.
                finish();
            }
        });
        privacyDialog.show();
    }

    /**
     * Opens the main screen when this is the start of the task; over a running app it only closes.
     */
    private void goOn() {
        if (isTaskRoot()) {
            startActivity(MainActivity.createIntent(this, 0));
        }
        finish();
    }
}
