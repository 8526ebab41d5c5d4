package pedometer.step.stepcounter.steptracker;

/**
 * A page's scroll offset, posted to the main screen
 */
public class ScrollChangeEvent {
    /**
     * Single shared instance with public mutable fields; every reader sees changes.
     */
    public static final ScrollChangeEvent INSTANCE = new ScrollChangeEvent();

    // The page that scrolled
    public int page = 2;
    // The negated scroll offset
    public int offset = 0;
}
