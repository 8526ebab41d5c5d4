/*
 * Hosts the steps screen: it sets up the title bar, asks for the activity-recognition permission
 * on Android 10 and later, and turns step tracking and its notification on once that permission is
 * granted. On a grant it reinitializes StepManager, saves two flags in the "user_pref" preferences
 * and posts a StepSwitchEvent so that other listeners learn the switch is on. Pressing back when
 * this screen is the root of its task starts the main screen.
 */
package pedometer.step.stepcounter.steptracker.steps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.steps.event.StepSwitchEvent;
import pedometer.steps.stepcounter.steptracker.R;

public class StepActivity extends BaseActivity {
    public SharedPreferences prefs;


    // Asks for permission ACTIVITY_RECOGNITION at runtime
    private void requestActivityPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACTIVITY_RECOGNITION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' NOT GRANTED");
            // Request code 1 must match the case in onRequestPermissionsResult, where the answer
            // arrives asynchronously.
            ActivityCompat.requestPermissions(this,
                    new String[] {android.Manifest.permission.ACTIVITY_RECOGNITION},
                    1);

        } else {
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' GRANTED");
        }
    }

    private void initTitleBar() {
        View leftArrow = findViewById(R.id.title_bar_arrow);
        TextView titleLabel = findViewById(R.id.title_bar_text);
        View settingBtn = findViewById(R.id.title_bar_setting);



        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleLabel.setText(R.string.nav_steps);

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry value 0 goes into the intent's "entry" extra. The application context is
                // not an Activity, so createIntent adds FLAG_ACTIVITY_NEW_TASK.
                Intent intent = StepSettingActivity.createIntent(getApplicationContext(), 0);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Checked after super.onBackPressed has finished this screen. When it was the first
        // activity of its task, the main screen is started in its place.
        if (isTaskRoot()) {
            Intent intent = MainActivity.createIntent(this, 0);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);


        // Must be assigned before checkSdkVersion below, because a permission result writes
        // through this field. StepSettingActivity reads the same file and the
        // "notification_step_switch" key.
        prefs = getSharedPreferences("user_pref", Context.MODE_PRIVATE);

        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);
        initTitleBar();

        // Called only to create or fetch the singleton early; the returned instance is not kept
        // here.
        StepManager.getInstance();
        checkSdkVersion();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns Build.VERSION.SDK_INT. On API 29 (Q) or higher, where activity recognition is a
     * runtime permission, it also asks for that permission; on lower levels nothing is requested.
     */
    public int checkSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                requestActivityPermission();
            }
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    // Handles the result of the ACTIVITY_RECOGNITION permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array means the request was interrupted. Only index 0 is checked
                // because just one permission was asked for. On a grant the manager is
                // reinitialized before the notification is enabled and its service started, and
                // both flags are written with commit, which blocks until saved.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    final StepManager stepManager = StepManager.getInstance();
                    stepManager.reinitialize();
                    stepManager.setNotificationEnabled(true);
                    prefs.edit().putBoolean("notification_step_switch", true).commit();
                    prefs.edit().putBoolean("step_permission_grant", true).commit();
                    stepManager.startNotificationService();
                    EventBus.getDefault()
                            .post(StepSwitchEvent.of(true));
                }
            }
        }
    }
}
