/*
 * Holds a fixed catalogue of workout plans as shared static ActionKind instances. Each instance
 * pairs an integer id with an ordered array of ExerciseAction steps and a parallel array of
 * per-step numbers. Callers read a step's number through the static getDuration, which returns the
 * stored value unless the global preference debug_action_repeat_times is nonzero. describeUnit
 * turns that number into a label by asking the step at the same index whether it
 * hasMultipleImages. Arrays are stored and handed out by reference, so setDurations, or a write
 * into the array from getDurations, changes the plan for every later reader of that constant.
 */
package pedometer.step.stepcounter.steptracker.action;

import pedometer.step.stepcounter.steptracker.data.Prefs;

/**
 * A plain holder of three fields with no equals or hashCode override, so two kinds with the same
 * id and contents are still different objects and compare only by reference.
 */
public class ActionKind {

    /**
     * First of the numbered plans 1 to 30. In each non-null plan of that series the last step is
     * EXERCISE_4, and its value is at least as large as any other in the plan; here it is 30
     * against 12 to 15 for the other five steps.
     */
    public static final ActionKind KIND_1 = new ActionKind(1,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_4},
            new int[]{15, 15, 12, 12, 12, 30}
    );

    /**
     * Six steps valued 12, 12, 20, 20, 12, 30. With no debug repeat count set, getDuration(KIND_2,
     * 2) returns 20, the value paired with EXERCISE_36.
     */
    public static final ActionKind KIND_2 = new ActionKind(2,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_4},
            new int[]{12, 12, 20, 20, 12, 30}
    );

    /**
     * Five steps at 12 followed by the closing EXERCISE_4 at 30, giving raw values that add up to
     * 5 × 12 + 30 = 90.
     */
    public static final ActionKind KIND_3 = new ActionKind(3,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_42,
                    ExerciseAction.EXERCISE_43,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_4},
            new int[]{12, 12, 12, 12, 12, 30}
    );

    /**
     * Ids 4, 8, 12, 16, 20, 24 and 28 are built with both arrays null. getItems and getDurations
     * return null for them, so any caller that walks a plan's steps has to test for null before
     * reading a length or an index.
     */
    public static final ActionKind KIND_4 = new ActionKind(4,

            null, null
    );


    /**
     * The step count grows by one for each group of three non-null plans: 6 steps for ids 1 to 3,
     * 7 for ids 5 to 7, 8 for 9 to 11, and so on up to 13 for ids 29 and 30. Here the last three
     * entries are 30, 30 and 40.
     */
    public static final ActionKind KIND_5 = new ActionKind(5,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_26,
                    ExerciseAction.EXERCISE_32,
                    ExerciseAction.EXERCISE_33,
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_4},
            new int[]{12, 12, 12, 12, 30, 30, 40}
    );

    /**
     * The last three values are all 40, so the closing EXERCISE_4 ties with EXERCISE_34 and
     * EXERCISE_35 rather than exceeding them.
     */
    public static final ActionKind KIND_6 = new ActionKind(6,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_16,
                    ExerciseAction.EXERCISE_17,
                    ExerciseAction.EXERCISE_34,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_4},
            new int[]{12, 12, 12, 12, 40, 40, 40}
    );

    /**
     * Seven steps: six at 12 and the closing EXERCISE_4 at 40, the same closing value as ids 5 and
     * 6.
     */
    public static final ActionKind KIND_7 = new ActionKind(7,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_7,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_4},
            new int[]{12, 12, 12, 12, 12, 12, 40}
    );

    /**
     * Built with null arrays like the other multiples of four in the 1 to 30 series; getDuration
     * on it throws before the debug preference is read.
     */
    public static final ActionKind KIND_8 = new ActionKind(8,
            null, null
    );

    /**
     * From id 9 onward each numbered plan places EXERCISE_44 directly before the closing
     * EXERCISE_4. Its value here is 15 and rises to 20, 25, 30 and 40 in later groups, reaching 50
     * in KIND_30.
     */
    public static final ActionKind KIND_9 = new ActionKind(9,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_22,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{15, 15, 15, 15, 15, 15, 15, 50}
    );

    /**
     * Eight steps: seven at 15, then EXERCISE_4 at 50, the closing value shared by ids 9 to 11.
     */
    public static final ActionKind KIND_10 = new ActionKind(10,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_38,
                    ExerciseAction.EXERCISE_39,
                    ExerciseAction.EXERCISE_27,
                    ExerciseAction.EXERCISE_28,
                    ExerciseAction.EXERCISE_30,
                    ExerciseAction.EXERCISE_20,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{15, 15, 15, 15, 15, 15, 15, 50}
    );

    /**
     * EXERCISE_36 and EXERCISE_37 take 40 here, against 20 in KIND_2 and 30 in KIND_5, so the same
     * exercise carries a different value depending on the plan it is read from.
     */
    public static final ActionKind KIND_11 = new ActionKind(11,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{15, 15, 15, 15, 40, 40, 15, 50}
    );

    /**
     * Another null-array plan; describeUnit(KIND_12, 0) throws NullPointerException when
     * getDuration dereferences the missing durations array.
     */
    public static final ActionKind KIND_12 = new ActionKind(12,
            null, null
    );

    /**
     * Nine steps closing with EXERCISE_44 at 20 and EXERCISE_4 at 60; the two 40s belong to
     * EXERCISE_34 and EXERCISE_35.
     */
    public static final ActionKind KIND_13 = new ActionKind(13,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_7,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_34,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{15, 15, 15, 40, 40, 15, 15, 20, 60}
    );

    /**
     * Nine steps: the first eight at 20, then EXERCISE_4 at 60.
     */
    public static final ActionKind KIND_14 = new ActionKind(14,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_3,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_18,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{20, 20, 20, 20, 20, 20, 20, 20, 60}
    );

    /**
     * Nine steps valued 15, 15, then six at 20, then 60; index 8 is the closing EXERCISE_4.
     */
    public static final ActionKind KIND_15 = new ActionKind(15,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_42,
                    ExerciseAction.EXERCISE_43,
                    ExerciseAction.EXERCISE_20,
                    ExerciseAction.EXERCISE_27,
                    ExerciseAction.EXERCISE_28,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{15, 15, 20, 20, 20, 20, 20, 20, 60}
    );

    /**
     * Null-array plan between the 9-step group (ids 13 to 15) and the 10-step group (ids 17 to
     * 19).
     */
    public static final ActionKind KIND_16 = new ActionKind(16,
            null, null
    );

    /**
     * Ten steps; EXERCISE_44 takes 25 and the closing EXERCISE_4 takes 70, the closing value for
     * ids 17 to 19.
     */
    public static final ActionKind KIND_17 = new ActionKind(17,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_32,
                    ExerciseAction.EXERCISE_33,
                    ExerciseAction.EXERCISE_31,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{30, 30, 20, 20, 20, 20, 20, 20, 25, 70}
    );

    /**
     * Ten steps; EXERCISE_34 and EXERCISE_35 carry 40 at indexes 2 and 3, and the rest follow the
     * 20, 25, 70 pattern of this group.
     */
    public static final ActionKind KIND_18 = new ActionKind(18,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_34,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_22,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{15, 15, 40, 40, 20, 20, 20, 20, 25, 70}
    );

    /**
     * Ten steps: eight at 20, EXERCISE_44 at 25 and EXERCISE_4 at 70.
     */
    public static final ActionKind KIND_19 = new ActionKind(19,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_26,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_16,
                    ExerciseAction.EXERCISE_17,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{20, 20, 20, 20, 20, 20, 20, 20, 25, 70}
    );

    /**
     * Null-array plan; getItems returns null, so items.length on its result throws.
     */
    public static final ActionKind KIND_20 = new ActionKind(20,
            null, null
    );


    /**
     * Eleven steps closing with EXERCISE_44 at 30 and EXERCISE_4 at 80, the closing pair for ids
     * 21 to 23.
     */
    public static final ActionKind KIND_21 = new ActionKind(21,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_7,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{40, 40, 15, 15, 20, 20, 20, 20, 20, 30, 80}
    );

    /**
     * Eleven steps; the first entry is EXERCISE_2 at 20, followed by EXERCISE_34 and EXERCISE_35
     * at 40 each.
     */
    public static final ActionKind KIND_22 = new ActionKind(22,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_34,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_9,
                    ExerciseAction.EXERCISE_10,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_20,
                    ExerciseAction.EXERCISE_18,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{20, 40, 40, 20, 20, 20, 20, 20, 20, 30, 80}
    );

    /**
     * Eleven steps: nine at 20, then 30 and 80 for the closing pair.
     */
    public static final ActionKind KIND_23 = new ActionKind(23,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_22,
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_26,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{20, 20, 20, 20, 20, 20, 20, 20, 20, 30, 80}
    );

    /**
     * Null-array plan, last of its kind before the 12-step group.
     */
    public static final ActionKind KIND_24 = new ActionKind(24,
                    null, null
    );

    /**
     * Twelve steps; EXERCISE_44 rises to 40 and the closing EXERCISE_4 to 90. Indexes 2 to 5 each
     * carry 40.
     */
    public static final ActionKind KIND_25 = new ActionKind(25,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_34,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_26,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{20, 20, 40, 40, 40, 40, 20, 20, 20, 20, 40, 90}
    );

    /**
     * Twelve steps; EXERCISE_38 and EXERCISE_39 at indexes 6 and 7 take 15, the rest 20, then 40
     * and 90.
     */
    public static final ActionKind KIND_26 = new ActionKind(26,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_30,
                    ExerciseAction.EXERCISE_18,
                    ExerciseAction.EXERCISE_38,
                    ExerciseAction.EXERCISE_39,
                    ExerciseAction.EXERCISE_32,
                    ExerciseAction.EXERCISE_33,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{20, 20, 20, 20, 20, 20, 15, 15, 20, 20, 40, 90}
    );

    /**
     * Twelve steps; EXERCISE_40 and EXERCISE_41 at indexes 2 and 3 take 15, and the closing pair
     * is 40 and 90.
     */
    public static final ActionKind KIND_27 = new ActionKind(27,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_32,
                    ExerciseAction.EXERCISE_33,
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_3,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_26,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{20, 20, 15, 15, 20, 20, 20, 20, 20, 20, 40, 90}
    );

    /**
     * Last of the null-array plans in the 1 to 30 series.
     */
    public static final ActionKind KIND_28 = new ActionKind(28,
            null, null
    );

    /**
     * Thirteen steps. The closing EXERCISE_4 stays at 90, the same as ids 25 to 27, so from this
     * point the closing value no longer grows with the step count.
     */
    public static final ActionKind KIND_29 = new ActionKind(29,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_34,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_7,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_16,
                    ExerciseAction.EXERCISE_17,
                    ExerciseAction.EXERCISE_20,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{40, 40, 40, 40, 20, 20, 20, 20, 20, 20, 20, 40, 90}
    );

    /**
     * Thirteen steps; EXERCISE_44 takes 50 here, its highest value in the numbered series, with
     * EXERCISE_4 at 90.
     */
    public static final ActionKind KIND_30 = new ActionKind(30,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_20,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_22,
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_30,
                    ExerciseAction.EXERCISE_18,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_4},
            new int[]{20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 50, 90}
    );

    /**
     * Plans 101 to 105 drop the EXERCISE_44 and EXERCISE_4 closing pair used by ids 9 to 30. Here
     * the two largest values, 40 each, go to the final EXERCISE_36 and EXERCISE_37.
     */
    public static final ActionKind KIND_101 = new ActionKind(101,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_26,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37},
            new int[]{15, 15, 15, 15, 15, 15, 15, 40, 40}
    );


    /**
     * Nine steps, each valued 15, so describeUnit yields either "x15" or "15s" for every index,
     * depending only on the step.
     */
    public static final ActionKind KIND_102 = new ActionKind(102,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_38,
                    ExerciseAction.EXERCISE_39,
                    ExerciseAction.EXERCISE_27,
                    ExerciseAction.EXERCISE_28,
                    ExerciseAction.EXERCISE_32,
                    ExerciseAction.EXERCISE_33,
                    ExerciseAction.EXERCISE_31,
                    ExerciseAction.EXERCISE_18,
                    ExerciseAction.EXERCISE_30},
            new int[]{15, 15, 15, 15, 15, 15, 15, 15, 15}
    );


    /**
     * Ten steps, each valued 60, the highest uniform value among the 100-range plans.
     */
    public static final ActionKind KIND_103 = new ActionKind(103,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_10,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_38,
                    ExerciseAction.EXERCISE_18,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_17,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_27},
            new int[]{60, 60, 60, 60, 60, 60, 60, 60, 60, 60}
    );

    /**
     * Eight steps, each valued 15, starting with the EXERCISE_40 to EXERCISE_43 run.
     */
    public static final ActionKind KIND_104 = new ActionKind(104,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_42,
                    ExerciseAction.EXERCISE_43,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_22},
            new int[]{15, 15, 15, 15, 15, 15, 15, 15}
    );

    /**
     * EXERCISE_4 appears at both index 0 and index 8, each paired with 30, so
     * getDuration(KIND_105, 0) and getDuration(KIND_105, 8) return the same number.
     */
    public static final ActionKind KIND_105 = new ActionKind(105,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_4,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_4},
            new int[]{30, 15, 15, 15, 15, 15, 15, 15, 30}
    );


    /**
     * Opens with EXERCISE_4 at 60, followed by three steps at 10 each.
     */
    public static final ActionKind KIND_1001 = new ActionKind(1001,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_4,
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_10,
                    ExerciseAction.EXERCISE_11},
            new int[]{60, 10, 10, 10}
    );

    /**
     * Same steps and values as KIND_1003 but with its own arrays, so setDurations on one of the
     * two leaves the other unchanged.
     */
    public static final ActionKind KIND_111 = new ActionKind(111,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_4,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_7},
            new int[]{60, 15, 15, 15, 15}
    );

    /**
     * Six steps starting with EXERCISE_65; five at 15 and the closing EXERCISE_4 at 80.
     */
    public static final ActionKind KIND_112 = new ActionKind(112,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_65,
                    ExerciseAction.EXERCISE_10,
                    ExerciseAction.EXERCISE_11,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_50,
                    ExerciseAction.EXERCISE_4},
            new int[]{15, 15, 15, 15, 15, 80}
    );

    /**
     * Seven steps: six at 12 and the closing EXERCISE_4 at 80.
     */
    public static final ActionKind KIND_113 = new ActionKind(113,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_16,
                    ExerciseAction.EXERCISE_10,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_11,
                    ExerciseAction.EXERCISE_4},
            new int[]{12, 12, 12, 12, 12, 12, 80}
    );


    /**
     * Five steps, each valued 12.
     */
    public static final ActionKind KIND_1002 = new ActionKind(1002,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_3,
                    ExerciseAction.EXERCISE_9,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_40},
            new int[]{12, 12, 12, 12, 12}
    );

    /**
     * Five steps at 15, ending with EXERCISE_44 instead of EXERCISE_4.
     */
    public static final ActionKind KIND_121 = new ActionKind(121,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_9,
                    ExerciseAction.EXERCISE_22,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_44},
            new int[]{15, 15, 15, 15, 15}
    );

    /**
     * Five steps at 15, with EXERCISE_44 placed second rather than last.
     */
    public static final ActionKind KIND_122 = new ActionKind(122,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_3,
                    ExerciseAction.EXERCISE_44,
                    ExerciseAction.EXERCISE_26,
                    ExerciseAction.EXERCISE_27,
                    ExerciseAction.EXERCISE_9},
            new int[]{15, 15, 15, 15, 15}
    );


    /**
     * Seven steps at 15; EXERCISE_40 and EXERCISE_9 lead and EXERCISE_44 closes.
     */
    public static final ActionKind KIND_123 = new ActionKind(123,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_9,
                    ExerciseAction.EXERCISE_33,
                    ExerciseAction.EXERCISE_34,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_44},
            new int[]{15, 15, 15, 15, 15, 15, 15}
    );


    /**
     * Four steps; the closing EXERCISE_35 takes 50 against 12 for the others.
     */
    public static final ActionKind KIND_124 = new ActionKind(124,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_12,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_35},
            new int[]{12, 12, 12, 50}
    );

    /**
     * Five steps; EXERCISE_35 closes at 60, and KIND_126 uses the same layout of four 15s and a
     * closing 60.
     */
    public static final ActionKind KIND_125 = new ActionKind(125,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_29,
                    ExerciseAction.EXERCISE_46,
                    ExerciseAction.EXERCISE_35},
            new int[]{15, 15, 15, 15, 60}
    );


    /**
     * Five steps ending with EXERCISE_35 at 60; EXERCISE_54 and EXERCISE_55 sit at indexes 2 and
     * 3.
     */
    public static final ActionKind KIND_126 = new ActionKind(126,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_30,
                    ExerciseAction.EXERCISE_54,
                    ExerciseAction.EXERCISE_55,
                    ExerciseAction.EXERCISE_35},
            new int[]{15, 15, 15, 15, 60}
    );


    /**
     * Matches KIND_111 entry for entry: EXERCISE_4 at 60, then four steps at 15.
     */
    public static final ActionKind KIND_1003 = new ActionKind(1003,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_4,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_7},
            new int[]{60, 15, 15, 15, 15}
    );

    /**
     * Five steps at 15; EXERCISE_9 comes first, EXERCISE_13 and EXERCISE_14 last.
     */
    public static final ActionKind KIND_1004 = new ActionKind(1004,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_9,
                    ExerciseAction.EXERCISE_3,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_14},
            new int[]{15, 15, 15, 15, 15}
    );


    /**
     * Five steps, each valued 20.
     */
    public static final ActionKind KIND_141 = new ActionKind(141,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_3,
                    ExerciseAction.EXERCISE_66,
                    ExerciseAction.EXERCISE_45,
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37},
            new int[]{20, 20, 20, 20, 20}
    );


    /**
     * Seven steps, each valued 20; EXERCISE_36 and EXERCISE_37 close the plan.
     */
    public static final ActionKind KIND_142 = new ActionKind(142,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_51,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_38,
                    ExerciseAction.EXERCISE_39,
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37},
            new int[]{20, 20, 20, 20, 20, 20, 20}
    );

    /**
     * Five steps: four at 15 and EXERCISE_44 at 20.
     */
    public static final ActionKind KIND_1005 = new ActionKind(1005,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_12,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_9,
                    ExerciseAction.EXERCISE_44},
            new int[]{15, 15, 15, 15, 20}
    );

    /**
     * The comma after the last element is legal Java and adds no element, so the plan has six
     * steps, with 60 at both ends and 45 in between.
     */
    public static final ActionKind KIND_1006 = new ActionKind(1006,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_60,
                    ExerciseAction.EXERCISE_61,
                    ExerciseAction.EXERCISE_62,
                    ExerciseAction.EXERCISE_58,
                    ExerciseAction.EXERCISE_59,
                    ExerciseAction.EXERCISE_56,
            },
            new int[]{60, 45, 45, 45, 45, 60}
    );

    /**
     * Uses EXERCISE_60, EXERCISE_56, EXERCISE_61 and EXERCISE_62 as KIND_1006 does, but every one
     * of its six steps takes 60.
     */
    public static final ActionKind KIND_143 = new ActionKind(143,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_60,
                    ExerciseAction.EXERCISE_63,
                    ExerciseAction.EXERCISE_64,
                    ExerciseAction.EXERCISE_56,
                    ExerciseAction.EXERCISE_61,
                    ExerciseAction.EXERCISE_62,
            },
            new int[]{60, 60, 60, 60, 60, 60}
    );


    /**
     * Four steps ending with EXERCISE_2 at 40. KIND_144, KIND_145 and KIND_146 close with
     * EXERCISE_2 at 40, 50 and 60 respectively.
     */
    public static final ActionKind KIND_144 = new ActionKind(144,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_2,
            },
            new int[]{12, 12, 12, 40}
    );

    /**
     * Six steps: four at 15, EXERCISE_7 at 12, then EXERCISE_2 at 50.
     */
    public static final ActionKind KIND_145 = new ActionKind(145,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_7,
                    ExerciseAction.EXERCISE_2,
            },
            new int[]{15, 15, 15, 15, 12, 50}
    );

    /**
     * Six steps; EXERCISE_7 at index 1 takes 15, the other middle steps 20, and EXERCISE_2 closes
     * at 60.
     */
    public static final ActionKind KIND_146 = new ActionKind(146,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_7,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_2,
            },
            new int[]{20, 15, 20, 20, 20, 60}
    );

    /**
     * Four steps: three at 12 and the closing EXERCISE_35 at 40.
     */
    public static final ActionKind KIND_147 = new ActionKind(147,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_42,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_35,
            },
            new int[]{12, 12, 12, 40}
    );

    /**
     * Six steps; EXERCISE_30 at index 3 takes 12, and EXERCISE_35 and the closing EXERCISE_4 take
     * 40 each.
     */
    public static final ActionKind KIND_148 = new ActionKind(148,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_47,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_42,
                    ExerciseAction.EXERCISE_30,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_4,
            },
            new int[]{15, 15, 15, 12, 40, 40}
    );

    /**
     * Six steps: four at 15, then EXERCISE_35 and EXERCISE_4 at 60 each.
     */
    public static final ActionKind KIND_149 = new ActionKind(149,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_52,
                    ExerciseAction.EXERCISE_53,
                    ExerciseAction.EXERCISE_47,
                    ExerciseAction.EXERCISE_30,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_4,
            },
            new int[]{15, 15, 15, 15, 60, 60}
    );


    /**
     * Sixteen steps, each valued 15, ending with EXERCISE_50 and EXERCISE_65.
     */
    public static final ActionKind KIND_1011 = new ActionKind(1011,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_4,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_10,
                    ExerciseAction.EXERCISE_11,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_16,
                    ExerciseAction.EXERCISE_17,
                    ExerciseAction.EXERCISE_18,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_31,
                    ExerciseAction.EXERCISE_32,
                    ExerciseAction.EXERCISE_50,
                    ExerciseAction.EXERCISE_65,

            },
            new int[]{15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15}
    );

    /**
     * Seven steps, each valued 15.
     */
    public static final ActionKind KIND_1012 = new ActionKind(1012,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_51,
                    ExerciseAction.EXERCISE_66,
                    ExerciseAction.EXERCISE_45,
                    ExerciseAction.EXERCISE_38,
                    ExerciseAction.EXERCISE_39,
            },
            new int[]{15, 15, 15, 15, 15, 15, 15}
    );


    /**
     * Seven steps, each valued 15, starting with EXERCISE_12 and ending with EXERCISE_55.
     */
    public static final ActionKind KIND_1013 = new ActionKind(1013,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_12,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_46,
                    ExerciseAction.EXERCISE_48,
                    ExerciseAction.EXERCISE_54,
                    ExerciseAction.EXERCISE_55,
            },
            new int[]{15, 15, 15, 15, 15, 15, 15}
    );

    /**
     * Lists EXERCISE_1 to EXERCISE_44 in order, so index i holds EXERCISE_(i+1), and every value
     * is 45. For example, getDuration(KIND_1014, 43) reads EXERCISE_44's 45.
     */
    public static final ActionKind KIND_1014 = new ActionKind(1014,
            new ExerciseAction[]{

                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_3,
                    ExerciseAction.EXERCISE_4,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_7,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_9,
                    ExerciseAction.EXERCISE_10,
                    ExerciseAction.EXERCISE_11,
                    ExerciseAction.EXERCISE_12,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_16,
                    ExerciseAction.EXERCISE_17,
                    ExerciseAction.EXERCISE_18,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_20,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_22,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_26,
                    ExerciseAction.EXERCISE_27,
                    ExerciseAction.EXERCISE_28,
                    ExerciseAction.EXERCISE_29,
                    ExerciseAction.EXERCISE_30,
                    ExerciseAction.EXERCISE_31,
                    ExerciseAction.EXERCISE_32,
                    ExerciseAction.EXERCISE_33,
                    ExerciseAction.EXERCISE_34,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_38,
                    ExerciseAction.EXERCISE_39,
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_42,
                    ExerciseAction.EXERCISE_43,
                    ExerciseAction.EXERCISE_44,

            },
            new int[]{45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45}

    );

    /**
     * Five steps, each valued 15, ending with EXERCISE_72.
     */
    public static final ActionKind KIND_1015 = new ActionKind(1015,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_29,
                    ExerciseAction.EXERCISE_30,
                    ExerciseAction.EXERCISE_49,
                    ExerciseAction.EXERCISE_72,
            },
            new int[]{15, 15, 15, 15, 15}
    );

    /**
     * The six listed steps each read 15 from durations.
     */
    public static final ActionKind KIND_1016 = new ActionKind(1016,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_7,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_28,
            },
            new int[]{15, 15, 15, 15, 15, 15, 15}
    );

    /**
     * Nine steps, each valued 15, ending with the EXERCISE_89 and EXERCISE_90 pair also used in
     * KIND_151 and KIND_153.
     */
    public static final ActionKind KIND_1017 = new ActionKind(1017,
            new ExerciseAction[]{

                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_42,
                    ExerciseAction.EXERCISE_47,
                    ExerciseAction.EXERCISE_52,
                    ExerciseAction.EXERCISE_53,
                    ExerciseAction.EXERCISE_70,
                    ExerciseAction.EXERCISE_71,
                    ExerciseAction.EXERCISE_89,
                    ExerciseAction.EXERCISE_90,
            },
            new int[]{15, 15, 15, 15, 15, 15, 15, 15, 15}
    );

    /**
     * Lists EXERCISE_1 to EXERCISE_43 in order, one step fewer than KIND_1014, each at 45.
     */
    public static final ActionKind KIND_1018 = new ActionKind(1018,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_1,
                    ExerciseAction.EXERCISE_2,
                    ExerciseAction.EXERCISE_3,
                    ExerciseAction.EXERCISE_4,
                    ExerciseAction.EXERCISE_5,
                    ExerciseAction.EXERCISE_6,
                    ExerciseAction.EXERCISE_7,
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_9,
                    ExerciseAction.EXERCISE_10,
                    ExerciseAction.EXERCISE_11,
                    ExerciseAction.EXERCISE_12,
                    ExerciseAction.EXERCISE_13,
                    ExerciseAction.EXERCISE_14,
                    ExerciseAction.EXERCISE_15,
                    ExerciseAction.EXERCISE_16,
                    ExerciseAction.EXERCISE_17,
                    ExerciseAction.EXERCISE_18,
                    ExerciseAction.EXERCISE_19,
                    ExerciseAction.EXERCISE_20,
                    ExerciseAction.EXERCISE_21,
                    ExerciseAction.EXERCISE_22,
                    ExerciseAction.EXERCISE_23,
                    ExerciseAction.EXERCISE_24,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_26,
                    ExerciseAction.EXERCISE_27,
                    ExerciseAction.EXERCISE_28,
                    ExerciseAction.EXERCISE_29,
                    ExerciseAction.EXERCISE_30,
                    ExerciseAction.EXERCISE_31,
                    ExerciseAction.EXERCISE_32,
                    ExerciseAction.EXERCISE_33,
                    ExerciseAction.EXERCISE_34,
                    ExerciseAction.EXERCISE_35,
                    ExerciseAction.EXERCISE_36,
                    ExerciseAction.EXERCISE_37,
                    ExerciseAction.EXERCISE_38,
                    ExerciseAction.EXERCISE_39,
                    ExerciseAction.EXERCISE_40,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_42,
                    ExerciseAction.EXERCISE_43,
            },
            new int[]{45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45}
    );


    /**
     * Ten steps at 15 except index 6 (EXERCISE_67) and index 9 (the closing EXERCISE_4), which
     * take 60.
     */
    public static final ActionKind KIND_150 = new ActionKind(150,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_8,
                    ExerciseAction.EXERCISE_9,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_3,
                    ExerciseAction.EXERCISE_41,
                    ExerciseAction.EXERCISE_42,
                    ExerciseAction.EXERCISE_67,
                    ExerciseAction.EXERCISE_66,
                    ExerciseAction.EXERCISE_45,
                    ExerciseAction.EXERCISE_4,
            },
            new int[]{15, 15, 15, 15, 15, 15, 60, 15, 15, 60}
    );

    /**
     * Seven steps; the first six are 10 each and the closing EXERCISE_44 is 15.
     */
    public static final ActionKind KIND_151 = new ActionKind(151,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_87,
                    ExerciseAction.EXERCISE_88,
                    ExerciseAction.EXERCISE_72,
                    ExerciseAction.EXERCISE_12,
                    ExerciseAction.EXERCISE_89,
                    ExerciseAction.EXERCISE_90,
                    ExerciseAction.EXERCISE_44,
            },
            new int[]{10, 10, 10, 10, 10, 10, 15}
    );

    /**
     * Nine steps; EXERCISE_60 leads at 60, EXERCISE_77 and EXERCISE_78 take 10, and the rest take
     * 20.
     */
    public static final ActionKind KIND_152 = new ActionKind(152,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_60,
                    ExerciseAction.EXERCISE_56,
                    ExerciseAction.EXERCISE_77,
                    ExerciseAction.EXERCISE_78,
                    ExerciseAction.EXERCISE_86,
                    ExerciseAction.EXERCISE_61,
                    ExerciseAction.EXERCISE_62,
                    ExerciseAction.EXERCISE_58,
                    ExerciseAction.EXERCISE_59,
            },
            new int[]{60, 20, 10, 10, 20, 20, 20, 20, 20}
    );

    /**
     * Ten steps; the first two take 15 and the remaining eight take 10.
     */
    public static final ActionKind KIND_153 = new ActionKind(153,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_73,
                    ExerciseAction.EXERCISE_74,
                    ExerciseAction.EXERCISE_68,
                    ExerciseAction.EXERCISE_69,
                    ExerciseAction.EXERCISE_89,
                    ExerciseAction.EXERCISE_90,
                    ExerciseAction.EXERCISE_72,
                    ExerciseAction.EXERCISE_25,
                    ExerciseAction.EXERCISE_70,
                    ExerciseAction.EXERCISE_71,
            },
            new int[]{15, 15, 10, 10, 10, 10, 10, 10, 10, 10}
    );

    /**
     * Single-step plans 2000 to 2002 have only index 0; any other index throws
     * ArrayIndexOutOfBoundsException in getDuration. This one holds EXERCISE_4 at 60.
     */
    public static final ActionKind KIND_2000 = new ActionKind(2000,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_4,
            },
            new int[]{60}
    );

    /**
     * Single step EXERCISE_9 at 20.
     */
    public static final ActionKind KIND_2001 = new ActionKind(2001,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_9,
            },
            new int[]{20}
    );

    /**
     * Single step EXERCISE_30 at 20.
     */
    public static final ActionKind KIND_2002 = new ActionKind(2002,
            new ExerciseAction[]{
                    ExerciseAction.EXERCISE_30,
            },
            new int[]{20}
    );

    /**
     * Plan number set by the constructor. The class has no setter for it, so it does not change
     * after construction.
     */
    private int id;

    /**
     * Ordered steps of the plan, null for the empty numbered plans. It holds the array passed to
     * the constructor itself.
     */
    private ExerciseAction[] items;

    /**
     * Values paired by index with items and read by getDuration. Like items it is null for the
     * empty plans, and setDurations can replace it.
     */
    private int[] durations;

    /**
     * Stores both arrays as given, with no null or length check. getDuration and describeUnit
     * depend on durations having an entry for each index a caller uses in items.
     */
    public ActionKind(int id, ExerciseAction[] items, int[] durations) {
        this.id = id;
        this.items = items;
        this.durations = durations;
    }

    /**
     * Returns the raw value at that position, unless a debug repeat count is set. A null kind, or
     * a kind whose arrays are null, throws NullPointerException. An index below 0 or past the end
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int getDuration(ActionKind kind, int index) {
        // The raw value is read before the preference, so a bad index or a null array throws even
        // when a debug repeat count would have replaced the result.
        int duration = kind.getDurations()[index];
        // The repeat count picked in DebugSetActionTimesActivity: 1, 2 or 5 stand in for the plan's
        // value, 0 (reset) keeps it and -1 (finish directly) runs one repeat before the result.
        int times = Prefs.getGlobalPrefs().getInt("debug_action_repeat_times", 0);
        // Worked cases for KIND_1 index 5, where the raw value is 30: a count of 2 returns 2, a
        // count of -1 returns 1, and a count of 0 returns 30.
        return times > 0 ? times : times < 0 ? 1 : duration;
    }

    /**
     * Takes its number from getDuration, so the debug repeat count applies to the label as well,
     * and it indexes items with the same index, which must also be in range there.
     */
    public static String describeUnit(ActionKind kind, int index) {
        int duration = getDuration(kind, index);
        // A step with multiple images is shown as a count, otherwise as seconds. With a value of
        // 15 the label is "x15" or "15s"; with a debug count of 2 it becomes "x2" or "2s".
        return kind.getItems()[index].hasMultipleImages() ? ("x" + duration) : (duration + "s");
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it reorders or replaces steps
     * in the shared constant; it returns null for ids 4, 8, 12, 16, 20, 24 and 28.
     */
    public ExerciseAction[] getItems() {
        return items;
    }

    /**
     * The number given at construction, for example 1001 for KIND_1001.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the live array that getDuration reads, so a value written into it changes what every
     * later getDuration call returns for that kind.
     */
    public int[] getDurations() {
        return durations;
    }

    /**
     * Swaps in a new array on a shared static instance, so every later getDuration and
     * describeUnit call for that kind, from anywhere in the program, sees the new values. No
     * length check is made against items.
     */
    public void setDurations(int[] durations) {
        this.durations = durations;
    }
}
