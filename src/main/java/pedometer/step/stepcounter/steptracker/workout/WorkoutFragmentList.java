/*
 * Builds the static list of eight type-1 workout rows, with ids 1 to 8, and on the first load
 * fixes a start index from the exercise history's current day.
 */
package pedometer.step.stepcounter.steptracker.workout;

import java.util.ArrayList;
import java.util.List;

import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;

public class WorkoutFragmentList {
    public static final List<WorkoutFragmentItem> items = new ArrayList<>();

    /**
     * Stays -1 until the first loadItems, then keeps its value on later calls.
     */
    private static int startIndex = -1;

    public static class WorkoutFragmentItem {
        public WorkoutFragmentItem(int type, int item) {
            id = item;
            this.type = type;
        }

        public int id;
        public int type;

        public boolean active = false;
        public int percentage = 0;
        public boolean restDay = false;

        @Override
        public String toString() {
            return "WorkoutFragmentItemViewBeanxx{" +
                    "type=" + type +
                    ", id=" + id +
                    ", active=" + active +
                    ", percentage=" + percentage +
                    ", restDay=" + restDay +
                    '}';
        }
    }

    private static void addItem(WorkoutFragmentItem item) {
        items.add(item);
    }

    public static void loadItems() {
        // Progress is checked before the current day index is read below.
        ExerciseHistory.getInstance().checkProgress();

        items.clear();
        for (int i = 1; i <= 8; i += 1) {
            addItem(new WorkoutFragmentItem(1, i));
        }

        if (startIndex < 0) {
            startIndex = ExerciseHistory.getInstance().getCurrDayIndex();

            // Day indexes up to 28 get 2 added and later ones get 1, so 5 becomes 7 and 29 becomes
            // 30.
            if (startIndex <= 28) {
                startIndex += 2;
            } else {
                startIndex++;
            }
        }
    }
}
