package pedometer.step.stepcounter.steptracker.course;

/**
 * One course card: resource ids for the banner, title and time text, an advanced flag, the day
 * id opened on click, and the adapter view type.
 */
public class CourseItem {

    private int bannerRes;
    private boolean advance;
    private int titleRes;
    private int timeRes;
    private int dayId;
    /**
     * 0 selects the yoga card layout in CourseAdapter, and any other value selects the my-workout
     * cover.
     */
    private int viewType;

    public CourseItem(int bannerRes, int titleRes, int timeRes, boolean advance, int dayId, int viewType) {
        this.bannerRes = bannerRes;
        this.titleRes = titleRes;
        this.timeRes = timeRes;
        this.advance = advance;
        this.dayId = dayId;
        this.viewType = viewType;
    }

    public int getBannerRes() {
        return bannerRes;
    }

    public int getTimeRes() {
        return timeRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDayId() {
        return dayId;
    }

    public boolean isAdvance() {
        return advance;
    }

    public int getViewType() { return viewType;}
    
}
