// Stand-in for the Pangle ad SDK's TTAdNative: every load answers no fill, so nothing is shown, paid or rewarded.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {
    static final int NO_FILL = 20001;
    static final String NO_FILL_MESSAGE = "no ad filled";

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    /**
     * Here each load calls onError at once, inside the call; the real SDK reports its result
     * later, after the ad request.
     */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }
}
