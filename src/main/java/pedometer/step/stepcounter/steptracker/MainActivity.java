/*
 * Main screen: a side drawer of navigation items plus a three-page pager with custom tabs. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy. While registered, step
 * events refresh the step counter in the title bar. Scroll events sent by the pages shrink and
 * fade the header for the page that is shown. Step permission and notification defaults are
 * written to the "user_pref" preferences. On Android 10 and later, checkNotificationDefaults asks
 * for the activity-recognition permission with request code 1, and onRequestPermissionsResult
 * handles the reply.
 */
package pedometer.step.stepcounter.steptracker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import common.datetime.util.receiver.events.TimeChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.ApiLevels;
import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.base.TT.FullScreenAdManager;
import pedometer.step.stepcounter.steptracker.dialog.ExitDialog;
import pedometer.step.stepcounter.steptracker.dialog.WorkoutPlanDialog;
import pedometer.step.stepcounter.steptracker.fragment.MeFragment;
import pedometer.step.stepcounter.steptracker.fragment.StepFragment;
import pedometer.step.stepcounter.steptracker.fragment.HomeWorkoutFragment;
import pedometer.step.stepcounter.steptracker.me.FeedbackActivity;
import pedometer.step.stepcounter.steptracker.me.ReminderSettingActivityV2;
import pedometer.step.stepcounter.steptracker.me.SettingActivity;
import pedometer.step.stepcounter.steptracker.language.events.LanguageChangeEvent;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.report.ReportActivity;
import pedometer.step.stepcounter.steptracker.steps.StepActivity;
import pedometer.step.stepcounter.steptracker.steps.StepBean;
import pedometer.step.stepcounter.steptracker.steps.StepManager;
import pedometer.step.stepcounter.steptracker.steps.event.DayChangedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.StepRecordsLoadedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.StepChangedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.StepSwitchEvent;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterSettingActivity;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterNotificationManager;
import pedometer.step.stepcounter.steptracker.weightTracker.WeightTrackerActivity;
import pedometer.step.stepcounter.steptracker.wlibrary.WlibraryActivity;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * It is its own click listener for the drawer items, and its own exit listener for the exit dialog
 * that the back key shows.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ExitDialog.OnExitConfirmedListener {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Because this is a NotSwipeViewPager, setCurrentItem(int) jumps to the page without
     * animation.
     */
    private NotSwipeViewPager viewPager;

    private TextView stepCountView;

    /**
     * This is the shared StepManager singleton. refreshStepCount fetches the same instance again
     * through getInstance().
     */
    public final StepManager stepManager = StepManager.getInstance();

    /**
     * Assigned in onCreate before checkNotificationDefaults runs. checkStepPermission and
     * onRequestPermissionsResult also depend on it, so they need onCreate to have run first.
     */
    public SharedPreferences userPrefs;

    private ImageView currentWorkoutPlanView;

    /**
     * onPageSelected sets this only to 0, 2 or 3, so selecting page 1 keeps the earlier value.
     * onScrollChange compares each event's page with it.
     */
    private int currentPage = 0;
    private View halfRoundBg;
    private View titleBarBg;
    /**
     * Holds the already scaled scrollY from the last effect applied while page 0 was current.
     * onPageSelected(0) hands it back to applyScrollEffect.
     */
    private int scrollOffset; // store the offset when change page
    private int appOpenTimes;

    private DrawerLayout drawerLayout;
    /**
     * Set from scaledDensity at the end of onCreate. applyScrollEffect divides the incoming offset
     * by it.
     */
    private float density; //sp

    private TextView stepTabTitle;
    private TextView personalTabTitle;
    private TextView workoutTabTitle;
    private TextView discoverTabTitle;

    /**
     * setupWorkoutPlan sends its message only while this is non-null.
     */
    private Handler handler;

    private SharedPreferences appPrefs;

    private PagerAdapter pagerAdapter;

    /**
     * Created once in onCreate. The back key shows it, and onExit dismisses it.
     */
    private ExitDialog exitDialog;

    /**
     * If ACTIVITY_RECOGNITION is missing, this asks for it with request code 1, and
     * onRequestPermissionsResult handles the reply. If it is already granted, it records the grant
     * and copies StepManager's notification state into "notification_step_switch". commit() writes
     * synchronously, so the values are on disk before onCreate goes on.
     */
    private void checkStepPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG", "PERMISSION 'ACTIVITY_RECOGNITION' NOT GRANTED");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                    1);
        } else {
            userPrefs.edit().putBoolean("step_permission_grant", true).commit();
            if (stepManager.isNotificationEnabled()) {
                userPrefs.edit().putBoolean("notification_step_switch", true).commit();
            } else {
                userPrefs.edit().putBoolean("notification_step_switch", false).commit();
            }
        }

    }

    /**
     * Reads the "entry" extra that createIntent stores, with 0 as the default.
     */
    private void readEntryExtra() {
        Intent intent = getIntent();
        intent.getIntExtra("entry", 0);
    }

    /**
     * A non-Activity context such as a service or receiver can only start an activity with
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void openWaterActivity() {
        Intent intent = new Intent(this, WaterSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Shrinks and fades the half-round background, and fades the title bar's background, as the
     * input value goes down. Example: input -100 with density 2 gives scrollY -200 and scale
     * 1 - 200 * 0.0012 = 0.76. Scale is clamped at 0 (reached once scrollY <= about -833) because
     * the same value is also used as the alpha.
     */
    private void applyScrollEffect(int offset) {
        float scrollY = (offset / density) * 4;
        float scaleRate = 0.0012f;
        float scale = 1 + scrollY * scaleRate;
        if (scale < 0) {
            scale = 0;
        }
        halfRoundBg.setScaleY(scale);
        halfRoundBg.setScaleX(scale);
        halfRoundBg.setAlpha(scale);

        // This rate is larger than the scale rate, so the title bar fades faster. For scrollY
        // -200, alpha is 1 - 200 * 0.003 = 0.4, and it reaches 0 at about -333.
        float alphaRate = 0.003f;
        float alpha = 1 + scrollY * alphaRate;
        if (alpha < 0) {
            alpha = 0;
        }
        titleBarBg.setAlpha(alpha);
        // Only scrolling on page 0 is remembered; onPageSelected replays it when page 0 comes
        // back.
        if (currentPage == 0) {
            scrollOffset = (int) scrollY;
        }
    }


    /**
     * Hides the counter while StepManager has no current record. Otherwise it shows that record's
     * step total as plain digits.
     */
    private void refreshStepCount() {
        StepBean record = StepManager.getInstance().getCurrentRecord();
        if (record == null) {
            stepCountView.setVisibility(View.GONE);
            return;
        }
        stepCountView.setVisibility(View.VISIBLE);
        String steps = String.valueOf(record.getSteps());
        stepCountView.setText(steps);
    }

    /**
     * This does not finish the activity; it brings up the home screen, so the task stays in the
     * background. It dismisses the exitDialog field rather than the dialog argument.
     */
    @Override
    public void onExit(Dialog dialog) {

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        exitDialog.dismiss();
    }

    /**
     * Opens a fixed profile page with ACTION_VIEW. It is public and takes a View, which is the
     * signature a layout's android:onClick attribute needs.
     */
    public void instagramOnclick(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.instagram.com/example_account/"));
        startActivity(i);
    }

    /**
     * From API 29 (Q), where activity recognition is a runtime permission, this goes through
     * checkStepPermission. Below that, the permission is granted at install, so on the first run
     * ("isWaterNewUser" still true) it stores the grant and the current notification state, then
     * clears the flag so this happens only once. It returns the SDK level, or 0 if a
     * NumberFormatException is caught.
     */
    public int checkNotificationDefaults() {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                checkStepPermission();
            } else {
                // water notification default user
                if (userPrefs.getBoolean("isWaterNewUser", true)) {
                    if (stepManager.isNotificationEnabled()) {
                        userPrefs.edit().putBoolean("notification_step_switch", true).commit();
                    } else {
                        userPrefs.edit().putBoolean("notification_step_switch", false).commit();
                    }

                    // step permission grant
                    userPrefs.edit().putBoolean("step_permission_grant", true).commit();
                    userPrefs.edit().putBoolean("isWaterNewUser", false).commit();
                }
            }
            return sdkVersion;
        } catch (NumberFormatException e) {

        }
        return 0;
    }


    /**
     * Each tap opens a new WorkoutPlanDialog. Choosing a plan sends the handler a message whose
     * data holds "select_workout" = 1.
     */
    public void setupWorkoutPlan() {
        currentWorkoutPlanView = findViewById(R.id.current_workout_plan);
        currentWorkoutPlanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new WorkoutPlanDialog(MainActivity.this, new WorkoutPlanDialog.OnPlanSelectedListener() {
                    @Override
                    public void onPlanSelected() {

                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putInt("select_workout", 1);
                        msg.setData(data);
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                }).show();
            }
        });

    }

    /**
     * The first back press closes an open drawer. Otherwise the exit dialog is shown and its
     * listener is set again to onExit.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            exitDialog.show();
            exitDialog.setListener(this::onExit);
        }
    }

    /**
     * Sends each drawer item, and the water button, to its screen by view id. Ids that have this
     * listener but no case, such as nav_premium, nav_remove_ads and main_activity_menu, do nothing
     * here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_reminder:
                ReminderSettingActivityV2.start(this);
                break;
            case R.id.nav_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;

            case R.id.nav_report:
                startActivity(new Intent(this, ReportActivity.class));
                break;
            case R.id.nav_steps:
                // The steps screen opens only from KitKat on.
                if (ApiLevels.isAtLeastKitKat()) {
                    startActivity(new Intent(this, StepActivity.class));
                }
                break;
            case R.id.nav_meal:
                startActivity(new Intent(this, WeightTrackerActivity.class));
                break;
            case R.id.nav_setting:
                startActivity(SettingActivity.createIntent(this, 0));
                break;
            case R.id.nav_share:
                AppUtils.shareApp(this);
                break;
            case R.id.content_main_lucky_btn:
                openWaterActivity();
                break;
        }
    }

    /**
     * Order matters here. The EventBus registration comes first so no step event is missed, and
     * the translucent status flag is set before the content view. userPrefs is read before
     * anything that uses it. density is set last, so applyScrollEffect depends on onCreate having
     * finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (StatusBarUtils.isTranslucentStatusSupported()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_main);
        userPrefs = getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        exitDialog = new ExitDialog(this);
        readEntryExtra();
        StatusBarUtils.fitActionBar(findViewById(R.id.content_main_actionbar));
        UserPrefs.getInstance(this).setFirstUserApp(false);

        appPrefs = Prefs.getGlobalPrefs();


        drawerLayout = findViewById(R.id.drawer_layout);
        stepCountView = findViewById(R.id.content_main_step_count);
        // This reads the flag stored by an earlier run. On a first run below Q,
        // checkNotificationDefaults writes it a few lines later, so the water reminder starts from
        // the next launch.
        if (userPrefs.getBoolean("step_permission_grant", false)) {
            WaterNotificationManager.getInstance().startWaterReminder();
        }

        setupWorkoutPlan();

        checkNotificationDefaults();


        findViewById(R.id.main_activity_menu).setOnClickListener(this);
        findViewById(R.id.content_main_menu_btn).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START, true);
                } else {
                    drawerLayout.openDrawer(Gravity.START, true);
                }
            }
        });


        RelativeLayout feelLuckViewContainer = findViewById(R.id.feel_luck_view_container);
        findViewById(R.id.feel_luck_layout);
        RelativeLayout idFeelLuckContainer = findViewById(R.id.id_feel_luck_container);

        RelativeLayout feelLuckAdLayout = findViewById(R.id.feel_luck_ad_layout);

        TextView removeAdsFee = findViewById(R.id.remove_ads_fee);

        LinearLayout navRemoveAds = findViewById(R.id.nav_remove_ads);



        findViewById(R.id.nav_reminder).setOnClickListener(this);
        findViewById(R.id.nav_report).setOnClickListener(this);
        findViewById(R.id.nav_steps).setOnClickListener(this);
        findViewById(R.id.nav_meal).setOnClickListener(this);
        findViewById(R.id.nav_feedback).setOnClickListener(this);
        findViewById(R.id.nav_share).setOnClickListener(this);
        // The share item is hidden when the recorded user source equals AdConfig's brand constant.
        if (UserPrefs.getInstance(this).getUserFrom().equals(AdConfig.brandSamsung)) {
            findViewById(R.id.nav_share).setVisibility(View.GONE);
        }
        findViewById(R.id.nav_setting).setOnClickListener(this);
        findViewById(R.id.nav_premium).setOnClickListener(this);
        findViewById(R.id.nav_remove_ads).setOnClickListener(this);
        // INVISIBLE keeps the item's space in the drawer, so the items below it do not move up.
        if (AppUtils.isInstalledLessThanDays(0)) {
            findViewById(R.id.nav_premium).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.content_main_lucky_btn).setOnClickListener(this);

        halfRoundBg = findViewById(R.id.content_main_half_round_bg);
        titleBarBg = findViewById(R.id.content_main_title_bar_bg);
        // With the pivot at the top-left corner, applyScrollEffect shrinks the half-round
        // background toward that corner instead of toward its center.
        halfRoundBg.setPivotX(0f);
        halfRoundBg.setPivotY(0f);

        StatusBarUtils.fitTitleBarBackground(titleBarBg);

        viewPager = findViewById(R.id.main_pager);
        // The adapter makes its fragments once, in its constructor, and hands back those same
        // instances.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // When page 0 is selected, its stored offset is applied again, so the header
                // matches that page's scroll position rather than the last page's.
                if (position == 0) {
                    currentPage = 0;
                    applyScrollEffect(scrollOffset);
                } else if (position == 2) {
                    currentPage = 2;
                } else if (position == 3) {
                    currentPage = 3;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A limit of 3 is at least the page count of 3, so every page's fragment stays alive while
        // others are shown.
        viewPager.setOffscreenPageLimit(3);

        TabLayout tabLayout = findViewById(R.id.main_pager_tabs);
        // setupWithViewPager makes one tab per adapter page. It must run before getTabAt below,
        // which would otherwise return null.
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets a custom view with an icon selector and a title: tab 0 steps, tab 1
        // workout, tab 2 personal. onLanguageChange later updates these title fields.
        View stepTabView = getLayoutInflater().inflate(R.layout.custom_tab_item, null);
        ImageView stepTabIcon = stepTabView.findViewById(R.id.custom_tab_icon);
        stepTabIcon.setImageResource(R.drawable.step_icon_selector);
        stepTabTitle = stepTabView.findViewById(R.id.custom_tab_title);
        stepTabTitle.setText(R.string.nav_steps);
        TabLayout.Tab stepTab = tabLayout.getTabAt(0);
        stepTab.setCustomView(stepTabView);

        View personalTabView = getLayoutInflater().inflate(R.layout.custom_tab_item, null);
        ImageView personalTabIcon = personalTabView.findViewById(R.id.custom_tab_icon);
        personalTabIcon.setImageResource(R.drawable.personal_icon_selector);
        personalTabTitle = personalTabView.findViewById(R.id.custom_tab_title);
        personalTabTitle.setText(R.string.personal_title);
        TabLayout.Tab personalTab = tabLayout.getTabAt(2);
        personalTab.setCustomView(personalTabView);

        View workoutTabView = getLayoutInflater().inflate(R.layout.custom_tab_item, null);
        ImageView workoutTabIcon = workoutTabView.findViewById(R.id.custom_tab_icon);
        workoutTabIcon.setImageResource(R.drawable.workout_icon_selector);
        workoutTabTitle = workoutTabView.findViewById(R.id.custom_tab_title);
        workoutTabTitle.setText(R.string.workout_title);
        TabLayout.Tab workoutTab = tabLayout.getTabAt(1);
        workoutTab.setCustomView(workoutTabView);


        // Counts launches in the global prefs. For example, a stored 4 becomes 5, and apply()
        // writes it in the background.
        appOpenTimes = appPrefs.getInt("app_open_times", 0);
        appOpenTimes++;
        appPrefs.edit().putInt("app_open_times", appOpenTimes).apply();

        int rateTimes = appPrefs.getInt("rate_pop_times", 0);

        density = (getResources().getDisplayMetrics().scaledDensity);

        // The full-screen ad is shown only when the application has created its manager.
        FullScreenAdManager adManager = StepApplication.adManager;
        if (adManager != null) {
            adManager.showAd(this);
        }
    }

    private HomeWorkoutFragment homeWorkoutFragment;
    private MeFragment meFragment;
    private StepFragment stepFragment;

    /**
     * getItem maps position 0 to stepFragment, 2 to meFragment, and any other position (1) to
     * homeWorkoutFragment. FragmentPagerAdapter calls getItem only when a page's fragment is not
     * already in the FragmentManager.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            new PersonalFragment();
            meFragment = new MeFragment();
            stepFragment = new StepFragment();
            homeWorkoutFragment = new HomeWorkoutFragment();
        }

        /**
         * When setupWithViewPager builds the tabs, it takes their text from here. onCreate then
         * gives each tab a custom view with its own title. Position 1 falls through, logs an error
         * and returns an empty string.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.workout_title);
            } else if (position == 2) {
                return getString(R.string.personal_title);
            } else if (position == 3) {
                return getString(R.string.challenge_title);
            }

            Log.e(TAG, "shouldn't run this code");
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return stepFragment;
            } else if (position == 2) {
                return meFragment;
            }
            return homeWorkoutFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }


    /**
     * Unregisters from EventBus, matching the registration in onCreate, so no event reaches a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets each visible string again from resources, so the titles follow the new language without
     * recreating the activity. discoverTabTitle is not assigned in onCreate, which is why it is
     * null-checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangeEvent languageChangeEvent) {
        ((TextView) findViewById(R.id.content_main_title)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.nav_title)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.nav_reminder_str)).setText(R.string.nav_reminder);
        ((TextView) findViewById(R.id.nav_report_str)).setText(R.string.report_title);
        ((TextView) findViewById(R.id.nav_steps_str)).setText(R.string.nav_steps);
        ((TextView) findViewById(R.id.nav_feedback_str)).setText(R.string.nav_feedback);
        ((TextView) findViewById(R.id.nav_share_str)).setText(R.string.nav_share);
        ((TextView) findViewById(R.id.nav_setting_str)).setText(R.string.nav_setting);
        ((TextView) findViewById(R.id.nav_premium_str)).setText(R.string.nav_premium);
        ((TextView) findViewById(R.id.nav_library_str)).setText(R.string.library_title);

        stepTabTitle.setText(R.string.nav_steps);
        personalTabTitle.setText(R.string.personal_title);
        workoutTabTitle.setText(R.string.workout_title);
        if (discoverTabTitle != null) {
            discoverTabTitle.setText(R.string.discover_title);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // The base class hands the answers to requests made by fragments back to them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request made by checkStepPermission. A cancelled request gives empty
        // results, and the length check ignores it, as it does a denial; nothing is stored in
        // either case.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On a grant, step tracking is reinitialized and its notification is
                        // turned on. Both flags are saved, the notification service starts, and a
                        // StepSwitchEvent(true) tells other subscribers that step tracking is on.
                        stepManager.reinitialize();
                        stepManager.setNotificationEnabled(true);
                        userPrefs.edit().putBoolean("notification_step_switch", true).commit();
                        userPrefs.edit().putBoolean("step_permission_grant", true).commit();
                        stepManager.startNotificationService();
                        EventBus.getDefault().post(StepSwitchEvent.of(true));
                    }
                }
                return;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Applies the effect only when the event's page equals the page that is currently
     * selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollChange(ScrollChangeEvent scrollInfo) {
        // Pages that are not shown post events too; only the selected page's offset changes the
        // header.
        if (scrollInfo.page == currentPage) {
            applyScrollEffect(scrollInfo.offset);
        }
    }

    /**
     * The step counter text is refreshed only from KitKat on. The same holds for the
     * three handlers below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepCacheLoaded(StepRecordsLoadedEvent event) {
        if (ApiLevels.isAtLeastKitKat()) {
            refreshStepCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepChangedEvent event) {
        if (ApiLevels.isAtLeastKitKat()) {
            refreshStepCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepReset(DayChangedEvent event) {
        if (ApiLevels.isAtLeastKitKat()) {
            refreshStepCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeSet(TimeChangedEvent bean) {
        if (ApiLevels.isAtLeastKitKat()) {
            refreshStepCount();
        }
    }

    /**
     * Opens the library screen with entry 0. The public (View) signature fits a layout's
     * android:onClick.
     */
    public void wlibraryOnclick(View view) {
        Intent i = WlibraryActivity.createIntent(this, 0);
        startActivity(i);
    }

}
