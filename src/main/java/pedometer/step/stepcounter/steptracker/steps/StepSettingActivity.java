/*
 * Lets the user change the daily step target and turn the step notification on or off. The target
 * row opens StepTargetDialog, and the shown value is refreshed when a TargetStepChangedEvent
 * arrives through the EventBus registration made in onCreate and dropped in onDestroy. The
 * notification switch keeps its state in the view's selected flag. On each click it passes the
 * state to StepManager, saves it under "notification_step_switch" in "user_pref" and posts a
 * StepSwitchEvent.
 */
package pedometer.step.stepcounter.steptracker.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.dialog.StepTargetDialog;
import pedometer.step.stepcounter.steptracker.steps.event.StepSwitchEvent;
import pedometer.step.stepcounter.steptracker.steps.event.TargetStepChangedEvent;
import pedometer.steps.stepcounter.steptracker.R;

public class StepSettingActivity extends BaseActivity {
    private TextView targetCountView;
    /**
     * Static, but assigned anew in each onCreate before the switch listener can use it.
     */
    private static SharedPreferences prefs;

    public static Intent createIntent(Context context, int entry) {
        Intent res = new Intent(context, StepSettingActivity.class);
        res.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            res.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return res;
    }

    /**
     * Wires the target row and shows the current value once; later values arrive through
     * onTargetStepsChanged.
     */
    private void initTargetItem() {
        findViewById(R.id.step_setting_item_target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StepTargetDialog(StepSettingActivity.this).show();
            }
        });

        targetCountView = findViewById(R.id.target_step_count);
        refreshTargetCount();


    }

    private void initNotificationSwitch() {
        final StepManager stepManager = StepManager.getInstance();
        final View switchView = findViewById(R.id.step_setting_item_notification_switch);
        // The switch starts from the manager's state, not from the saved preference.
        switchView.setSelected(stepManager.isNotificationEnabled());
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !switchView.isSelected();
                switchView.setSelected(selected);
                stepManager.setNotificationEnabled(selected);
                // commit writes synchronously. StepActivity writes the same key when the
                // permission is granted.
                prefs.edit().putBoolean("notification_step_switch", selected).commit();
                if (selected) {
                    stepManager.startNotificationService();
                } else {
                    // When steps are turned off, the service keeps running if the water switch is
                    // on (true when the key is missing), and its notification is refreshed. The
                    // service is stopped only when both switches are off.
                    if (prefs.getBoolean("notification_water_switch", true)) {
                        stepManager.refreshNotification();
                    } else {
                        stepManager.stopNotificationService();
                    }
                }
                EventBus.getDefault()
                        .post(StepSwitchEvent.of(selected));
            }
        });
    }

    private void initTitleBar() {
        TextView title = findViewById(R.id.title_bar_text);
        title.setText(R.string.steps_setting_title);

        View leftArrow = findViewById(R.id.title_bar_arrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the target from StepManager each time instead of caching it.
     */
    private void refreshTargetCount() {
        int targetVal = StepManager.getInstance().getStepTarget();
        String val = String.valueOf(targetVal);
        targetCountView.setText(val);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_step_setting);

        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);

        EventBus.getDefault().register(this);

        prefs = getSharedPreferences("user_pref", Context.MODE_PRIVATE);

        initTitleBar();
        initTargetItem();
        initNotificationSwitch();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepsChanged(TargetStepChangedEvent event) {
        refreshTargetCount();
    }
}
