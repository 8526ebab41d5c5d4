package pedometer.step.stepcounter.steptracker.course;

import pedometer.steps.stepcounter.steptracker.R;
import pedometer.step.stepcounter.steptracker.action.ActionKind;

public class CourseList {

    /**
     * Built-in courses. The first four use view type 0, so each renders as a yoga course card, and
     * the day id chosen here is what a click on that card passes to SpecialActivity. The last
     * item, view type 1, is the my-workout cover that opens MyWorkoutActivity.
     */
    public static final CourseList defaultCourses = new CourseList(new CourseItem[] {
            new CourseItem(R.drawable.banner_morning_stretch, R.string.special_morning_stretch, R.string.special_balance_yoga_time, false, ActionKind.KIND_101.getId(), 0),
            new CourseItem(R.drawable.banner_full_body, R.string.special_bedtime_stretch, R.string.special_flexible_yoga_time, false, ActionKind.KIND_102.getId(), 0),
            new CourseItem(R.drawable.banner_leg_stretch, R.string.special_office_stretch, R.string.special_morning_yoga_time, false, ActionKind.KIND_104.getId(), 0),
            new CourseItem(R.drawable.banner_knee_pain, R.string.special_knee_protect, R.string.special_bedtime_yoga_time, false, ActionKind.KIND_105.getId(), 0),
            new CourseItem(0, 0, 0, false, 0, 1)
    });

    private CourseItem[] items;

    /**
     * The array is stored as passed, not copied, and the adapter indexes it by position.
     */
    public CourseList(CourseItem[] items) {
        this.items = items;
    }

    public CourseItem[] getItems() {
        return items;
    }
}
