package pedometer.step.stepcounter.steptracker.wlibrary;

/**
 * Pairs an action id with its amount. Both default to 0 until set.
 */
public class WorkoutItem {
    private int actionId;
    private int actionAmount;

    public int getActionAmount() {
        return actionAmount;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionAmount(int actionAmount) {
        this.actionAmount = actionAmount;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setLibId(int libId) {

    }
}
