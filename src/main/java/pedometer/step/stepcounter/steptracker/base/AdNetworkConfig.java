/*
 * Lists the ad network names with parallel string weights, and zeroes the first weight in place
 * when ads are not allowed, so the change stays in the shared array for later reads.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.content.Context;

/**
 * Holds ad network identifiers and their traffic weights for mediation/selection.
 */
public class AdNetworkConfig {
    public static String[] adNetworks = { "admob", "max" };
    public static String[] adWeights = { "100", "1" };

    public static int getNetworkCount() {
        return adNetworks.length;
    }

    public static String[] getAdWeights(Context context) {
        if (!AdConfig.isAdAllowed(context)) {
            adWeights[0] = "0";
        }
        return adWeights;
    }
}
