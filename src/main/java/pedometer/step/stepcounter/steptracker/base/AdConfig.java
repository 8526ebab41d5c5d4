/*
 * Decides from stored user preferences whether ads may be shown: whether the splash cooldown has
 * passed, whether the install source and the AdMob flag permit ads, and whether any purchase or
 * remote flag has removed them. Each helper reads the shared UserPrefs singleton.
 * applyAdPercentGate feeds the permission result into the weight table used to pick an ad network.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.content.Context;

/**
 * Centralized ad-related configuration constants and helper methods.
 */
public class AdConfig {
    // Values of the user source preference
    public static String storeGooglePlay = "google play";
    /**
     * Sources are compared with equals, so a stored value must match one of these strings exactly,
     * including case.
     */
    public static String brandSamsung = "samsung";
    public static String brandXiaomi = "xiaomi";
    public static String brandOppo = "oppo";
    public static String brandVivo = "vivo";
    public static String brandAmazon = "amazon";
    public static String brandHuawei = "huawei";
    public static String admobSupportTag = "admobsupport";

    // AdMob ad unit ids
    public static String adUnitIdPrimary = "YOUR_ADMOB_AD_UNIT_ID_1";
    public static String adUnitIdSecondary = "YOUR_ADMOB_AD_UNIT_ID_2";
    public static String adUnitIdTertiary = "YOUR_ADMOB_AD_UNIT_ID_3";

    public static String testDeviceId1 = "YOUR_AD_ID_1";
    public static String testDeviceId2 = "YOUR_AD_ID_2";

    public static String adAppIdA = "YOUR_APP_ID_1";
    public static String adAppIdB = "YOUR_APP_ID_2";

    public static String adSlotIdA = "YOUR_SLOT_ID_1";
    public static String adSlotIdB = "YOUR_SLOT_ID_2";
    public static String adSlotIdC = "YOUR_SLOT_ID_3";
    public static String adSlotIdD = "YOUR_SLOT_ID_4";
    public static String adSlotIdE = "YOUR_APP_KEY";
    public static String exitNativeAdId = "YOUR_SLOT_ID_5";

    public static boolean isSplashCooldownOver(Context context) {
        // With no splash recorded the stored time is 0, so the check passes at once; otherwise
        // more than 60,000 ms must have passed since the last splash.
        return System.currentTimeMillis() - UserPrefs.getInstance(context).getSplashLastTime() > 60 * 1000;
    }

    public static boolean isAdAllowed(Context context) {
        String userFrom = UserPrefs.getInstance(context).getUserFrom();
        // Huawei is not in this list, so a huawei source gives false here even though
        // isXiaomiOppoVivoHuawei treats it as a known brand.
        boolean isGp = userFrom.equals(storeGooglePlay) || userFrom.equals(brandSamsung) || userFrom.equals(brandXiaomi)
                || userFrom.equals(brandOppo) || userFrom.equals(brandVivo) || userFrom.equals(brandAmazon)
                || userFrom.equals(admobSupportTag);

        // Both conditions must hold: the AdMob flag, which defaults to true, and a listed source.
        return UserPrefs.getInstance(context).isAdmobAvailable() ? isGp : false;
    }

    public static Boolean isAdsRemovalAbsent(Context context) {
        // True only when none of the four flags is set. For a xiaomi, oppo, vivo or huawei source
        // the Firebase flag defaults to true, so those users get false until false is stored.
        return !UserPrefs.getInstance(context).isPremiumUser()
                && !UserPrefs.getInstance(context).isRemoveAdsForever()
                && !UserPrefs.getInstance(context).isRemoveAdsTemporary()
                && !UserPrefs.getInstance(context).isFirebaseRemoveAds();
    }

    public static boolean isXiaomiOppoVivoHuawei(Context context) {
        String userFrom = UserPrefs.getInstance(context).getUserFrom();
        return userFrom.equals(brandXiaomi) || userFrom.equals(brandOppo) || userFrom.equals(brandVivo)
                || userFrom.equals(brandHuawei);
    }

    public static Boolean hasRemovedAds(Context context) {
        return UserPrefs.getInstance(context).isPremiumUser() || UserPrefs.getInstance(context).isRemoveAds();
    }

    public static void applyAdPercentGate(String[] adWeights, Context context) {
        if (!isAdAllowed(context)) {
            // Zeroes the first weight in the caller's array in place, so the first network cannot
            // be chosen while its weight is 0.
            adWeights[0] = "0";
        }
    }
}
