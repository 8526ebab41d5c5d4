/*
 * Starts the app. It stores the application context for static access, then in onCreate it records
 * the first install time and prepares preferences, analytics, the database, language, reminders
 * and analytics pre-initialisation. Everything that needs the privacy agreement waits in
 * initAfterConsent. That method runs from onCreate when consent is already stored, or later when
 * the user agrees. It starts full analytics, the ad provider, the step and water managers with the
 * midnight alarm, the native manager and full-screen ads. getAppContext returns null until
 * onCreate has run.
 */
package pedometer.step.stepcounter.steptracker;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import common.lib.core.AnalyticsSdk;
import common.lib.core.tracker.Analytics;

import com.umeng.commonsdk.UMConfigure;

import lib.base.BaseApplication;

import pedometer.step.stepcounter.steptracker.language.AppManager;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppNativeManager;
import pedometer.step.stepcounter.steptracker.base.ApiLevels;
import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.base.TT.AdManagerProvider;
import pedometer.step.stepcounter.steptracker.base.TT.FullScreenAdManager;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.data.WorkoutDatabase;
import pedometer.step.stepcounter.steptracker.reminder.notification.ReminderNotifier;
import pedometer.step.stepcounter.steptracker.reminder.notification.NotificationScheduler;
import pedometer.step.stepcounter.steptracker.steps.StepManager;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterNotificationManager;

public class StepApplication extends BaseApplication {
  /**
   * Set once in onCreate; getAppContext and initSdks read it afterwards.
   */
  private static Context appContext;
  /**
   * Replaced on each initAds call and loaded as soon as it is created.
   */
  public static FullScreenAdManager adManager;

  public static void setWebViewSuffix() {
    // setDataDirectorySuffix exists from API 28 on; a per-process suffix keeps each process's
    // WebView data in its own directory.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WebView.setDataDirectorySuffix(Application.getProcessName());
    }
  }

  public static Context getAppContext() {
    return appContext;
  }

  /**
   * Relies on appContext already being set by onCreate. Step and water managers start only when
   * the API level is KitKat or later. The midnight alarm always starts.
   */
  public static void initSdks() {
    new Analytics().init(appContext);
    if (ApiLevels.isAtLeastKitKat()) {
      StepManager.getInstance().init(appContext);
      WaterNotificationManager.getInstance().init(appContext);
      // Below Q, on 7.1 or on 8.1 and later, notifications are switched on once; the first-enabled
      // flag stops later starts from overriding the user's choice.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        StepManager.getInstance().isNotificationEnabled();
        if (!StepManager.getInstance().isFirstNotificationEnabled()
            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)) {
          StepManager.getInstance().setNotificationEnabled(true);
          StepManager.getInstance().setFirstNotificationEnabled(true);
        }
      }
    }
    // Each call builds a new instance, and its constructor subscribes it to time change events.
    MidnightAlarmService midnightAlarmService = new MidnightAlarmService();
    midnightAlarmService.start(appContext);
  }

  private void initAnalytics() {
    AnalyticsSdk.init(appContext, false);
  }

  public void initNativeManager() {
    new AppNativeManager(this);
  }

  public void initAds() {
    // 初始化全屏广告
    adManager = new FullScreenAdManager(this, AdConfig.adSlotIdD);
    adManager.loadAd();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = getApplicationContext();
    // The install time that the install-age gates and the history start read; written once.
    if (!Prefs.getGlobalPrefs().contains("first_install_millis")) {
      Prefs.getGlobalPrefs().edit().putLong("first_install_millis", System.currentTimeMillis()).apply();
    }
    // The store tag is written on every start and read straight back as the channel passed to the
    // analytics setup.
    UserPrefs.getInstance(appContext).setUserFrom(AdConfig.storeGooglePlay);
    String channel = UserPrefs.getInstance(appContext).getUserFrom();
    setWebViewSuffix();
    initAnalytics();
    WorkoutDatabase.init(this);
    AppManager.getInstance().init(appContext);
    ReminderNotifier.getInstance().init(StepApplication.getAppContext());
    NotificationScheduler.getInstance().load();
    NotificationScheduler.getInstance().schedule();
    UMConfigure.setLogEnabled(false);
    // Only pre-initialises here; the full init waits for consent in initAfterConsent.
    UMConfigure.preInit(getApplicationContext(), AdConfig.adSlotIdE, channel);

    // Without stored consent nothing below runs until the user agrees and initAfterConsent is
    // called.
    if (UserPrefs.getInstance(this).isAgreePrivacy()) {
      initAfterConsent();
    }
  }

  /**
   * What waits for the privacy agreement: at start once agreed, or when the user agrees.
   */
  public void initAfterConsent() {
    UMConfigure.init(getApplicationContext(), AdConfig.adSlotIdE, UserPrefs.getInstance(this).getUserFrom(), 1, "");
    new AdManagerProvider().init(this);
    // initSdks reads appContext, which onCreate has already set by the time this runs.
    initSdks();
    initNativeManager();
    initAds();
  }
}
