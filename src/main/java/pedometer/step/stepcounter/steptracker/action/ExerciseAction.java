/*
 * Builds a fixed catalogue of exercise entries as public static constants, each pairing a numeric
 * id with an array of drawable resource ids for its animation frames. A static string table is
 * filled first and indexed while each constant is built, so its declaration has to stay above the
 * constants. All constants are created once, when the class is initialized. They are then only
 * read through the getters: getActionId for the id, getActionImages for the frames, and
 * hasMultipleImages to tell whether more than one frame slot was supplied.
 */
package pedometer.step.stepcounter.steptracker.action;

import pedometer.steps.stepcounter.steptracker.R;

/**
 * No method here reassigns a field after construction, so each constant keeps the id and the frame
 * array reference it was built with for as long as the class stays loaded.
 */
public class ExerciseAction {
    /**
     * Set only by the constructor, and no setter exists; for every constant below it equals the
     * number in the constant's name, such as 22 for EXERCISE_22.
     */
    private int actionId;
    /**
     * Frame resource ids in the order given to the constructor; the array's length alone decides
     * what hasMultipleImages reports.
     */
    private int[] actionImages;
    /**
     * Static initializers run in textual order, so this table must be declared before the
     * constants. If it were moved below them, link would still be null when EXERCISE_1 reads
     * link[0], and class initialization would fail with a NullPointerException. It holds 89
     * entries, indices 0 to 88. For ids 1 to 65 the index read is id − 1. From 67 on it is id − 2,
     * so EXERCISE_77 reads link[75]. EXERCISE_66 reads link[44], the same entry as EXERCISE_45.
     */
    private static String[] link = new String[] {
            "9FGilxCbdz8",
            "eedJTiasudk",
            "QOVaHwm-Q6U",
            "ASdvN_XEl_c",
            "jgh6sGwtTwk",
            "jgh6sGwtTwk",
            "Gr8Nvldbz6A",
            "4csegA8YhlE",
            "SU2UmCkiKC8",
            "a0l-cD0XtfU",
            "fBZHkGT0W5Y",
            "Wvxo31JQ3t4",
            "SJ1Xuz9D-ZQ",
            "SJ1Xuz9D-ZQ",
            "hyv14e2QDq0",
            "I0EJnQlJqMU",
            "d9SmrAwYBLQ",
            "Iwyvozckjak",
            "eEG9uXjx4vQ",
            "J6Y520KkwOA",
            "oIwdTQElJNg",
            "HtHxnWmMgzM",
            "HtHxnWmMgzM",
            "CSukQdpkIkY",
            "O_PrsI5_8y4",
            "LA1n11ph_wU",
            "LA1n11ph_wU",
            "aH-C6hXPEH0",
            "utzhPQuXWcA",
            "5eSM88TFzAs",
            "3aQXaB4PU_A",
            "aLLmy_lvWks",
            "JupYk_YSPJs",
            "JupYk_YSPJs",
            "UB4AG8EyHmw",
            "RCWkvwz7DoU",
            "RCWkvwz7DoU",
            "nrLo5QCCfCc",
            "nrLo5QCCfCc",
            "ANue9qDFg90",
            "fmlmN1XQ5g4",
            "fmlmN1XQ5g4",
            "mgBCOVR1hqw",
            "oDdkytliOqE",
            "3y0GaQkYxP0",
            "I1BEYlZVp6A",
            "HE5IBnWYEq4",
            "xxgxVU1NsNc",
            "X3YrlBmjWrY",
            "SIWoynO5z9Q",
            "MJao9o7ROs0",
            "-koP10y1qZI",
            "-koP10y1qZI",
            "-dcgaJJQ_fk",
            "uj001FhllVU",
            "XU0wJ0OTopU",
            "0KzyEgkq7zw",
            "3hT2H0mMHNQ",
            "3hT2H0mMHNQ",
            "ykiASus9kmg",
            "wdln9qWYloU",
            "wdln9qWYloU",
            "QbIrd6onJwQ",
            "QbIrd6onJwQ",
            "jDwoBqPH0jk",
            "XULOKw4E4P4",
            "LjucH2nN6_s",
            "LjucH2nN6_s",
            "XnlhMyDDFV0",
            "XnlhMyDDFV0",
            "BxadYODEuFM",
            "G0EdB5vwmJY",
            "G0EdB5vwmJY",
            "68OHtR-77yA",
            "68OHtR-77yA",
            "p6M6bHmFLEM",
            "p6M6bHmFLEM",
            "uEc5hrgIYx4",
            "uEc5hrgIYx4",
            "YqOqM79McYY",
            "zaongQlYTto",
            "zaongQlYTto",
            "VQyOwm5hmHw",
            "v1KltmDT8TE",
            "eqVMAPM00DM",
            "1Pik2RuIQZk",
            "1Pik2RuIQZk",
            "468_XJhn_mg",
            "468_XJhn_mg"
    };



