/*
 * A single shared marker that the midnight alarm posts when each new day begins.
 */
package pedometer.step.stepcounter.steptracker;

/*
 * 零点事件
 */
public class MidnightEvent {
    public static final MidnightEvent INSTANCE = new MidnightEvent();
}
