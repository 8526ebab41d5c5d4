/*
 * Fills a RecyclerView with banner rows and body-part category rows, choosing each holder from the
 * item's type field. A category row reads the item's id, from 1 to 8, to pick its title string and
 * icon drawable. It also sets a click listener that opens PartActivity with that part's ActionKind
 * id and the same title. Banner rows restyle their placeholder views on their first bind only,
 * guarded by a flag in each holder.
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

import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.workout.WorkoutFragmentList;
import pedometer.steps.stepcounter.steptracker.R;

public class WorkoutLibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the caller passed it and neither copied nor edited here, so the caller must notify
     * the adapter after changing it.
     */
    private final List<WorkoutFragmentList.WorkoutFragmentItem> items;

    public WorkoutLibraryAdapter(List<WorkoutFragmentList.WorkoutFragmentItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        WorkoutFragmentList.WorkoutFragmentItem item = items.get(position);
        // Type 0 leads to the banner layout and type 1 to the category row layout in
        // onCreateViewHolder.
        return item.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WorkoutLibraryItemHolder) {
            WorkoutLibraryItemHolder itemHolder = (WorkoutLibraryItemHolder) holder;
            // bind reads this field, so it has to be assigned first.
            itemHolder.item = items.get(position);
            itemHolder.bind();
        }else if (holder instanceof WorkoutLibraryAdHolder) {
            WorkoutLibraryAdHolder itemHolder = (WorkoutLibraryAdHolder) holder;
            // Runs on every bind of a banner row, and the holder's flag turns repeat calls into
            // no-ops.
            itemHolder.applyAdStyle();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the item's type, as returned by getItemViewType.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_fragment_ad_banner, parent, false);
            return new WorkoutLibraryAdHolder(itemView);
        } else if (viewType == 1) {
            // The row is inflated without attaching it, leaving RecyclerView to add it to the
            // parent itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_library_item, parent, false);
            return new WorkoutLibraryItemHolder(itemView);
        }
        return null;
    }

    public class WorkoutLibraryItemHolder extends RecyclerView.ViewHolder {

        public View itemRoot;
        public TextView titleView;
        public ImageView iconView;
        private Context context;
        public ImageView unlockIcon;
        public WorkoutFragmentList.WorkoutFragmentItem item;

        public WorkoutLibraryItemHolder(View itemView) {
            super(itemView);
            // The row's own context supplies the localized strings and starts the part screen.
            context = itemView.getContext();
            this.itemRoot = itemView;
            titleView = itemView.findViewById(R.id.workout_item_title);
            iconView = itemView.findViewById(R.id.workout_item_icon);
            unlockIcon = itemView.findViewById(R.id.library_item_unlock_icon);
        }

        public void bind() {
            // The trailing arrow is set on every bind, whatever the id.
            unlockIcon.setImageResource(R.drawable.right_arrow);
            // Each id maps to one body part and one ActionKind, in order: 1 is abs with KIND_1011,
            // 2 is glute with KIND_1012, and so on up to 8, which is yoga with KIND_1018. An id
            // outside 1 to 8 matches no case, so the title, icon and listener stay as they were.
            switch (item.id) {
                case 1:
                    titleView.setText(context.getString(R.string.library_abs));
                    iconView.setImageResource(R.drawable.library_abs);
                    // Each bind installs a fresh listener, so a recycled row opens the part that
                    // matches its current id.
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For id 1 the part screen receives 0, the KIND_1011 id and the abs
                            // title, the same string shown on the row.
                            Intent intent = PartActivity.createIntent(context, 0, ActionKind.KIND_1011.getId(), context.getString(R.string.library_abs));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionKind.KIND_1012.getId(), context.getString(R.string.library_glute));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionKind.KIND_1013.getId(), context.getString(R.string.library_arm));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionKind.KIND_1014.getId(), context.getString(R.string.library_leg));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionKind.KIND_1015.getId(), context.getString(R.string.library_chest));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionKind.KIND_1016.getId(), context.getString(R.string.library_waist));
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
                            Intent intent = PartActivity.createIntent(context, 0, ActionKind.KIND_1017.getId(), context.getString(R.string.library_back));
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
                            // Id 8, the last case, passes KIND_1018 with the yoga title. Its break
                            // ends the switch, with nothing following it in bind.
                            Intent intent = PartActivity.createIntent(context, 0, ActionKind.KIND_1018.getId(), context.getString(R.string.library_yoga));
                            context.startActivity(intent);
                        }
                    });
                    break;
            }

        }

    }

    public class WorkoutLibraryAdHolder extends RecyclerView.ViewHolder {


        private View iconView;
        private View titleView;
        private View descView;
        /**
         * Becomes true after the first applyAdStyle and is never cleared, so each holder restyles
         * only once even when RecyclerView rebinds it.
         */
        private boolean bound;

        public WorkoutLibraryAdHolder(View itemView) {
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

            // With the backgrounds made fully transparent, dropping the minimum width lets each
            // placeholder view size to its content.
            iconView.setMinimumWidth(0);
            titleView.setMinimumWidth(0);
            descView.setMinimumWidth(0);
        }
    }

}
