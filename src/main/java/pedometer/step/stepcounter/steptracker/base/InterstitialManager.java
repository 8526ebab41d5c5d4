/*
 * Picks an ad network for an interstitial by weighted random choice over string weights, after
 * AdConfig has zeroed the first weight if ads are not allowed. The result is left in
 * selectedAdNetwork for the caller to read.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.app.Activity;
import android.util.Log;

import java.util.Random;

public class InterstitialManager {
    private Activity activity;
    public String selectedAdNetwork;
    private int totalWeight = 0;
    private int randomNum;
    private int cumulativeWeight = 0;
    private int adWeightCount;

    public InterstitialManager(Activity activity) {
        this.activity = activity;
    }

    public void selectAdNetwork(String[] adShowPercent, String[] adShowPercentTotal) {

        // This may write 0 into adShowPercent[0], changing the caller's array.
        AdConfig.applyAdPercentGate(adShowPercent, activity);

        adWeightCount = AdNetworkConfig.getNetworkCount();
        totalWeight = 0;
        for (int i = 0; i < adWeightCount; i++) {
            // Only the first getNetworkCount weights are summed, and each must parse as an integer
            // string.
            totalWeight += Integer.parseInt(adShowPercent[i]);
        }
        cumulativeWeight = 0;
        // Worked example: weights 100 and 1 give a total of 101, so draws 0 to 99 select admob and
        // draw 100 selects max. With the first weight zeroed the total is 1, and the draw 0
        // selects max.
        this.randomNum = new Random().nextInt(totalWeight);
        Log.d("InterstitialManager", "randomNum:" + randomNum + "  adShowPercentTotalNum:" + totalWeight);
        for (int i = 0; i < adWeightCount; i++) {
            switch (i) {
                case 0: // admob
                    if (randomNum >= cumulativeWeight && randomNum < cumulativeWeight + Integer.parseInt(adShowPercent[i]) && Integer.parseInt(adShowPercent[i]) != 0) {
                        selectedAdNetwork =  AdNetworkConfig.adNetworks[0];
                        Log.d("InterstitialManager", selectedAdNetwork);
                    }
                    cumulativeWeight += Integer.parseInt(adShowPercent[i]);
                    break;

                case 1: // max
                    if (randomNum >= cumulativeWeight && randomNum < cumulativeWeight + Integer.parseInt(adShowPercent[i]) && Integer.parseInt(adShowPercent[i]) != 0) {
                        selectedAdNetwork = AdNetworkConfig.adNetworks[1];
                    }
                    cumulativeWeight += Integer.parseInt(adShowPercent[i]);
                    break;

                // Any index past 1 sets the first network, overwriting an earlier choice.
                default:
                    selectedAdNetwork = AdNetworkConfig.adNetworks[0];
                    Log.d("InterstitialManager", selectedAdNetwork);
                    break;
            }
        }
    }

    public void reset() {
    }
}