    /**
     * Shows the argument order every constant follows: id, frame array, a muscle drawable, a flag,
     * then one entry of link. Four frames are given here, as for EXERCISE_6, 19, 20, 31 and 44, so
     * hasMultipleImages returns true; most other entries up to 44 give two frames.
     */
    public static final ExerciseAction EXERCISE_1 = new ExerciseAction(1, new int[]{
            R.drawable.action_1_1,
            R.drawable.action_1_2,
            R.drawable.action_1_3,
            R.drawable.action_1_4
    }, R.drawable.muscle_1, false, link[0]);

    public static final ExerciseAction EXERCISE_2 = new ExerciseAction(2, new int[]{
            R.drawable.action_2_1,
            R.drawable.action_2_2
    }, R.drawable.muscle_2, false, link[1]);

    public static final ExerciseAction EXERCISE_3 = new ExerciseAction(3, new int[]{
            R.drawable.action_3_1,
            R.drawable.action_3_2
    }, R.drawable.muscle_3, false, link[2]);

    /**
     * A single-frame entry: actionImages.length is 1, so hasMultipleImages is false for EXERCISE_4
     * even though its fourth argument is true, because that flag does not feed the method.
     */
    public static final ExerciseAction EXERCISE_4 = new ExerciseAction(4, new int[]{
            R.drawable.action_4_1
    }, R.drawable.muscle_4, true, link[3]);

    public static final ExerciseAction EXERCISE_5 = new ExerciseAction(5, new int[]{
            R.drawable.action_5_1,
            R.drawable.action_5_2
    }, R.drawable.muscle_5, false, link[4]);

    public static final ExerciseAction EXERCISE_6 = new ExerciseAction(6, new int[]{
            R.drawable.action_6_1,
            R.drawable.action_6_2,
            R.drawable.action_6_3,
            R.drawable.action_6_4
    }, R.drawable.muscle_6, false, link[5]);

    public static final ExerciseAction EXERCISE_7 = new ExerciseAction(7, new int[]{
            R.drawable.action_7_1,
            R.drawable.action_7_2
    }, R.drawable.muscle_7, false, link[6]);

    public static final ExerciseAction EXERCISE_8 = new ExerciseAction(8, new int[]{
            R.drawable.action_8_1,
            R.drawable.action_8_2
    }, R.drawable.muscle_8, false, link[7]);

    public static final ExerciseAction EXERCISE_9 = new ExerciseAction(9, new int[]{
            R.drawable.action_9_1,
            R.drawable.action_9_2
    }, R.drawable.muscle_9, false, link[8]);

    public static final ExerciseAction EXERCISE_10 = new ExerciseAction(10, new int[]{
            R.drawable.action_10_1,
            R.drawable.action_10_2
    }, R.drawable.muscle_10, false, link[9]);

    public static final ExerciseAction EXERCISE_11 = new ExerciseAction(11, new int[]{
            R.drawable.action_11_1,
            R.drawable.action_11_2
    }, R.drawable.muscle_11, false, link[10]);

    public static final ExerciseAction EXERCISE_12 = new ExerciseAction(12, new int[]{
            R.drawable.action_12_1,
            R.drawable.action_12_2
    }, R.drawable.muscle_12, false, link[11]);

