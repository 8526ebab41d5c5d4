package pedometer.step.stepcounter.steptracker;

/**
 * 设置默认值
 */
public class StepDefaults {
    /**
     * Single shared instance with public mutable fields; every reader sees changes.
     */
    public static final StepDefaults INSTANCE = new StepDefaults();

    // 目标类型
    public int goalType = 2;
    // 目标步数
    public int stepCount = 0;
}
