/*
 * Holds the ad SDK's manager in a static field. init fetches the manager from TTAdSdk, and get()
 * hands it to any caller, or returns null before init has run.
 */
package pedometer.step.stepcounter.steptracker.base.TT;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Keeps the ad SDK's manager once the app has initialised it (after privacy consent).
 */
public class AdManagerProvider {

    private static TTAdManager adManager;

    public void init(Context context) {
        adManager = TTAdSdk.getAdManager();
    }

    public static TTAdManager get() {
        return adManager;
    }
}