    public static final ExerciseAction EXERCISE_13 = new ExerciseAction(13, new int[]{
            R.drawable.action_13_1,
            R.drawable.action_13_2
    }, R.drawable.muscle_13, false, link[12]);

    public static final ExerciseAction EXERCISE_14 = new ExerciseAction(14, new int[]{
            R.drawable.action_14_1
    }, R.drawable.muscle_14, true, link[13]);

    /**
     * Like EXERCISE_14, this passes one frame with the flag set to true, so getActionImages
     * returns a one-element array and hasMultipleImages returns false.
     */
    public static final ExerciseAction EXERCISE_15 = new ExerciseAction(15, new int[]{
            R.drawable.action_15_1
    }, R.drawable.muscle_15, true, link[14]);

    public static final ExerciseAction EXERCISE_16 = new ExerciseAction(16, new int[]{
            R.drawable.action_16_1,
            R.drawable.action_16_2
    }, R.drawable.muscle_16, false, link[15]);

    public static final ExerciseAction EXERCISE_17 = new ExerciseAction(17, new int[]{
            R.drawable.action_17_1,
            R.drawable.action_17_2
    }, R.drawable.muscle_17, false, link[16]);

    public static final ExerciseAction EXERCISE_18 = new ExerciseAction(18, new int[]{
            R.drawable.action_18_1,
            R.drawable.action_18_2
    }, R.drawable.muscle_18, false, link[17]);

    public static final ExerciseAction EXERCISE_19 = new ExerciseAction(19, new int[]{
            R.drawable.action_19_1,
            R.drawable.action_19_2,
            R.drawable.action_19_3,
            R.drawable.action_19_4
    }, R.drawable.muscle_19, false, link[18]);

    public static final ExerciseAction EXERCISE_20 = new ExerciseAction(20, new int[]{
            R.drawable.action_20_1,
            R.drawable.action_20_2,
            R.drawable.action_20_3,
            R.drawable.action_20_4
    }, R.drawable.muscle_20, false, link[19]);

    public static final ExerciseAction EXERCISE_21 = new ExerciseAction(21, new int[]{
            R.drawable.action_21_1,
            R.drawable.action_21_2
    }, R.drawable.muscle_21, false, link[20]);

    public static final ExerciseAction EXERCISE_22  = new ExerciseAction(22, new int[]{
            R.drawable.action_22_1,
            R.drawable.action_22_2
    }, R.drawable.muscle_22, false, link[21]);

    public static final ExerciseAction EXERCISE_23 = new ExerciseAction(23, new int[]{
            R.drawable.action_23_1,
            R.drawable.action_23_2
    }, R.drawable.muscle_23, false, link[22]);

    public static final ExerciseAction EXERCISE_24 = new ExerciseAction(24, new int[]{
            R.drawable.action_24_1,
            R.drawable.action_24_2
    }, R.drawable.muscle_24, false, link[23]);

    public static final ExerciseAction EXERCISE_25 = new ExerciseAction(25, new int[]{
            R.drawable.action_25_1,
            R.drawable.action_25_2
    }, R.drawable.muscle_25, false, link[24]);

    public static final ExerciseAction EXERCISE_26 = new ExerciseAction(26, new int[]{
            R.drawable.action_26_1,
            R.drawable.action_26_2
    }, R.drawable.muscle_26, false, link[25]);

    public static final ExerciseAction EXERCISE_27 = new ExerciseAction(27, new int[]{
            R.drawable.action_27_1,
            R.drawable.action_27_2
    }, R.drawable.muscle_27, false, link[26]);

    public static final ExerciseAction EXERCISE_28 = new ExerciseAction(28, new int[]{
            R.drawable.action_28_1,
            R.drawable.action_28_2
    }, R.drawable.muscle_28, false, link[27]);

    public static final ExerciseAction EXERCISE_29 = new ExerciseAction(29, new int[]{
            R.drawable.action_29_1,
            R.drawable.action_29_2
    }, R.drawable.muscle_29, false, link[28]);

    public static final ExerciseAction EXERCISE_30 = new ExerciseAction(30, new int[]{
            R.drawable.action_30_1,
            R.drawable.action_30_2
    }, R.drawable.muscle_30, false, link[29]);

