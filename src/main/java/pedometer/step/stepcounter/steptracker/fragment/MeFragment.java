/*
 * Settings screen for step and water goals. It shows the step target, the daily water intake and
 * two notification switches, and has rows that open the report, water reminder, about and feedback
 * screens or share the app, plus a native ad. Switch states are stored in the "user_pref"
 * SharedPreferences and posted over EventBus, and this fragment also subscribes to those events so
 * its switches follow toggles made elsewhere. The preferences and the intake TextView are static
 * so that refreshTotalIntake can be called without an instance. onCreate must set the preferences
 * before onCreateView, whose final calls read them.
 */
package pedometer.step.stepcounter.steptracker.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.TT.DisplayUtils;
import pedometer.step.stepcounter.steptracker.base.TT.NativeAdManager;
import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.dialog.StepTargetDialog;
import pedometer.step.stepcounter.steptracker.dialog.WaterTargetDialog;
import pedometer.step.stepcounter.steptracker.language.events.LanguageChangeEvent;
import pedometer.step.stepcounter.steptracker.me.AboutUsActivity;
import pedometer.step.stepcounter.steptracker.me.FeedbackActivity;
import pedometer.step.stepcounter.steptracker.report.ReportActivity;
import pedometer.step.stepcounter.steptracker.steps.StepManager;
import pedometer.step.stepcounter.steptracker.steps.event.StepSwitchEvent;
import pedometer.step.stepcounter.steptracker.steps.event.TargetStepChangedEvent;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterNotificationManager;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterReminderSettingActivity;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterSwitchEvent;
import pedometer.steps.stepcounter.steptracker.R;

