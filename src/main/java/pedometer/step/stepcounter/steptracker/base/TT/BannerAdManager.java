/*
 * Loads one banner template ad through the ad SDK and puts its rendered view into a FrameLayout
 * the caller supplies. showBanner stores the context and container in the shared instance, creates
 * an ad-loading client and sends the request. On load, the first ad gets interaction and dislike
 * listeners and is rendered. Its view is added only in the render-success callback. The container
 * is cleared on a load error, on a dislike choice and before each successful render. The callbacks
 * read context and container when they run, so a later showBanner call also redirects an earlier
 * request that is still pending.
 */
package pedometer.step.stepcounter.steptracker.base.TT;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 横幅广告
 */
public class BannerAdManager {

    /**
     * Created on the first getInstance call and then reused, so all callers share context,
     * container and adNative.
     */
    private static BannerAdManager instance;

    private TTAdNative adNative;

    /**
     * Must be an Activity, because bindDislike casts it to Activity when it registers the dislike
     * callback.
     */
    private Context context;

    /**
     * Target view for the rendered banner, set by showBanner.
     */
    private FrameLayout container;

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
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
                Log.d("ExpressView", "render fail:" + System.currentTimeMillis());
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("ExpressView", "render suc:" + System.currentTimeMillis());
                // Removes any earlier banner so only the newly rendered view remains.
                container.removeAllViews();
                container.addView(view);
            }
        });
        // The dislike handling is attached to the same ad before loadBanner renders it.
        bindDislike(ad, false);
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason removes the banner from the container.
                container.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * 加载横幅广告
     */
    private void loadBanner(String codeId) {
        //创建广告请求参数AdSlot
        float adWidth = DisplayUtils.getScreenWidth(context);
        //模板广告需要设置期望的大小,单位dp
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, 65)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        //请求横幅广告，加载成功后渲染
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

                // 加载失败时清空容器
                if (container != null) {
                    container.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, because the slot asks for one. A null first entry
                // ends handling with nothing shown, and get(0) on an empty list throws
                // IndexOutOfBoundsException.
                if (ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // The interval is in milliseconds: 30 * 1000 = 30000 ms, a 30-second carousel
                // interval.
                ad.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render(), so the render-success callback that adds
                // the view is in place when rendering finishes.
                bindInteraction(ad);
                ad.render();
            }
        });

    }

    /**
     * 展示横幅广告
     *
     * @param adFlParent 容器
     */
    public void showBanner(Context context, final FrameLayout adFlParent, String codeId) {
        this.context = context;
        this.container = adFlParent;
        // A new ad-loading client is created on every call, from the context just stored.
        this.adNative = AdManagerProvider.get().createAdNative(context);
        loadBanner(codeId);
    }
}