    public static final ExerciseAction EXERCISE_31 = new ExerciseAction(31, new int[]{
            R.drawable.action_31_1,
            R.drawable.action_31_2,
            R.drawable.action_31_3,
            R.drawable.action_31_4
    }, R.drawable.muscle_31, false, link[30]);

    public static final ExerciseAction EXERCISE_32 = new ExerciseAction(32, new int[]{
            R.drawable.action_32_1,
            R.drawable.action_32_2
    }, R.drawable.muscle_32, false, link[31]);

    public static final ExerciseAction EXERCISE_33 = new ExerciseAction(33, new int[]{
            R.drawable.action_33_1,
            R.drawable.action_33_2
    }, R.drawable.muscle_33, false, link[32]);

    /**
     * EXERCISE_34 to 39 each give one frame with the flag set to true, so hasMultipleImages is
     * false for all six, just as for EXERCISE_4, 14 and 15.
     */
    public static final ExerciseAction EXERCISE_34 = new ExerciseAction(34, new int[]{
            R.drawable.action_34_1
    }, R.drawable.muscle_34, true, link[33]);

    public static final ExerciseAction EXERCISE_35 = new ExerciseAction(35, new int[]{
            R.drawable.action_35_1
    }, R.drawable.muscle_35, true, link[34]);

    public static final ExerciseAction EXERCISE_36 = new ExerciseAction(36, new int[]{
            R.drawable.action_36_1
    }, R.drawable.muscle_36, true, link[35]);

    public static final ExerciseAction EXERCISE_37 = new ExerciseAction(37, new int[]{
            R.drawable.action_37_1
    }, R.drawable.muscle_37, true, link[36]);

    public static final ExerciseAction EXERCISE_38 = new ExerciseAction(38, new int[]{
            R.drawable.action_38_1
    }, R.drawable.muscle_38, true, link[37]);

    public static final ExerciseAction EXERCISE_39 = new ExerciseAction(39, new int[]{
            R.drawable.action_39_1
    }, R.drawable.muscle_39, true, link[38]);

    public static final ExerciseAction EXERCISE_40 = new ExerciseAction(40, new int[]{
            R.drawable.action_40_1,
            R.drawable.action_40_2
    }, R.drawable.muscle_40, false, link[39]);

    public static final ExerciseAction EXERCISE_41 = new ExerciseAction(41, new int[]{
            R.drawable.action_41_1,
            R.drawable.action_41_2
    }, R.drawable.muscle_41, false, link[40]);

    public static final ExerciseAction EXERCISE_42 = new ExerciseAction(42, new int[]{
            R.drawable.action_42_1,
            R.drawable.action_42_2
    }, R.drawable.muscle_42, false, link[41]);

    public static final ExerciseAction EXERCISE_43 = new ExerciseAction(43, new int[]{
            R.drawable.action_43_1,
            R.drawable.action_43_2
    }, R.drawable.muscle_43, false, link[42]);

    public static final ExerciseAction EXERCISE_44 = new ExerciseAction(44, new int[]{
            R.drawable.action_44_1,
            R.drawable.action_44_2,
            R.drawable.action_44_3,
            R.drawable.action_44_4
    }, R.drawable.muscle_44, false, link[43]);

    /**
     * From here the frame arrays reuse drawables of lower ids. EXERCISE_45 to 49 show action_4_1,
     * 50 to 59 show action_5_1, 60 to 69 show action_6_1, 70 to 78 show action_7_1, 86 to 89 show
     * action_8_1, and 90 shows action_9_1. A frame resource is therefore shared by many ids, and
     * an id cannot be recovered from one.
     */
    public static final ExerciseAction EXERCISE_45 = new ExerciseAction(45, new int[]{
            R.drawable.action_4_1
    }, R.drawable.muscle_45, false, link[44]);

    public static final ExerciseAction EXERCISE_46 = new ExerciseAction(46, new int[]{
            R.drawable.action_4_1
    }, R.drawable.muscle_46, false, link[45]);

