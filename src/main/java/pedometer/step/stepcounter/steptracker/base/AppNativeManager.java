/*
 * Tracks the current activity through activity lifecycle callbacks and watches the whole process
 * come to the foreground. When the process starts and an activity is known, it opens
 * AdSplashActivity if the 60-second splash cooldown has passed and the user has agreed to the
 * privacy terms, then records the launch time. The constructor registers both listeners, so no
 * events arrive before an instance is built.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.base.TT.AdSplashActivity;

public class AppNativeManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    private final StepApplication app;
    private Intent adIntent ;

    public AppNativeManager(StepApplication app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START once, when the app's first activity starts after
        // all activities were stopped, not for every activity; onStart reacts to that event.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d("AppNativeManager", "onActivityCreated: ");
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("AppNativeManager", "onActivityPaused");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("AppNativeManager", "onActivityResumed");
        currentActivity  = activity;
        // The splash intent is built only here, so a foreground event that comes before any
        // activity has resumed finds it null and skips the launch.
        adIntent = new Intent(currentActivity, AdSplashActivity.class);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d("AppNativeManager", "onActivitySaveInstanceState: ");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("AppNativeManager", "onActivityStarted: ");
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d("AppNativeManager", "onStart");
        Log.d("AppNativeManager", "currentActivity: " + (currentActivity == null));
        Log.d("AppNativeManager", "intent: " + (adIntent == null));
        if(currentActivity != null) {
            try {
                // The launch time is stored only after startActivity returns, so a failed start
                // leaves the cooldown unchanged. Any exception is swallowed.
                if (adIntent != null && AdConfig.isSplashCooldownOver(currentActivity)) {
                    if(UserPrefs.getInstance(currentActivity).isAgreePrivacy()) {
                        currentActivity.startActivity(adIntent);
                        UserPrefs.getInstance(currentActivity).setSplashLastTime(System.currentTimeMillis());
                    }
                }
            } catch (Exception ex) {}
        }
    }

}
