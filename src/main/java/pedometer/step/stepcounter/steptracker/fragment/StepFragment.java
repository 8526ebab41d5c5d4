/*
 * Lets the user start step counting by granting ACTIVITY_RECOGNITION. The start button is shown
 * while the permission is missing and is rechecked on each resume; clicking it requests the
 * permission on API 29 and later. On a grant, onRequestPermissionsResult calls reinitialize on
 * StepManager, turns step notifications on in both StepManager and "user_pref", records the grant,
 * starts the notification service and posts a StepSwitchEvent so other screens' switches follow.
 * On a denial that can no longer be re-asked, it opens the app's system settings page.
 */
package pedometer.step.stepcounter.steptracker.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.TT.DisplayUtils;
import pedometer.step.stepcounter.steptracker.base.TT.NativeAdManager;
import pedometer.step.stepcounter.steptracker.steps.StepManager;
import pedometer.step.stepcounter.steptracker.steps.event.StepSwitchEvent;
import pedometer.steps.stepcounter.steptracker.R;

public class StepFragment extends Fragment {

    /**
     * The "user_pref" preferences, set in onCreate, where onRequestPermissionsResult records the
     * grant.
     */
    public SharedPreferences preferences;
    private FrameLayout adContainer;
    private NativeAdManager adLoader;

    /**
     * Shown or hidden by updateStartButtonVisibility on each resume.
     */
    public TextView startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_step, container, false);
        adContainer = v.findViewById(R.id.native_ad_container);
        // The ad width is the screen width minus 30, as on MeFragment, and this screen uses the
        // same slot B.
        float width = DisplayUtils.getScreenWidth(getActivity()) - 30.0F;
        adLoader = new NativeAdManager(
                getActivity(), AdConfig.adSlotIdB, adContainer,
                width, 0.0F);
        adLoader.loadAd();
        startButton = v.findViewById(R.id.btn_start_step);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndRequestPermission();
            }
        });

        return v;
    }

    private void updateStartButtonVisibility() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果没有获取 ACTIVITY_RECOGNITION的权限，显示按钮启动计步
            startButton.setVisibility(View.VISIBLE);
        } else {
            // With ACTIVITY_RECOGNITION granted, the button is hidden
            startButton.setVisibility(View.GONE);
        }
    }

    private void requestActivityPermission() {
        // When the permission is already granted, this only logs. onRequestPermissionsResult is
        // then not called, so StepManager is not reinitialized.
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION)
                != PackageManager.PERMISSION_GRANTED)) { // 如果 没有授予权限
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' NOT GRANTED");
            // Request code 1 is the value handled in onRequestPermissionsResult; the fragment asks,
            // so the answer comes back to it.
            requestPermissions(
                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                    1); // 请求状态码
        } else {
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' GRANTED");
        }
    }

    public int checkAndRequestPermission() {
        // Returns the SDK level, or 0 if the catch runs. The permission is requested only on API
        // 29 (Q) and above, where ACTIVITY_RECOGNITION is a runtime permission; on API 28, for
        // example, nothing is requested and 28 is returned.
        int androidVersion = 0;
        try {
            androidVersion = android.os.Build.VERSION.SDK_INT;
            if (androidVersion >= android.os.Build.VERSION_CODES.Q) {
                requestActivityPermission();
            }
        } catch (NumberFormatException e) {
            androidVersion = 0;
        }
        return androidVersion;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("TAG", "onRequestPermissionsResult: 0");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // An empty results array, as when the request is interrupted, is handled like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("TAG", "onRequestPermissionsResult: 0");
                    StepManager stepManager = StepManager.getInstance();
                    // StepManager is enabled before the event is posted, so MeFragment's
                    // onStepSwitch, which reads isNotificationEnabled, sees true.
                    stepManager.reinitialize();
                    stepManager.setNotificationEnabled(true);
                    // This is the key MeFragment's step switch writes, and "step_permission_grant"
                    // is what its water switch checks before touching reminders.
                    preferences.edit().putBoolean("notification_step_switch", true).commit();
                    preferences.edit().putBoolean("step_permission_grant", true).commit();
                    stepManager.startNotificationService();
                    EventBus.getDefault().post(StepSwitchEvent.of(true));
                } else {
                    Log.d("TAG", "onRequestPermissionsResult: 1");
                    // After a denial, true means the dialog can still be shown, so only a log is
                    // written. False means further requests will not show the dialog, so the app
                    // details screen is opened for a manual grant.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION)) {
                        Log.d("TAG", "onRequestPermissionsResult: 2");
                    } else {
                        Log.d("TAG", "onRequestPermissionsResult: 3");
                        //用户已经拒绝了权限申请，请手动打开开关
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI with this app's package name makes the settings screen
                        // open this app's own details page.
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the permission dialog or the settings page hides
        // the button once the permission is granted.
        updateStartButtonVisibility();
    }
}
