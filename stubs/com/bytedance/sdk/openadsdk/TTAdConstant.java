// Stand-in for the Pangle ad SDK's TTAdConstant: only the show scene the app names.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
