/*
 * Loads one native template ad for a fixed activity, slot id, container and size, and shows it
 * centered in the container once it renders. The constructor creates the ad-loading client up
 * front. loadAd sends the request, and on success it destroys any earlier ad, renders the new one
 * and binds its listeners. The view is added only in the render-success callback, which clears the
 * container first and sets rendered. Each loadAd replaces the held ad, so this manager keeps at
 * most one ad object.
 */
package pedometer.step.stepcounter.steptracker.base.TT;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class NativeAdManager {

    private Activity activity;
    private String codeId;
    private TTAdNative adNative;
    private FrameLayout container;
    private TTNativeExpressAd nativeAd;
    /**
     * Becomes true on the first successful render; no code here sets it back to false.
     */
    private boolean rendered;
    /**
     * Boxed sizes that are unboxed when loadAd builds the slot, so both must be non-null before
     * loadAd runs.
     */
    private Float height;
    private Float width;

    public NativeAdManager(Activity activity, String codeId, FrameLayout container, Float width, Float height) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        this.width = width;
        this.height = height;
    }

    /**
     * 为模板广告设置渲染与交互监听
     */
    private void bindInteraction(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("TTNativeManager", "render fail:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("TTNativeManager", "render success:");
                rendered = true;

                // 在容器中居中显示
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                // With a null container the rendered view is not added anywhere.
                if (container != null) {
                    container.removeAllViews();
                    // WRAP_CONTENT with Gravity.CENTER keeps the ad at its rendered size in the
                    // middle of the container.
                    container.addView(view, params);
                }
            }
        });
    }

    /**
     * Requests a single ad; a later call destroys and replaces nativeAd and the container content.
     */
    public void loadAd() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            /**
             * 加载出错
             *
             * @param code    错误码
             * @param message 错误信息
             */
            @Override
            public void onError(int code, String message) {
                Log.d("TTNativeManager", "信息流广告请求失败 " + message);
            }

            /**
             * 广告被加载出来
             * @param ttNativeExpressAds 加载到的广告
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                Log.d("TTNativeManager", "信息流广告请求成功");
                // Only the first ad is used, since the slot asks for one. An earlier ad is
                // destroyed first.
                if (nativeAd != null) {
                    // The previous ad is released before the field is overwritten. Its view stays
                    // in the container until the new ad renders and clears it.
                    nativeAd.destroy();
                }
                // The first entry is taken without a null check, so the list must hold a non-null
                // ad.
                nativeAd = ttNativeExpressAds.get(0);
                nativeAd.render();
                bindInteraction(nativeAd);
            }
        });
    }
}
