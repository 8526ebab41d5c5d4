/*
 * Preloads one full-screen video ad for a slot id and shows it later on demand. loadAd keeps the
 * loaded ad, and the SDK's cache callback sets isCached. showAd plays the ad only when both are
 * present, then clears both and records the show time in UserPrefs. Calls go loadAd, then the
 * cache callback, then showAd. A showAd before that does nothing, and each shown ad needs a fresh
 * loadAd.
 */
package pedometer.step.stepcounter.steptracker.base.TT;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import pedometer.step.stepcounter.steptracker.base.UserPrefs;

/**
 * 插屏广告
 */
public class FullScreenAdManager {

    private String codeId;

    private TTFullScreenVideoAd fullScreenAd;

    /**
     * Set true by the cache callback that takes no ad argument, and reset to false only by showAd
     * after a show.
     */
    private boolean isCached;

    private Context context;

    public FullScreenAdManager(Context context, String codeId) {
        this.isCached = false;
        this.context = context;
        this.codeId = codeId;
    }

    /**
     * 加载广告
     */
    public void loadAd() {

        // A new ad-loading client is built on each load, from the context given at construction.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        //广告位ID
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        // Logs the milliseconds since the last show that showAd stored; a show 60000 ms ago prints
        // 60000.
        Log.d("TTHalfScreenManager", "时间差: " + (System.currentTimeMillis() - UserPrefs.getInstance(context).getInterstitialLastTime()));
        //广告请求回调
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("TTHalfScreenManager", "onError: " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("TTHalfScreenManager", "onFullScreenVideoAdLoad: ");
                // Replaces any earlier loaded ad without showing it, and isCached keeps its
                // current value here.
                fullScreenAd = ttFullScreenVideoAd;
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("TTHalfScreenManager", "onFullScreenVideoCached: ");
                // Only this overload sets the flag; the overload below that takes the ad leaves it
                // unchanged.
                isCached = true;
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    public void showAd(Activity activity) {
        if (fullScreenAd != null && isCached) {
            //只在视频缓存完成后展示，否则容易出现视频不能播放的问题。
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Cleared so the same ad object is never shown twice, and the next ad waits for its
            // own cache callback.
            fullScreenAd = null;
            isCached = false;
            // This stored time is what the log line in loadAd measures against.
            UserPrefs.getInstance(context).setInterstitialLastTime(System.currentTimeMillis());
        }
    }
}
