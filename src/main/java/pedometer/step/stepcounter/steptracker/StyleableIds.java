/*
 * Holds a fixed pair of attribute resource ids as one shared array.
 */
package pedometer.step.stepcounter.steptracker;

public final class StyleableIds {

    public static final int[] attrIds = {
            2130968816, 2130968817};
}
