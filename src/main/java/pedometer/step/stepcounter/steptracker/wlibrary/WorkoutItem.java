package pedometer.step.stepcounter.steptracker.wlibrary;

/**
 * Pairs an item id with its sort order. Both default to 0 until set.
 */
public class WorkoutItem {
    private int itemId;
    private int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    public int getItemId() {
        return itemId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPosition(int position) {

    }
}
