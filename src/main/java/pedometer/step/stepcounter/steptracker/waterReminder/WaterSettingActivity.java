/*
 * Shows the daily water target and the water-reminder switch, and opens the target dialog and the
 * reminder settings screen. onCreate wires the views and loads preferences, then fills in the
 * target and the switch. The switch listener stores the new state and updates the notification
 * through WaterNotificationManager. It then posts a WaterSwitchEvent so subscribers can follow the
 * change.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.dialog.WaterTargetDialog;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * Settings screen for water reminders. The static preferences and target view are set in onCreate
 * so that updateTargetText can be called without an instance; they point at the most recently
 * created screen, and the view is let go when that screen is destroyed.
 */
public class WaterSettingActivity extends BaseActivity {
    public static SharedPreferences preferences;
    public View waterSwitchView;
    public static TextView targetTextView;


    private void initWaterSwitch() {

        final WaterNotificationManager notificationManager = WaterNotificationManager.getInstance();

        // Defaults to on, the same default WaterNotificationManager uses, so both agree before the
        // switch is first stored.
        boolean switchState = preferences.getBoolean("notification_water_switch", true);

        waterSwitchView.setSelected(switchState);
        waterSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !waterSwitchView.isSelected();
                waterSwitchView.setSelected(selected);
                // commit stores the value before returning, so WaterNotificationManager, which
                // reads this key in startWaterReminder, sees the new state.
                preferences.edit().putBoolean("notification_water_switch", selected).commit();

                // The notification only changes once the step permission has been granted
                if (preferences.getBoolean("step_permission_grant", false)) {
                    if (selected) {
                        notificationManager.startWaterReminder();
                    } else if (preferences.getBoolean("notification_step_switch", false)) {
                        notificationManager.refreshNotification();
                    } else {
                        notificationManager.stopWaterReminder();
                    }
                }

                // Posted whether or not the permission is granted, so subscribers follow the
                // switch itself rather than the notification.
                EventBus.getDefault().post(WaterSwitchEvent.of(selected));
            }
        });
    }

    private void initTargetIntake() {
        findViewById(R.id.setting_target_intake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below KitKat, tapping this row does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WaterTargetDialog waterTargetDialog = new WaterTargetDialog(WaterSettingActivity.this, new WaterTargetDialog.OnWaterSetListener() {
                        @Override
                        public void onSaved() {
                            updateTargetText();
                        }
                    });
                    waterTargetDialog.show();
                }
            }
        });
    }

    public static void updateTargetText() {
        // Shows the stored target, 2000 when none was saved. Callable only while targetTextView is
        // set, which holds after onCreate and until that screen's onDestroy.
        targetTextView.setText(String.valueOf(preferences.getInt("totalintake", 2000)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_setting);
        targetTextView = findViewById(R.id.target_data);
        waterSwitchView = findViewById(R.id.water_notification_switch);
        StatusBarUtils.setStatusBarColor(this,R.color.colorBlueDark);
        initTargetIntake();


        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Must be set before updateTargetText and initWaterSwitch, which both read it.
        preferences = getSharedPreferences("user_pref", MODE_PRIVATE);
        updateTargetText();
        initWaterSwitch();
        findViewById(R.id.setting_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WaterSettingActivity.this, WaterReminderSettingActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static view only if it still belongs to this screen, so a newer screen's view
        // is kept.
        if (targetTextView == findViewById(R.id.target_data)) targetTextView = null;
        EventBus.getDefault().unregister(this);
    }

}
