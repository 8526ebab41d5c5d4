package pedometer.step.stepcounter.steptracker.steps.event;

public class ServiceStopEvent {
    /**
     * Single shared instance posted once the stored step records are loaded; it carries no data.
     */
    public static final ServiceStopEvent INSTANCE = new ServiceStopEvent();
}
