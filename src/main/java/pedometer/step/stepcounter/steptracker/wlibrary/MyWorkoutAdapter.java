/*
 * Turns a list of MyWorkoutItem entries into RecyclerView rows, using each entry's type field to
 * choose between a banner holder and a workout row holder. getItemViewType passes that type to
 * onCreateViewHolder, which inflates the matching layout. onBindViewHolder then dispatches on the
 * holder's class. Workout rows show the name, the action count and a minutes-and-seconds duration,
 * and a tap checks the database for the workout's saved actions to decide which screen to open.
 * Banner holders restyle their placeholder views only on their first bind.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutActionDao;
import pedometer.step.stepcounter.steptracker.workout.MyWorkoutList;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * Lists the user's own workouts with name, action count and total duration. View type 0 is an ad
 * banner and 1 is a workout row.
 */
public class MyWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed in and never copied or edited here, so the caller must notify the adapter
     * after changing it before the rows reflect the change.
     */
    private final List<MyWorkoutList.MyWorkoutItem> items;

    public MyWorkoutAdapter(List<MyWorkoutList.MyWorkoutItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is returned unchanged, and onCreateViewHolder handles only 0 and 1.
        MyWorkoutList.MyWorkoutItem item = items.get(position);
        return item.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyWorkoutItemHolder) {
            Log.d("workout_list","my workout onBindViewHolder " + position);
            MyWorkoutItemHolder itemHolder = (MyWorkoutItemHolder) holder;
            // The item must be set before bind(), because bind and the click listener it installs
            // both read this field. The listener reads it at click time, so it follows whatever
            // item the holder was last bound to.
            itemHolder.item = items.get(position);
            itemHolder.bind();
        } else if (holder instanceof MyWorkoutAdHolder) {
            MyWorkoutAdHolder itemHolder = (MyWorkoutAdHolder) holder;
            // Called on every bind, but the holder's own flag makes the restyling run once per
            // holder.
            itemHolder.applyAdStyle();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d("workout_list","my workout viewType " + viewType);

        // viewType comes from getItemViewType, so it equals the item's type field.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_ad_banner, parent, false);
            return new MyWorkoutAdHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_workout_item_new, parent, false);
            return new MyWorkoutItemHolder(itemView);
        }
        return null;
    }

    public class MyWorkoutItemHolder extends RecyclerView.ViewHolder {

        public View itemRoot;
        public TextView titleView;
        public TextView amountText;
        public TextView timeText;
        private Context context;
        public MyWorkoutList.MyWorkoutItem item;

        public MyWorkoutItemHolder(View itemView) {
            super(itemView);
            // The view's context is kept so that clicks can start activities.
            context = itemView.getContext();
            this.itemRoot = itemView;
            titleView = itemView.findViewById(R.id.my_workout_title);
            amountText = itemView.findViewById(R.id.my_workout_action_amount);
            timeText = itemView.findViewById(R.id.my_workout_time);
        }

        public void bind() {
            titleView.setText(item.workoutBean.getName());
            // A count of 4 shows "4 " followed by the localized exercises string, which is read
            // through the application context rather than the holder's context.
            amountText.setText(String.valueOf(item.workoutBean.getActionCount())+" "+StepApplication.getAppContext().getString(R.string.my_workout_exercises_times));
            WorkoutInfo workoutInfo = item.workoutBean;
            if (workoutInfo != null) {
                // getDuration is treated as milliseconds: 125000 gives 125 whole seconds, so mins
                // is 2 and secs is 5. Integer division drops leftover milliseconds, so 59999 shows
                // 0 minutes 59 seconds.
                long mins =  workoutInfo.getDuration()/1000/60;
                long secs = workoutInfo.getDuration()/1000%60;
                timeText.setText(mins+" "+StepApplication.getAppContext().getString(R.string.my_workout_list_mins)+" "+secs+" "+StepApplication.getAppContext().getString(R.string.my_workout_list_sec));
            }
            // Each bind installs a new listener that replaces the old one, so a recycled row never
            // keeps a previous workout's click action.
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query runs on each tap, so the choice of screen reflects actions added
                    // or removed after the row was bound.
                    List<WorkoutItem> actionList = WorkoutActionDao.queryActionsByWorkout(item.workoutBean.getWorkoutId());
                    // A workout with saved actions opens its preview, titled with its name. A
                    // workout with none opens the body-part choice.
                    if(actionList.size()>0){
                        // Passes the workout id and name, with zeros as the third and fourth
                        // arguments and true as the last. The library list rows pass a kind id and
                        // false instead.
                        Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workoutBean.getWorkoutId(),0,0,item.workoutBean.getName(),true);
                        context.startActivity(intent);
                        actionList.clear();
                    }else{
                        // Only the leading 0 and the workout id are passed, with no name.
                        Intent intent = MyWorkoutSelectActivity.createIntent(context, 0, item.workoutBean.getWorkoutId());
                        context.startActivity(intent);
                    }
                }
            });

        }

    }

    public class MyWorkoutAdHolder extends RecyclerView.ViewHolder {


        private View iconView;
        private View titleView;
        private View descView;
        /**
         * Set on the first applyAdStyle call and never reset, so later binds of this holder skip
         * the restyling.
         */
        private boolean bound;

        public MyWorkoutAdHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ad_icon);
            titleView = itemView.findViewById(R.id.ad_title);
            descView = itemView.findViewById(R.id.ad_desc);
        }

        public void applyAdStyle() {
            if (bound) {
                return;
            }
            bound = true;
            //ad icon
            iconView.setBackgroundColor(0x00FFFFFF);
            //title
            titleView.setBackgroundColor(0x00FFFFFF);
            //desc
            descView.setBackgroundColor(0x00FFFFFF);

            // With the backgrounds made fully transparent, clearing the minimum width lets each
            // placeholder view size to its content.
            iconView.setMinimumWidth(0);
            titleView.setMinimumWidth(0);
            descView.setMinimumWidth(0);
        }
    }

}
