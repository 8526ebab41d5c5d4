package pedometer.step.stepcounter.steptracker.workout;

import android.content.SharedPreferences;

import pedometer.step.stepcounter.steptracker.data.Prefs;

/**
 * Stores the user's weight and height.
 * <p>
 * Both values are persisted as SharedPreferences floats (under the keys
 * {@code personal_weight} / {@code personal_height}).
 * <p>
 * Height is in centimetres.
 */
public class BodyMetrics {

    /**
     * Eager singleton: both values are read from prefs once, when the class is initialised.
     */
    private static final BodyMetrics INSTANCE = new BodyMetrics();

    SharedPreferences prefs;

    private float weight;
    private float height;

    private BodyMetrics() {
        prefs = Prefs.getGlobalPrefs();
        // -1 marks a value never set.
        weight = prefs.getFloat("personal_weight", -1);
        height = prefs.getFloat("personal_height", -1);
    }

    public static BodyMetrics getInstance() {
        return INSTANCE;
    }

    /**
     * BMI = weight / (height_m²). Returns -1 if either value is unset.
     */
    public float computeBmi() {
        // Any negative value counts as unset. Example: weight 70, height 175 gives 1.75 m and 70 /
        // 3.0625 ≈ 22.86.
        if (height < 0 || weight < 0) {
            return -1;
        }

        float heightMeters = height / 100f;
        return weight / (heightMeters * heightMeters);
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * Update height (cm) and persist it.
     */
    public void setHeight(float height) {
        this.height = height;
        // apply() writes in the background; the field updates at once.
        prefs.edit().putFloat("personal_height", height).apply();
    }

    /**
     * Update weight and persist it.
     */
    public void setWeight(float weight) {
        this.weight = weight;
        prefs.edit().putFloat("personal_weight", weight).apply();
    }
}
