/*
 * Wraps one private SharedPreferences file, user_pref, as a process-wide singleton. It holds
 * ad-removal flags, the install source, plan and workout counters, privacy consent, and the last
 * splash and interstitial times. Getters supply fixed defaults when a key is absent, and each
 * setter writes one key with a synchronous commit. AdConfig reads these values to decide whether
 * ads may show.
 */
package pedometer.step.stepcounter.steptracker.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores user entitlement flags and monetization state locally.
 */
public class UserPrefs {

    private SharedPreferences prefs;
    private String keyPremiumUser = "isPremiumUser";
    private String keyRemoveAds = "isRemoveAds";
    private String keyRemoveAdsForever = "isRemoveAdsForever";
    private String keyRemoveAdsTemporary = "isRemoveAdsTemporary";
    private String keyWorkoutCount = "workoutCount";
    private String keyUserFrom = "userFrom";
    private String keyCurrentPlan = "currentPlan";
    private String keyFirebaseRemoveAds = "isFirebaseRemoveAds";
    private String keyFirstUserApp = "isFirstUserAPP";
    private String keyInterstitialLastTime="show_interstitial_last_time";
    private String keySplashLastTime = "show_splash_last_time";
    private String keyAdmobAvailable = "isAdmobAvailable";
    private String keyAgreePrivacy = "isAgreePrivacy";
    /**
     * Replaced by the caller's context on every getInstance call; only isFirebaseRemoveAds reads
     * it.
     */
    private static Context appContext;
    private static UserPrefs instance;

    private UserPrefs(Context context) {
        prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
    }

    public static UserPrefs getInstance(Context context) {
        // Built once, from the application context of the first caller; later calls reuse it.
        if (instance == null)
            instance = new UserPrefs(context.getApplicationContext());
        appContext = context;
        return instance;
    }

    public int getCurrentPlan() {
        return prefs.getInt(keyCurrentPlan, 0);
    }

    public boolean isAdmobAvailable() {
        // Defaults to true, so AdMob counts as available until false is stored.
        return prefs.getBoolean(keyAdmobAvailable, true);
    }

    public boolean isAgreePrivacy() {
        return prefs.getBoolean(keyAgreePrivacy, false);
    }

    public boolean isFirebaseRemoveAds() {
        // Uses the context saved by the last getInstance call. For xiaomi, oppo, vivo or huawei
        // sources an unset flag reads as true; for any other source it reads as false.
        if (AdConfig.isXiaomiOppoVivoHuawei(appContext)) {
            return prefs.getBoolean(keyFirebaseRemoveAds, true);
        }
        return prefs.getBoolean(keyFirebaseRemoveAds, false);
    }

    public boolean isPremiumUser() {
        return prefs.getBoolean(keyPremiumUser, false);
    }

    public boolean isRemoveAds() {
        return prefs.getBoolean(keyRemoveAds, false);
    }

    public boolean isRemoveAdsForever() {
        return prefs.getBoolean(keyRemoveAdsForever, false);
    }

    public boolean isRemoveAdsTemporary() {
        return prefs.getBoolean(keyRemoveAdsTemporary, false);
    }

    public int getWorkoutCount() {
        return prefs.getInt(keyWorkoutCount, 0);
    }

    public long getInterstitialLastTime() {
        // Returns 0 when unset, which makes any cooldown check against it pass.
        return prefs.getLong(keyInterstitialLastTime, 0);
    }

    public long getSplashLastTime() {
        return prefs.getLong(keySplashLastTime, 0);
    }

    public String getUserFrom() {
        // Defaults to the Google Play source value, which AdConfig counts as ad-eligible.
        return prefs.getString(keyUserFrom, AdConfig.storeGooglePlay);
    }

    public void setCurrentPlan(int value) {
        // commit writes to disk before returning, so calling a setter on the main thread blocks it
        // for the duration of the write.
        prefs.edit().putInt(keyCurrentPlan, value).commit();
    }

    public void setAgreePrivacy(boolean value) {
        prefs.edit().putBoolean(keyAgreePrivacy, value).commit();
    }

    public void setFirstUserApp(boolean value) {
        prefs.edit().putBoolean(keyFirstUserApp, value).commit();
    }

    public void setWorkoutCount(int value) {
        prefs.edit().putInt(keyWorkoutCount, value).commit();
    }

    public void setInterstitialLastTime(long time) {
        prefs.edit().putLong(keyInterstitialLastTime, time).commit();
    }

    public void setSplashLastTime(long time) {
        prefs.edit().putLong(keySplashLastTime, time).commit();
    }

    public void setUserFrom(String value) {
        prefs.edit().putString(keyUserFrom, value).commit();
    }

}
