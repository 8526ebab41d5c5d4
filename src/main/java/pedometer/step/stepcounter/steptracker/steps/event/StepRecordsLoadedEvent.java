/*
 * Stateless event; the post itself is the signal, so the shared instance is reused.
 */
package pedometer.step.stepcounter.steptracker.steps.event;

public class StepRecordsLoadedEvent {
    /**
     * Single shared instance posted once the stored step records are loaded; it carries no data.
     */
    public static final StepRecordsLoadedEvent INSTANCE = new StepRecordsLoadedEvent();
}
