/*
 * Always reports a tutorial video as available, so a caller that checks isVideoAvailable first
 * goes straight to playback, and requestVideo does nothing.
 */
package pedometer.step.stepcounter.steptracker.video;

import android.app.Activity;

/**
 * The one gate before a tutorial video. Tutorial videos are free to watch: no rewarded ad has to
 * be earned first (the interstitial that VideoPopupManager.loadAd prepares is the only ad around
 * them), so a video is always available.
 */
public class VideoAdManager {

    public static boolean isVideoAvailable() {
        return true;
    }

    /**
     * The path for a video that is not available. Nothing has to be earned, so there is nothing to
     * ask the user for.
     */
    public static void requestVideo(Activity activity) {
    }
}
