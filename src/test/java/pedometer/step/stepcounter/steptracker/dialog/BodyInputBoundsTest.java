/*
 * Checks input bounds and BMI bands on WeightTrackerActivity through the `enter` and `text`
 * helpers of the weight-tracker test. A dialog that is still showing after OK means the value was
 * refused. Heights are first entered in feet and inches, then metric units are switched on. With
 * the height set to 100 cm, each weight below is checked against the BMI description it produces.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pedometer.step.stepcounter.steptracker.weightTracker.WeightTrackerTest.enter;
import static pedometer.step.stepcounter.steptracker.weightTracker.WeightTrackerTest.text;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pedometer.step.stepcounter.steptracker.base.units.UnitSettings;
import pedometer.step.stepcounter.steptracker.weightTracker.WeightTrackerActivity;
import pedometer.steps.stepcounter.steptracker.R;

/** Height 50..250 cm (either unit), weight 0..300 kg, and the BMI bands at their edges. */
@RunWith(RobolectricTestRunner.class)
public class BodyInputBoundsTest {

    Activity tracker;

    boolean height(String... values) {
        // One value goes into the centimetre field; two go into the feet and inch fields.
        int[] ids = values.length == 1 ? new int[]{R.id.height_input_cm} : new int[]{R.id.height_input_ft, R.id.height_input_in};
        // True when the dialog closed, that is, when the entry was accepted.
        return !enter(tracker, R.id.personal_height_btn, R.id.height_input_ok_btn, ids, values).isShowing();
    }

    boolean weight(String kg) {
        return !enter(tracker, R.id.personal_weight_btn, R.id.weight_input_ok_btn, new int[]{R.id.weight_input}, kg).isShowing();
    }

    String bmiAtWeight(String kg) {
        // The weight must be accepted first, with the value itself as the failure message.
        assertTrue(kg, weight(kg));
        return text(tracker, R.id.personal_bmi_desc);
    }

    @Test
    public void boundsAlertAndBandsSplitAtTheirEdges() {
        tracker = Robolectric.buildActivity(WeightTrackerActivity.class).setup().get();
        assertFalse(height("8", "3"));  // 251.5 cm
        assertEquals("Please enter a valid value", ShadowToast.getTextOfLatestToast());
        assertTrue(height("1", "8"));  // 50.8 cm

        UnitSettings.getInstance().setHeightMetric(true);
        UnitSettings.getInstance().setWeightMetric(true);
        // 49.9 and 250.1 sit just outside the 50..250 cm range.
        assertFalse(height("49.9"));
        assertFalse(height("250.1"));
        // At 100 cm the height is 1 m, so the BMI equals the weight in kg. For example, 18.4 is
        // below the healthy band and 25.1 is just above it.
        assertTrue(height("100"));
        assertFalse(weight("300.1"));
        assertEquals("Underweight", bmiAtWeight("18.4"));
        assertEquals("Healthy weight", bmiAtWeight("25"));
        assertEquals("Overweight", bmiAtWeight("25.1"));
        assertEquals("Obese class II", bmiAtWeight("40"));
        assertEquals("Obese class III", bmiAtWeight("300"));
    }
}
