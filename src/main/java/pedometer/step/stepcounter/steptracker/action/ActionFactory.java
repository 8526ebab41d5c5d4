/*
 * Builds a table from action id to ExerciseAction constant once, when the class loads, and answers
 * lookups from it. The static block puts every listed constant under its own getActionId().
 * getAction only reads the table, and nothing else in the class writes to it after the static
 * block.
 */
package pedometer.step.stepcounter.steptracker.action;

import android.util.SparseArray;

/**
 * Lookup from an action id to its ExerciseAction: EXERCISE_n has id n.
 */
public class ActionFactory {
    /**
     * SparseArray keys ints without boxing and keeps them sorted, so a lookup is a binary search
     * over the 81 entries.
     */
    private static SparseArray<ExerciseAction> actions = new SparseArray<>();

    static {
        // The order of this list does not matter, because SparseArray sorts by key. A constant
        // missing from this list is never returned by getAction.
        for (ExerciseAction action : new ExerciseAction[]{
                ExerciseAction.EXERCISE_1, ExerciseAction.EXERCISE_2, ExerciseAction.EXERCISE_3, ExerciseAction.EXERCISE_4, ExerciseAction.EXERCISE_5, ExerciseAction.EXERCISE_6, ExerciseAction.EXERCISE_7, ExerciseAction.EXERCISE_8,
                ExerciseAction.EXERCISE_9, ExerciseAction.EXERCISE_10, ExerciseAction.EXERCISE_11, ExerciseAction.EXERCISE_12, ExerciseAction.EXERCISE_13, ExerciseAction.EXERCISE_14, ExerciseAction.EXERCISE_15, ExerciseAction.EXERCISE_16,
                ExerciseAction.EXERCISE_17, ExerciseAction.EXERCISE_18, ExerciseAction.EXERCISE_19, ExerciseAction.EXERCISE_20, ExerciseAction.EXERCISE_21, ExerciseAction.EXERCISE_22, ExerciseAction.EXERCISE_23, ExerciseAction.EXERCISE_24,
                ExerciseAction.EXERCISE_25, ExerciseAction.EXERCISE_26, ExerciseAction.EXERCISE_27, ExerciseAction.EXERCISE_28, ExerciseAction.EXERCISE_29, ExerciseAction.EXERCISE_30, ExerciseAction.EXERCISE_31, ExerciseAction.EXERCISE_32,
                ExerciseAction.EXERCISE_33, ExerciseAction.EXERCISE_34, ExerciseAction.EXERCISE_35, ExerciseAction.EXERCISE_36, ExerciseAction.EXERCISE_37, ExerciseAction.EXERCISE_38, ExerciseAction.EXERCISE_39, ExerciseAction.EXERCISE_40,
                ExerciseAction.EXERCISE_41, ExerciseAction.EXERCISE_42, ExerciseAction.EXERCISE_43, ExerciseAction.EXERCISE_44, ExerciseAction.EXERCISE_45, ExerciseAction.EXERCISE_46, ExerciseAction.EXERCISE_47, ExerciseAction.EXERCISE_48,
                ExerciseAction.EXERCISE_49, ExerciseAction.EXERCISE_50, ExerciseAction.EXERCISE_51, ExerciseAction.EXERCISE_52, ExerciseAction.EXERCISE_53, ExerciseAction.EXERCISE_54, ExerciseAction.EXERCISE_55, ExerciseAction.EXERCISE_56,
                ExerciseAction.EXERCISE_57, ExerciseAction.EXERCISE_58, ExerciseAction.EXERCISE_59, ExerciseAction.EXERCISE_60, ExerciseAction.EXERCISE_61, ExerciseAction.EXERCISE_62, ExerciseAction.EXERCISE_63, ExerciseAction.EXERCISE_64,
                ExerciseAction.EXERCISE_65, ExerciseAction.EXERCISE_66, ExerciseAction.EXERCISE_67, ExerciseAction.EXERCISE_68, ExerciseAction.EXERCISE_69, ExerciseAction.EXERCISE_70, ExerciseAction.EXERCISE_71, ExerciseAction.EXERCISE_72,
                ExerciseAction.EXERCISE_73, ExerciseAction.EXERCISE_74, ExerciseAction.EXERCISE_77, ExerciseAction.EXERCISE_78, ExerciseAction.EXERCISE_86, ExerciseAction.EXERCISE_87, ExerciseAction.EXERCISE_88, ExerciseAction.EXERCISE_89,
                ExerciseAction.EXERCISE_90
        }) {
            // put replaces any entry already under the key, so two constants with the same id
            // would leave only the later one in the list.
            actions.put(action.getActionId(), action);
        }
    }

    // Returns null for an id that has no constant (75, 76, 79-85 and anything outside 1-90).
    public static ExerciseAction getAction(int actionId) {
        // The result is the shared constant itself, the same object for every caller.
        return actions.get(actionId);
    }
}
