/*
 * Checks Length and Mass conversion through their base units. 5 ft plus 8 in gives 172.72 cm,
 * which splits back into 5 and 8, and 70 kg gives 154.324 lb.
 */
package pedometer.step.stepcounter.steptracker.base.units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pedometer.step.stepcounter.steptracker.base.units.Length.LengthUnit;
import pedometer.step.stepcounter.steptracker.base.units.Mass.MassUnit;

public class UnitConversionTest {

    @Test
    public void lengthsAndMassesConvertThroughTheirBaseUnit() {
        assertEquals(172.72f, Length.add(new Length(5, LengthUnit.FT), new Length(8, LengthUnit.IN), LengthUnit.CM).getValue(), 0.001f);
        Length[] p = new Length(172.72f, LengthUnit.CM).split();
        assertEquals(5f, p[0].getValue(), 0f);
        assertEquals(8f, p[1].getValue(), 0f);
        // 180 cm is about 70.87 in, which is 5 ft 10.87 in. The asserted inch part of 10 shows
        // that `split` drops the fraction rather than rounding it.
        assertEquals(10f, new Length(180f, LengthUnit.CM).split()[1].getValue(), 0f);
        assertEquals(154.324f, new Mass(70, MassUnit.KG).convert(MassUnit.LB).getValue(), 0.001f);
    }
}
