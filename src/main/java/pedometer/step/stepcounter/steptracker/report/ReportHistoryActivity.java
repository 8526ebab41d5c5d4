/*
 * Shows the full report history as an expandable list of weeks. Each group is titled by its date
 * range and has one child row per day. onCreate sets up the views and a UTC date formatter, then
 * runs LoadHistoryTask. The task calls ReportRepository.buildWeeks in the background and passes
 * the result to showData on the main thread. A null result shows the empty view; otherwise the
 * weeks are stored and the adapter, which reads the weeks field for every count and item, is
 * attached. Every group is expanded as it is drawn, and the task is cancelled when the activity is
 * destroyed.
 */
package pedometer.step.stepcounter.steptracker.report;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.steps.stepcounter.steptracker.R;
import common.datetime.util.DurationFormatter;

public class ReportHistoryActivity extends BaseActivity {

    private ExpandableListView listView;
    private View emptyView;
    /**
     * Built from the application context in onCreate; the adapter uses it to inflate group and
     * child rows.
     */
    private LayoutInflater inflater;

    private ReportRepository repository;
    private LoadHistoryTask loadTask;

    /**
     * Newest week first, as buildWeeks returns them; the adapter reads this field, so it must be
     * set before the adapter is attached.
     */
    private List<ReportRepository.ReportWeek> weeks;

    private DateFormat dateFormat;

    /**
     * Runs from onPostExecute on the main thread; weeks is stored before showList attaches the
     * adapter that reads it.
     */
    private void showData(List<ReportRepository.ReportWeek> weeks) {
        this.weeks = weeks;
        if (weeks != null) {
            showList();
        } else {
            showEmpty();
        }
    }

    /**
     * The same day-number conversion as ReportAdapter, but using the default locale's date style
     * in UTC; e.g. day 1 becomes 86,400,000 ms.
     */
    private String formatDate(long date) {
        Date d = new Date(date * 24 * 3600 * 1000);
        return dateFormat.format(d);
    }

    private void startLoading() {
        loadTask = new LoadHistoryTask();
        loadTask.execute();
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void setupTitleBar() {
        View backView = findViewById(R.id.title_bar_arrow);
        TextView titleView = findViewById(R.id.title_bar_text);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText(R.string.steps_history_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_history);
        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);
        inflater = LayoutInflater.from(getApplicationContext());

        // Set to UTC so that a day number's midnight is not shifted to the previous day in time
        // zones west of UTC.
        dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        repository = new ReportRepository();

        listView = findViewById(R.id.report_history_list_view);
        emptyView = findViewById(R.id.report_history_empty_container);

        startLoading();
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the task is cancelled its onPostExecute is not called, so showData does not run on
        // a destroyed activity.
        loadTask.cancel(true);
    }

    /**
     * Group and child counts and items all come from weeks; getGroupView and getChildView reuse
     * convertView through a holder kept in its tag.
     */
    ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return weeks.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroup(groupPosition).getItems().size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Stable ids, as hasStableIds declares; they stay distinct while no week has more than
            // seven children, e.g. group 2, child 3 gives id 17.
            return groupPosition * 7 + childPosition;
        }

        @Override
        public ReportRepository.ReportWeek getGroup(int groupPosition) {
            return weeks.get(groupPosition);
        }

        @Override
        public ReportItem getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getItems().get(childPosition);
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_history_group_item, parent, false);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            String title = getGroup(groupPosition).getRangeText();
            holder.titleText.setText(title);

            // Expands each group as it is drawn, so every week shows its days without a tap.
            listView.expandGroup(groupPosition);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_sub_item, parent, false);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            ReportItem item = getChild(groupPosition, childPosition);
            holder.bind(item);

            // The same rounded-card backgrounds as ReportAdapter, chosen within each week: an only
            // child is fully rounded, the first is top-rounded, the last is bottom-rounded and the
            // rest are white.
            if (childPosition == 0) {
                if (isLastChild) {
                    convertView.setBackgroundResource(R.drawable.white_rounded_bg);
                } else {
                    convertView.setBackgroundResource(R.drawable.white_rounded_bg_top);
                }
            } else {
                if (isLastChild) {
                    convertView.setBackgroundResource(R.drawable.white_rounded_bg_bottom);
                } else {
                    convertView.setBackgroundColor(Color.WHITE);
                }
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    };

    /**
     * Used only as a tag that holds a child row's views; it is never handed to a RecyclerView.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView workoutText;
        public TextView stepText;
        public View stepIcon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.report_sub_item_title);
            workoutText = itemView.findViewById(R.id.report_sub_item_workout_str);
            stepText = itemView.findViewById(R.id.report_sub_item_step_str);
            stepIcon = itemView.findViewById(R.id.report_sub_item_step_icon);
        }

        public void bind(ReportItem item) {
            titleText.setText(formatDate(item.getDate()));
            workoutText.setText(String.valueOf(DurationFormatter.formatDuration(item.getWorkoutTime())));
            // Mirrors ReportAdapter: below KitKat the step text and icon are hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                stepText.setText(String.valueOf(item.getSteps()));
            } else {
                stepText.setVisibility(View.GONE);
                stepIcon.setVisibility(View.GONE);
            }
        }
    }

    private static class GroupViewHolder {
        public TextView titleText;

        public GroupViewHolder(View view) {
            titleText = view.findViewById(R.id.report_history_group_title);
        }
    }

    /**
     * Runs buildWeeks off the main thread; its result, which may be null, goes to showData on the
     * main thread.
     */
    private class LoadHistoryTask extends AsyncTask<Void, Void, List<ReportRepository.ReportWeek>> {

        @Override
        protected List<ReportRepository.ReportWeek> doInBackground(Void... params) {
            return repository.buildWeeks();
        }

        @Override
        protected void onPostExecute(List<ReportRepository.ReportWeek> weeks) {
            showData(weeks);
        }
    }
}
