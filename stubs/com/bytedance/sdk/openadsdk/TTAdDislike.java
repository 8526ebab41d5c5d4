// Stand-in for the Pangle ad SDK's TTAdDislike: the dislike callback a shown ad would report to.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
