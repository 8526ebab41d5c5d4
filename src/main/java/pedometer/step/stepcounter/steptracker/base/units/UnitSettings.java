/*
 * Decides whether distance, height and weight use metric or imperial units, each with its own
 * saved choice in the global SharedPreferences. Each check reads its boolean, and if no choice is
 * saved it falls back to the default locale, which is imperial only for country codes US, LR and
 * MM. The unit getters map metric to km, cm or kg and imperial to mi, ft or lb.
 */
package pedometer.step.stepcounter.steptracker.base.units;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

import pedometer.step.stepcounter.steptracker.data.Prefs;

/**
 * 单位设置，基于偏好设置，国家
 */

public class UnitSettings {

    private final SharedPreferences prefs;

    /**
     * The instance is created when getInstance first touches this holder class, and class
     * initialization makes that happen once.
     */
    private static final class SingletonHolder {
        private static UnitSettings instance = new UnitSettings();
    }

    public static UnitSettings getInstance() {
        return SingletonHolder.instance;
    }

    private UnitSettings() {
        prefs = Prefs.getGlobalPrefs();
    }

    public Length.LengthUnit getDistanceUnit() {
        return isDistanceMetric() ? Length.LengthUnit.KM : Length.LengthUnit.MI;
    }

    public Length.LengthUnit getHeightUnit() {
        return isHeightMetric() ? Length.LengthUnit.CM : Length.LengthUnit.FT;
    }

    public Mass.MassUnit getWeightUnit() {
        return isWeightMetric() ? Mass.MassUnit.KG : Mass.MassUnit.LB;
    }

    public boolean isLocaleMetric() {
        return isMetricLocale(Locale.getDefault());
    }

    public boolean isMetricLocale(Locale locale){
        // Metric is the default, kept for a null locale or an empty country code.
        boolean isLocaleMetric = true;
        if (locale == null) {
            return isLocaleMetric;
        }

        String countryCode = locale.getCountry();
        if (TextUtils.isEmpty(countryCode)) {
            return isLocaleMetric;
        }

        // Upper-casing lets a lower-case code such as "us" still match.
        countryCode = countryCode.toUpperCase();

        if ("US".equals(countryCode)  //美国
                || "LR".equals(countryCode)  //利比里亚
                || "MM".equals(countryCode)) {  //缅甸
            isLocaleMetric = false;
        }
        return isLocaleMetric;
    }

    public boolean isDistanceMetric() {
        // The locale fallback is worked out on every call, so a system locale change alters the
        // result until a choice is saved.
        return prefs.getBoolean("unit_distance_select_metric", isLocaleMetric());
    }

    public boolean isHeightMetric() {
        return prefs.getBoolean("unit_height_select_metric", isLocaleMetric());
    }

    public boolean isWeightMetric() {
        return prefs.getBoolean("unit_weight_select_metric", isLocaleMetric());
    }

    public void setDistanceMetric(boolean isMetric) {
        prefs.edit().putBoolean("unit_distance_select_metric", isMetric).apply();
    }

    public void setHeightMetric(boolean isMetric) {
        prefs.edit().putBoolean("unit_height_select_metric", isMetric).apply();
    }

    public void setWeightMetric(boolean isMetric) {
        prefs.edit().putBoolean("unit_weight_select_metric", isMetric).apply();
    }

}
