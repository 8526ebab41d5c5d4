/*
 * Rebuilds a static list of rows for one workout, one row per action kind from KIND_1011 to
 * KIND_1018, each carrying the number of actions that workout holds for that kind. loadLibraries
 * must run before items is read, and each call replaces the list.
 */
package pedometer.step.stepcounter.steptracker.workout;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutActionDao;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutDao;
import pedometer.step.stepcounter.steptracker.wlibrary.WorkoutInfo;

/**
 * Static list of the body-part libraries of one workout, rebuilt by loadLibraries().
 */
public class WorkoutLibraryList {

    /**
     * Cleared and refilled by loadLibraries; row i sits at index i - 1.
     */
    public static final List<LibraryWorkoutItem> items = new ArrayList<>();

    /**
     * Public and mutable; loadLibraries makes this many rows, and rows past 8 have no kind of
     * their own in the switch.
     */
    public static int libraryCount = 8;

    public static class LibraryWorkoutItem {
        /**
         * 0 for an ad banner, 1 for a library row; each item keeps its own.
         */
        public int type;

        /**
         * Set to the loop position i, from 1 to libraryCount.
         */
        public int id;
        public WorkoutInfo workoutBean;

        public LibraryWorkoutItem(int type, WorkoutInfo item, int id) {
            this.id = id;
            this.type = type;
            this.workoutBean = item;
        }

        @Override
        public String toString() {
            return "MyWorkoutItemViewBean{" +
                    "type=" + type +
                    ", id=" + id +
                    ", myWorkoutBean=" + workoutBean +
                    '}';
        }
    }

    private static void addItem(LibraryWorkoutItem item) {
        items.add(item);
    }

    public static void loadLibraries(int workoutId) {
        WorkoutDao.queryWorkouts().size();

        // Clearing first keeps a repeated call from adding a second set of rows.
        items.clear();

        Log.d("snow", "my workout LIBRARY_COUNT" + libraryCount);

        for (int i = 1; i <= libraryCount; i++) {
            WorkoutInfo bean = new WorkoutInfo();
            // This is the default kind, used for i = 1 and for any i above 8 that falls to the
            // default branch.
            ActionKind firstKind = ActionKind.KIND_1011;
            int libId = firstKind.getId();

            // Maps the position to a kind: i = 3 reads KIND_1013's id, and i = 8 reads
            // KIND_1018's.
            switch (i) {
                case 1:
                    libId = firstKind.getId();
                    break;
                case 2:
                    libId = ActionKind.KIND_1012.getId();
                    break;
                case 3:
                    libId = ActionKind.KIND_1013.getId();
                    break;
                case 4:
                    libId = ActionKind.KIND_1014.getId();
                    break;
                case 5:
                    libId = ActionKind.KIND_1015.getId();
                    break;
                case 6:
                    libId = ActionKind.KIND_1016.getId();
                    break;
                case 7:
                    libId = ActionKind.KIND_1017.getId();
                    break;
                case 8:
                    libId = ActionKind.KIND_1018.getId();
                    break;
                default:
                    break;
            }

            // Number of actions stored for this workout and kind.
            int actionCount = WorkoutActionDao.countActions(workoutId, libId);

            // Every item gets the same workout id; only the item id i (1 to
            // libraryCount) tells them apart.
            bean.setWorkoutId(workoutId);
            bean.setActionCount(actionCount);

            // Each row is type 1, and each gets its own new WorkoutInfo, so rows share no state.
            addItem(new LibraryWorkoutItem(1, bean, i));

        }
    }

}
