package pedometer.step.stepcounter.steptracker.base.units;

/**
 * 长度单位
 */

public class Length {

    private float value;
    private LengthUnit unit;

    /**
     * factor is the number of millimetres in one unit, and every conversion goes through
     * millimetres.
     */
    public enum LengthUnit {

        // 系统内部单位：毫米
        MM(1, "mm"),
        CM(10, "cm"),
        M(1000, "m"),
        KM(1000000, "km"),
        IN(25.4f, "in"),
        FT(304.8f, "ft"),
        MI(1609344, "mi");

        private float factor;
        private String symbol;

        LengthUnit(float factor, String symbol) {
            this.factor = factor;
            this.symbol = symbol;
        }

        public float getFactor() {
            return factor;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    public Length(float value, LengthUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Reads the first value as feet and the second as inches, whatever units the two objects hold;
     * for example 5 ft + 10 in = 1524 + 254 = 1778 mm, which is 177.8 in CM.
     */
    public static Length add(Length ft, Length in, LengthUnit targetUnit) {
        float mm = ft.value * Length.LengthUnit.FT.factor + in.value * Length.LengthUnit.IN.factor;
        Length lengthMm = new Length(mm, LengthUnit.MM);
        return lengthMm.convert(targetUnit);
    }

    public Length convert(LengthUnit targetUnit) {

        // For example 1.5 KM = 1,500,000 mm, and 1,500,000 / 1,609,344 ≈ 0.932 MI.
        float mm = this.value * this.unit.factor;
        float curValue = mm / targetUnit.factor;
        return new Length(curValue, targetUnit);
    }

    /**
     * Whole feet plus whole inches, both truncated; for example 1800 mm is 5 ft and 276 mm left,
     * which gives 10 in (10.87 truncated). A hundredth of an inch is added before truncating, so a
     * height entered as 5 ft 8 in and stored as 172.72 cm is not read back as 7.9999 in.
     */
    public Length[] split() {
        float mm = this.value * this.unit.factor;
        float ft = (int) (mm / LengthUnit.FT.factor);
        float restMm = (mm / LengthUnit.FT.factor - ft) * LengthUnit.FT.factor;
        float in = (int) (restMm / LengthUnit.IN.factor + 0.01f);
        return new Length[]{
                new Length(ft, LengthUnit.FT),
                new Length(in, LengthUnit.IN)
        };
    }

    public LengthUnit getUnit() {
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
