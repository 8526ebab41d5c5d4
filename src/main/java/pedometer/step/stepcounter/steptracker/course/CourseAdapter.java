/*
 * Renders the CourseList items in a RecyclerView, picking a card layout by each item's view type
 * and wiring each card to open the matching screen. getItemViewType reads the type from the item
 * at a position. onCreateViewHolder inflates a yoga course card for type 0 and the my-workout
 * cover for any other type. onBindViewHolder then dispatches to the holder's bind method according
 * to the holder's class, and both holders start activities through the context of their inflated
 * view.
 */
package pedometer.step.stepcounter.steptracker.course;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pedometer.step.stepcounter.steptracker.SpecialActivity;
import pedometer.step.stepcounter.steptracker.view.RoundRelativeLayout;
import pedometer.step.stepcounter.steptracker.wlibrary.MyWorkoutActivity;
import pedometer.steps.stepcounter.steptracker.R;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed at construction from the items array length; a Java array cannot grow, so it stays
     * equal to the array's length.
     */
    private int itemCount;
    private CourseList courses;

    public CourseAdapter(CourseList courses) {
        this.itemCount = courses.getItems().length;
        this.courses = courses;

    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Forwards the item's own view type, which onCreateViewHolder turns into a layout; for
        // defaultCourses, positions 0 to 3 give 0 and position 4 gives 1.
        return courses.getItems()[position].getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof YogaCourseViewHolder) {
            YogaCourseViewHolder viewHolder = (YogaCourseViewHolder)holder;
            viewHolder.bind(position);
        } else if (holder instanceof MyWorkoutViewHolder) {
            MyWorkoutViewHolder viewHolder = (MyWorkoutViewHolder)holder;
            viewHolder.bindCover(position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 selects the yoga card; every other value, not only 1, gets the my-workout cover.
        if(viewType == 0) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yoga_course_item, parent, false);
        return new YogaCourseViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_my_workout, parent, false);
            return new MyWorkoutViewHolder(itemView);
        }
    }

    public class YogaCourseViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private RoundRelativeLayout categoryLayout;
        private TextView titleView;
        private TextView minuteView;
        private ImageView advanceSign;
        private CourseItem[] courses;

        public YogaCourseViewHolder(View view) {
            super(view);
            // Reads the outer adapter's list, so each yoga holder indexes the same array that
            // getItemViewType used for the position.
            this.courses = CourseAdapter.this.courses.getItems();
            context = view.getContext();
            categoryLayout = view.findViewById(R.id.course_category_item);
            titleView = view.findViewById(R.id.course_title);
            minuteView = view.findViewById(R.id.yoga_minute);
            advanceSign = view.findViewById(R.id.course_advance_sign);

        }
        public void bind(final int position) {
            categoryLayout.setBackgroundResource(courses[position].getBannerRes());
            titleView.setText(courses[position].getTitleRes());
            minuteView.setText(courses[position].getTimeRes());
            // A non-advanced item hides the sign with INVISIBLE, which keeps the sign's layout
            // space, unlike GONE.
            if(courses[position].isAdvance() == false) {
                advanceSign.setVisibility(View.INVISIBLE);
            }
            // The listener is replaced on each bind and captures the bound position, so a click
            // opens the day id of the item at that position.
            this.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The day id comes from the CourseItem, and 0 is passed to
                            // SpecialActivity as is.
                            Intent intent = SpecialActivity.createIntent(context, 0, courses[position].getDayId());
                            context.startActivity(intent);
                        }
                    }
            );
        }
    }
    public class MyWorkoutViewHolder extends RecyclerView.ViewHolder{
        private View coverView;
        private Context context;
        public MyWorkoutViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.course_myworkout_item_cover);
            context = view.getContext();
        }
        /**
         * The position is not used: each cover opens MyWorkoutActivity the same way, and the
         * listener sits on the cover view rather than the whole item view.
         */
        public void bindCover(int position) {
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = MyWorkoutActivity.createIntent(context, 0);
                    context.startActivity(intent);
                }
            });
        }
    }
}
