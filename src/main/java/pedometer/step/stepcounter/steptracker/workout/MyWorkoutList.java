/*
 * Keeps a static, shared list of the user's saved workouts, rebuilt by reload from the workout and
 * workout-action DAOs. For each workout it totals a duration from its actions and records how many
 * actions it has, then adds a type-1 row keyed by the workout id. Callers read items and count
 * directly after reload.
 */
package pedometer.step.stepcounter.steptracker.workout;

import java.util.ArrayList;
import java.util.List;

import pedometer.step.stepcounter.steptracker.action.ActionFactory;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutActionDao;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutDao;
import pedometer.step.stepcounter.steptracker.wlibrary.WorkoutInfo;
import pedometer.step.stepcounter.steptracker.wlibrary.WorkoutItem;

public class MyWorkoutList {

    /**
     * Cleared and refilled by reload, in the order WorkoutDao returns the workouts.
     */
    public static final List<MyWorkoutItem> items = new ArrayList();
    public static int count = 1;

    public static class MyWorkoutItem {

        /**
         * 0 for an ad banner, 1 for a workout row; each item keeps its own.
         */
        public int type;

        /**
         * reload sets this to the workout id.
         */
        public int id;
        public WorkoutInfo workoutBean;

        public MyWorkoutItem(int itemType, WorkoutInfo workoutItem, int itemId) {
            this.id = itemId;
            type = itemType;
            this.workoutBean = workoutItem;
        }

        @Override
        public String toString() {
            return "MyWorkoutItemViewBean{type=" + type + ", id=" + this.id + ", myWorkoutBean=" + this.workoutBean + '}';
        }
    }

    private static void addItem(MyWorkoutItem item) {
        items.add(item);
    }

    /**
     * Each unit of amount costs 2000 for actions with several images and 1000 otherwise; for
     * example, 10 of a multi-image action gives 20000.
     */
    private static long getDuration(ExerciseAction action, int actionAmount) {
        return actionAmount * (action.hasMultipleImages() ? 2000L : 1000L);
    }

    public static void reload() {
        List<WorkoutInfo> myWorkoutItems = WorkoutDao.queryWorkouts();
        // count is set before the loop and bounds it, so it matches the number of rows added.
        MyWorkoutList.count = myWorkoutItems.size();

        // Clearing first keeps repeated reloads from duplicating rows.
        items.clear();
        for (int i = 0; i < count; i++) {
            WorkoutInfo bean = myWorkoutItems.get(i);
            List<WorkoutItem> workoutActionList = WorkoutActionDao.queryActionsByWorkout(bean.getWorkoutId());
            long duration = 0;
            for (WorkoutItem workoutActionItem : workoutActionList) {
                ExerciseAction action = ActionFactory.getAction(workoutActionItem.getActionId());
                duration += getDuration(action, workoutActionItem.getActionAmount());
            }

            // Duration is the sum over all the workout's actions; actionCount is set to the number of
            // actions.
            bean.setDuration(duration);
            bean.setActionCount(workoutActionList.size());
            addItem(new MyWorkoutItem(1, bean, bean.getWorkoutId()));
        }
    }
}