    public static final ExerciseAction EXERCISE_47  = new ExerciseAction(47, new int[]{
            R.drawable.action_4_1
    }, R.drawable.muscle_47, false, link[46]);

    public static final ExerciseAction EXERCISE_48 = new ExerciseAction(48, new int[]{
            R.drawable.action_4_1
    }, R.drawable.muscle_48, false, link[47]);

    public static final ExerciseAction EXERCISE_49 = new ExerciseAction(49, new int[]{
            R.drawable.action_4_1
    }, R.drawable.muscle_49, false, link[48]);

    public static final ExerciseAction EXERCISE_50 = new ExerciseAction(50, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_50, false, link[49]);

    public static final ExerciseAction EXERCISE_51 = new ExerciseAction(51, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_51, false, link[50]);

    public static final ExerciseAction EXERCISE_52 = new ExerciseAction(52, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_52, false, link[51]);

    public static final ExerciseAction EXERCISE_53 = new ExerciseAction(53, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_53, false, link[52]);

    public static final ExerciseAction EXERCISE_54 = new ExerciseAction(54, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_54, false, link[53]);

    public static final ExerciseAction EXERCISE_55 = new ExerciseAction(55, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_55, false, link[54]);

    /**
     * From EXERCISE_56 on, entries pass muscle_0 instead of a numbered muscle drawable, except
     * EXERCISE_65 and EXERCISE_66, which pass muscle_18 and muscle_45.
     */
    public static final ExerciseAction EXERCISE_56 = new ExerciseAction(56, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_0, true, link[55]);

    public static final ExerciseAction EXERCISE_57 = new ExerciseAction(57, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_0, false, link[56]);

    public static final ExerciseAction EXERCISE_58 = new ExerciseAction(58, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_0, false, link[57]);

    public static final ExerciseAction EXERCISE_59 = new ExerciseAction(59, new int[]{
            R.drawable.action_5_1
    }, R.drawable.muscle_0, false, link[58]);

    public static final ExerciseAction EXERCISE_60 = new ExerciseAction(60, new int[]{
            R.drawable.action_6_1
    }, R.drawable.muscle_0, false, link[59]);

    public static final ExerciseAction EXERCISE_61 = new ExerciseAction(61, new int[]{
            R.drawable.action_6_1
    }, R.drawable.muscle_0, false, link[60]);

    public static final ExerciseAction EXERCISE_62 = new ExerciseAction(62, new int[]{
            R.drawable.action_6_1
    }, R.drawable.muscle_0, false, link[61]);

    public static final ExerciseAction EXERCISE_63 = new ExerciseAction(63, new int[]{
            R.drawable.action_6_1
    }, R.drawable.muscle_0, false, link[62]);

    public static final ExerciseAction EXERCISE_64 = new ExerciseAction(64, new int[]{
            R.drawable.action_6_1
    }, R.drawable.muscle_0, false, link[63]);

    public static final ExerciseAction EXERCISE_65 = new ExerciseAction(65, new int[]{
            R.drawable.action_6_1
    }, R.drawable.muscle_18, true, link[64]);

    /**
     * The two array slots hold the same drawable, yet the length is still 2, so hasMultipleImages
     * returns true; the same holds for EXERCISE_68 to 71, 73 and 74.
     */
    public static final ExerciseAction EXERCISE_66 = new ExerciseAction(66, new int[]{
            R.drawable.action_6_1,
            R.drawable.action_6_1
    }, R.drawable.muscle_45, true, link[44]);

    public static final ExerciseAction EXERCISE_67 = new ExerciseAction(67, new int[]{
            R.drawable.action_6_1
    }, R.drawable.muscle_0, false, link[65]);

    public static final ExerciseAction EXERCISE_68 = new ExerciseAction(68, new int[]{
            R.drawable.action_6_1,
            R.drawable.action_6_1
    }, R.drawable.muscle_0, true, link[66]);

    public static final ExerciseAction EXERCISE_69 = new ExerciseAction(69, new int[]{
            R.drawable.action_6_1,
            R.drawable.action_6_1
    }, R.drawable.muscle_0, true, link[67]);