public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so the static refreshTotalIntake can reach it; it holds the view from the most
     * recently created view hierarchy.
     */
    public static TextView totalIntakeView;
    /**
     * Static and reassigned in each onCreate; refreshTotalIntake and both switch listeners read
     * it, so it must be set before either runs.
     */
    private static SharedPreferences preferences;
    private TextView stepTargetView;
    private View rootView;
    private View stepNotificationSwitch;
    private View waterNotificationSwitch;
    private View keyView;
    private View shareView;
    private NativeAdManager adLoader;
    private FrameLayout adContainer;

    /**
     * The initial state comes from StepManager, not from the preferences; each click flips the
     * selected state and then applies it.
     */
    private void setupStepSwitch() {
        final StepManager stepManager = StepManager.getInstance();
        stepNotificationSwitch.setSelected(stepManager.isNotificationEnabled());
        stepNotificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state is the switch's on/off value. It is flipped first, and
                // the new value then drives the manager, the stored key and the event.
                boolean selected = !stepNotificationSwitch.isSelected();
                stepNotificationSwitch.setSelected(selected);
                stepManager.setNotificationEnabled(selected);
                preferences.edit().putBoolean("notification_step_switch", selected).commit();
                // Turning step notifications on starts the service. Turning them off stops the
                // service only when water notifications are also off, and an absent water key
                // counts as on. Otherwise the notification is refreshed and the service keeps
                // running.
                if (selected) {
                    stepManager.startNotificationService();
                } else {
                    if (preferences.getBoolean("notification_water_switch", true)) {
                        stepManager.refreshNotification();
                    } else {
                        stepManager.stopNotificationService();
                    }
                }
                // This fragment is subscribed too, so onStepSwitch re-reads isNotificationEnabled,
                // which was already set above.
                EventBus.getDefault().post(StepSwitchEvent.of(selected));
            }
        });
    }

    /**
     * Unlike the step switch, its initial state comes from the "notification_water_switch" key,
     * which counts as on when absent.
     */
    private void setupWaterSwitch() {
        final WaterNotificationManager waterNotificationManager = WaterNotificationManager.getInstance();
        // Water on/off.
        waterNotificationSwitch.setSelected(preferences.getBoolean("notification_water_switch", true));

        waterNotificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !waterNotificationSwitch.isSelected();
                waterNotificationSwitch.setSelected(selected);
                preferences.edit().putBoolean("notification_water_switch", selected).commit();
                // The reminder is started, refreshed or stopped only once "step_permission_grant"
                // is true, which StepFragment stores after ACTIVITY_RECOGNITION is granted. Before
                // that, a click only changes the stored value and posts the event.
                boolean isStepPermissionGrant = preferences.getBoolean("step_permission_grant", false);
                if (isStepPermissionGrant) {
                    if (selected) {
                        waterNotificationManager.startWaterReminder();
                    } else {
                        // Here an absent step key counts as off, so with no stored step value the
                        // reminder is stopped rather than refreshed.
                        if (preferences.getBoolean("notification_step_switch", false)) {
                            waterNotificationManager.refreshNotification();
                        } else {
                            waterNotificationManager.stopWaterReminder();
                        }
                    }
                }
                // This fragment's onWaterSwitchChanged also receives the event and sets the same
                // value again.
                EventBus.getDefault().post(WaterSwitchEvent.of(selected));
            }
        });
    }

    /**
     * Follows the step switch when another screen turns it on or off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepSwitch(StepSwitchEvent event) {
        // Reads StepManager rather than the event, so the switch matches the manager's current
        // state.
        stepNotificationSwitch.setSelected(StepManager.getInstance().isNotificationEnabled());
    }

    private void updateStepTarget() {
        StepManager stepManager = StepManager.getInstance();
        // A target of 8000, for example, is displayed as "8000".
        String s = String.valueOf(stepManager.getStepTarget());
        stepTargetView.setText(s);
    }

    /**
     * Reads the stored "totalintake" value into the static view, or 2000 when none is stored. Some
     * instance's onCreate and onCreateView must have run first. It is called from onResume and
     * after the water target dialog saves.
     */
    public static void refreshTotalIntake() {
        totalIntakeView.setText(String.valueOf(preferences.getInt("totalintake", 2000)));
    }

    /**
     * The water switch follows a toggle made on the water screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaterSwitchChanged(WaterSwitchEvent event) {
        waterNotificationSwitch.setSelected(event.isOn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangeEvent event) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_report:
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.me_step_target:
                new StepTargetDialog(getActivity()).show();
                break;
            case R.id.me_water_target:
                // Below KITKAT, clicking the water target row does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WaterTargetDialog waterTargetDialog = new WaterTargetDialog(getActivity(), new WaterTargetDialog.OnWaterSetListener() {
                        @Override
                        public void onSaved() {
                            // After the dialog saves, the intake text is refreshed at once instead
                            // of waiting for the next onResume.
                            refreshTotalIntake();
                        }
                    });
                    waterTargetDialog.show();
                }
                break;
            case R.id.water_setting_reminder:
                Intent intentWaterReminder = new Intent(getActivity(), WaterReminderSettingActivity.class);
                startActivity(intentWaterReminder);
                break;
            case R.id.me_about:
                Intent intentAbout = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.me_feedback:
                Intent intentFeedback = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.me_share:
                AppUtils.shareApp(getActivity());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetStepsChanged(TargetStepChangedEvent event) {
        // Re-reads the target from StepManager instead of using anything carried by the event.
        updateStepTarget();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        // Registered in onCreate and unregistered in onDestroy, so events reach this instance for as
        // long as it exists, not only while a view is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        rootView.findViewById(R.id.me_step_target).setOnClickListener(this);
        adContainer = rootView.findViewById(R.id.native_ad_container);
        // The ad width is the screen width minus 30 (a 1080 screen gives 1050), in DisplayUtils's
        // unit; this screen uses ad slot B.
        float width = DisplayUtils.getScreenWidth(getActivity()) - 30.0F;
        adLoader = new NativeAdManager(
                getActivity(), AdConfig.adSlotIdB, adContainer,
                width, 0.0F);
        adLoader.loadAd();
        rootView.findViewById(R.id.me_remove_ads).setOnClickListener(this);
        rootView.findViewById(R.id.me_keys).setOnClickListener(this);
        rootView.findViewById(R.id.me_water_target).setOnClickListener(this);
        rootView.findViewById(R.id.water_setting_reminder).setOnClickListener(this);
        rootView.findViewById(R.id.me_report).setOnClickListener(this);
        rootView.findViewById(R.id.me_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.me_share).setOnClickListener(this);
        rootView.findViewById(R.id.me_about).setOnClickListener(this);

        stepTargetView = rootView.findViewById(R.id.target_step_count);
        stepNotificationSwitch = rootView.findViewById(R.id.step_setting_item_notification_switch);

        totalIntakeView = rootView.findViewById(R.id.target_data);
        waterNotificationSwitch = rootView.findViewById(R.id.water_notification_switch);

        TextView settingMyKeyCountTextView = rootView.findViewById(R.id.setting_my_key_number);
        keyView = rootView.findViewById(R.id.key_view);
        shareView = rootView.findViewById(R.id.me_share);
        String userFrom = UserPrefs.getInstance(getActivity()).getUserFrom();
        // The share row stays visible only when the stored install source equals
        // AdConfig.storeGooglePlay; any other source hides it.
        if (!userFrom.equals(AdConfig.storeGooglePlay)){
            shareView.setVisibility(View.GONE);
        }

        // These run only after every view above has been found, because they dereference
        // stepTargetView and the switch views.
        updateStepTarget();
        setupStepSwitch();
        setupWaterSwitch();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The water target, also when it was changed on the water screen.
        refreshTotalIntake();
        // Checked on each resume, so a remove-ads flag set while this screen was hidden hides the
        // key row on return; nothing here makes the row visible again.
        if (UserPrefs.getInstance(getActivity()).isFirebaseRemoveAds()) {
            keyView.setVisibility(View.GONE);
        }
    }
}
