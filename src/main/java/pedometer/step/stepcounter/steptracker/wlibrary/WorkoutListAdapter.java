/*
 * Lists LibraryWorkoutItem entries as banner rows or workout rows, choosing each holder from the
 * item's type field. A workout row takes its title and icon from the item's id, 1 to 8. It shows
 * the bean's action count only when that count is positive. A tap opens
 * MyWorkoutActionListActivity with the bean's workout id, the matching ActionKind id and the
 * title. The title always comes from the id, so the workout's stored name is never shown here.
 * Banner rows restyle their placeholder views once per holder.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.workout.WorkoutLibraryList;
import pedometer.steps.stepcounter.steptracker.R;

public class WorkoutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed in and never copied or changed here, so the caller must notify the adapter
     * after editing it.
     */
    private final List<WorkoutLibraryList.LibraryWorkoutItem> items;

    public WorkoutListAdapter(List<WorkoutLibraryList.LibraryWorkoutItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        WorkoutLibraryList.LibraryWorkoutItem item = items.get(position);
        // Type 0 selects the banner layout and type 1 the my_workout_list_item layout.
        return item.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WorkoutListItemHolder) {
            WorkoutListItemHolder itemHolder = (WorkoutListItemHolder) holder;
            // bind and the click listeners read the holder's item field, so it is set first. The
            // listeners read it when tapped, not when installed.
            itemHolder.item = items.get(position);
            itemHolder.bind();
        } else if (holder instanceof WorkoutListAdHolder) {
            WorkoutListAdHolder itemHolder = (WorkoutListAdHolder) holder;
            // Called on every banner bind, but it restyles only once per holder.
            itemHolder.applyAdStyle();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the item's type, as returned by getItemViewType.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_ad_banner, parent, false);
            return new WorkoutListAdHolder(itemView);
        } else if (viewType == 1) {
            // Unlike the category rows, these rows also look up a selector label,
            // workout_item_selector.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_workout_list_item, parent, false);
            return new WorkoutListItemHolder(itemView);
        }
        return null;
    }

    public class WorkoutListItemHolder extends RecyclerView.ViewHolder {

        public View itemRoot;
        public TextView titleView;
        public TextView selectorText;
        public ImageView iconView;
        private Context context;
        public ImageView unlockIcon;
        public WorkoutLibraryList.LibraryWorkoutItem item;

        public WorkoutListItemHolder(View itemView) {
            super(itemView);
            // The row's context supplies the title strings and starts the action list screen.
            context = itemView.getContext();
            this.itemRoot = itemView;
            titleView = itemView.findViewById(R.id.workout_item_title);
            iconView = itemView.findViewById(R.id.workout_item_icon);
            unlockIcon = itemView.findViewById(R.id.library_item_unlock_icon);
            // Shows the action count, and its visibility is set on every bind.
            selectorText = itemView.findViewById(R.id.workout_item_selector);
        }

        public void bind() {
            // The arrow is set on every bind, whatever the id.
            unlockIcon.setImageResource(R.drawable.right_arrow);
            // An action count of 0 or less hides the label. A count of 3 shows "3 " followed by the
            // localized amount string.
            if(item.workoutBean.getActionCount()>0){
                selectorText.setText(item.workoutBean.getActionCount()+" "+ StepApplication.getAppContext().getResources().getString(R.string.my_workout_action_amount));
                // Visibility is set in both branches because holders are recycled. A row hidden
                // for a workout with no actions must be shown again when it later binds a workout
                // that has some.
                selectorText.setVisibility(View.VISIBLE);
            }else{
                selectorText.setVisibility(View.GONE);
            }
            // Uses the same id-to-part table as the category adapter: 1 abs through 8 yoga, with
            // KIND_1011 through KIND_1018. An id outside 1 to 8 sets no title, icon or listener in
            // this call.
            switch (item.id) {
                case 1:
                    titleView.setText(context.getString(R.string.library_abs));
                    iconView.setImageResource(R.drawable.library_abs);
                    // Each bind installs a new listener, so a recycled row opens its current
                    // workout.
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the bean's workout id, 0, KIND_1011's id, the abs title and
                            // false. Rows for the user's own workouts pass zero for the kind and
                            // true instead.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workoutBean.getWorkoutId(),0, ActionKind.KIND_1011.getId(), context.getString(R.string.library_abs),false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    titleView.setText(context.getString(R.string.library_glute));
                    iconView.setImageResource(R.drawable.library_glute);
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Id 2 differs from id 1 only in KIND_1012 and the glute title.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workoutBean.getWorkoutId(),0, ActionKind.KIND_1012.getId(), context.getString(R.string.library_glute),false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    titleView.setText(context.getString(R.string.library_arm));
                    iconView.setImageResource(R.drawable.library_arm);
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Id 3 passes KIND_1013 with the arm title.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workoutBean.getWorkoutId(),0, ActionKind.KIND_1013.getId(), context.getString(R.string.library_arm),false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 4:
                    titleView.setText(context.getString(R.string.library_leg));
                    iconView.setImageResource(R.drawable.library_leg);
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Id 4 passes KIND_1014 with the leg title.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workoutBean.getWorkoutId(),0, ActionKind.KIND_1014.getId(), context.getString(R.string.library_leg),false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 5:
                    titleView.setText(context.getString(R.string.library_chest));
                    iconView.setImageResource(R.drawable.library_chest);
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Id 5 passes KIND_1015 with the chest title.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workoutBean.getWorkoutId(),0, ActionKind.KIND_1015.getId(), context.getString(R.string.library_chest),false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 6:
                    titleView.setText(context.getString(R.string.library_waist));
                    iconView.setImageResource(R.drawable.library_waist);
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Id 6 passes KIND_1016 with the waist title.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workoutBean.getWorkoutId(),0, ActionKind.KIND_1016.getId(), context.getString(R.string.library_waist),false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 7:
                    titleView.setText(context.getString(R.string.library_back));
                    iconView.setImageResource(R.drawable.library_back);
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Id 7 passes KIND_1017 with the back title.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workoutBean.getWorkoutId(),0, ActionKind.KIND_1017.getId(), context.getString(R.string.library_back),false);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 8:
                    titleView.setText(context.getString(R.string.library_yoga));
                    iconView.setImageResource(R.drawable.library_yoga);
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Id 8 passes KIND_1018 with the yoga title. As in every case, the
                            // workout id comes from the bean and not from the item's id.
                            Intent intent = MyWorkoutActionListActivity.createIntent(context, item.workoutBean.getWorkoutId(),0, ActionKind.KIND_1018.getId(), context.getString(R.string.library_yoga),false);
                            context.startActivity(intent);
                        }
                    });
                    break;
            }

        }

    }

    public class WorkoutListAdHolder extends RecyclerView.ViewHolder {


        private View iconView;
        private View titleView;
        private View descView;
        /**
         * Becomes true after the first applyAdStyle and is never cleared, so repeat binds of this
         * holder skip the restyling.
         */
        private boolean bound;

        public WorkoutListAdHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ad_icon);
            titleView = itemView.findViewById(R.id.ad_title);
            descView = itemView.findViewById(R.id.ad_desc);
        }

        public void applyAdStyle() {
            if (bound) {
                return;
            }
            // The flag is set before the view calls, so the styling is not attempted again on a
            // later bind.
            bound = true;
            //ad icon
            iconView.setBackgroundColor(0x00FFFFFF);
            //title
            titleView.setBackgroundColor(0x00FFFFFF);
            //desc
            descView.setBackgroundColor(0x00FFFFFF);

            // Once the backgrounds are transparent, a zero minimum width lets each placeholder
            // view shrink to its content.
            iconView.setMinimumWidth(0);
            titleView.setMinimumWidth(0);
            descView.setMinimumWidth(0);
        }
    }

}
