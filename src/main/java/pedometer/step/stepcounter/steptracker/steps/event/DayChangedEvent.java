/*
 * Stateless event; subscribers react to its type alone, so one instance serves every post.
 */
package pedometer.step.stepcounter.steptracker.steps.event;

public class DayChangedEvent {
    /**
     * Single shared instance posted when the step day rolls over; it carries no data.
     */
    public static final DayChangedEvent INSTANCE = new DayChangedEvent();
}