    public static final ExerciseAction EXERCISE_70 = new ExerciseAction(70, new int[]{
            R.drawable.action_7_1,
            R.drawable.action_7_1
    }, R.drawable.muscle_0, true, link[68]);

    public static final ExerciseAction EXERCISE_71 = new ExerciseAction(71, new int[]{
            R.drawable.action_7_1,
            R.drawable.action_7_1
    }, R.drawable.muscle_0, true, link[69]);

    public static final ExerciseAction EXERCISE_72 = new ExerciseAction(72, new int[]{
            R.drawable.action_7_1
    }, R.drawable.muscle_0, false, link[70]);

    public static final ExerciseAction EXERCISE_73 = new ExerciseAction(73, new int[]{
            R.drawable.action_7_1,
            R.drawable.action_7_1
    }, R.drawable.muscle_0, true, link[71]);

    public static final ExerciseAction EXERCISE_74 = new ExerciseAction(74, new int[]{
            R.drawable.action_7_1,
            R.drawable.action_7_1
    }, R.drawable.muscle_0, true, link[72]);

    /**
     * Ids here are not contiguous: 74 is followed by 77, and 78 is followed by 86. An id is
     * therefore not a position in any list of these constants, and the link index also jumps, from
     * 72 for EXERCISE_74 to 75 for this one.
     */
    public static final ExerciseAction EXERCISE_77 = new ExerciseAction(77, new int[]{
            R.drawable.action_7_1
    }, R.drawable.muscle_0, false, link[75]);

    public static final ExerciseAction EXERCISE_78  = new ExerciseAction(78, new int[]{
            R.drawable.action_7_1
    }, R.drawable.muscle_0, false, link[76]);

    public static final ExerciseAction EXERCISE_86 = new ExerciseAction(86, new int[]{
            R.drawable.action_8_1
    }, R.drawable.muscle_0, false, link[84]);

    public static final ExerciseAction EXERCISE_87 = new ExerciseAction(87, new int[]{
            R.drawable.action_8_1
    }, R.drawable.muscle_0, false, link[85]);

    public static final ExerciseAction EXERCISE_88 = new ExerciseAction(88, new int[]{
            R.drawable.action_8_1
    }, R.drawable.muscle_0, false, link[86]);

    public static final ExerciseAction EXERCISE_89 = new ExerciseAction(89, new int[]{
            R.drawable.action_8_1
    }, R.drawable.muscle_0, false, link[87]);

    /**
     * Reads link[88], the last entry of the table; a constant reading index 89 or higher would
     * throw ArrayIndexOutOfBoundsException while the class initializes, so none of these constants
     * would become usable.
     */
    public static final ExerciseAction EXERCISE_90 = new ExerciseAction(90, new int[]{
            R.drawable.action_9_1
    }, R.drawable.muscle_0, false, link[88]);


    // Only the id and the frame images are kept; the other arguments are not stored.
    public ExerciseAction(int actionId, int[] actionImages, int muscleImages, boolean hasMultipleMusclesImages, String urlID) {
        // Nothing is checked. A negative or repeated id is accepted, and a null or empty array is
        // stored as given; for null, hasMultipleImages would throw NullPointerException, and for
        // empty it would return false.
        this.actionId = actionId;
        // Keeps the caller's array reference itself rather than a copy, so the array literal
        // written in each constant is the very array the getter later returns.
        this.actionImages = actionImages;

    }



    /**
     * Returns the id given at construction unchanged, for example 1 for EXERCISE_1 and 90 for
     * EXERCISE_90.
     */
    public int getActionId() {
        return actionId;
    }

    /**
     * Hands out the stored array itself. Since the constants are shared statics, writing into the
     * returned array changes the frames that every later caller of this getter sees for that
     * exercise.
     */
    public int[] getActionImages() {
        return actionImages;
    }



    /**
     * True exactly when more than one frame slot was given, counted by array length rather than by
     * distinct resources: EXERCISE_1 with four frames gives true, EXERCISE_4 with one gives false,
     * and EXERCISE_66 with action_6_1 twice gives true.
     */
    public boolean hasMultipleImages() {
        return actionImages.length > 1;
    }

}
