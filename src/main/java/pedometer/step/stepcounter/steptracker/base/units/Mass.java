/*
 * Stores a mass with its unit and converts it through grams, the unit each factor is measured in.
 * convert returns a new Mass and leaves this one unchanged.
 */
package pedometer.step.stepcounter.steptracker.base.units;

/**
 * 重量单位
 */

public class Mass {

    private float value;
    private MassUnit unit;

    public enum MassUnit {

        G(1, "g"),
        KG(1000, "kg"),
        LB(453.59238f, "lb");

        private float factor;
        private String symbol;

        MassUnit(float factor, String symbol) {
            this.factor = factor;
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }

    }

    public Mass(float value, MassUnit massUnit) {
        this.value = value;
        this.unit = massUnit;
    }

    public Mass convert(MassUnit targetUnit) {

        // For 2 lb to kg: 2 × 453.59238 = 907.18476 g, then ÷ 1000 ≈ 0.907 kg.
        float g = this.value * this.unit.factor;
        float curValue = g / targetUnit.factor;
        return new Mass(curValue, targetUnit);
    }

    public MassUnit getUnit() {
        return unit;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value + " " + unit.getSymbol();
    }
}
