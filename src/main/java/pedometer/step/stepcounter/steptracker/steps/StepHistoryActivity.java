/*
 * Lists past step records grouped by week in an expandable list, with one header per week and one
 * row per day. onCreate starts a background task that asks WeeklyStepHistory to build the groups.
 * Back on the main thread, the result is stored in groups and either the empty view or the list is
 * shown. The adapter reads groups directly and is attached only after groups is set. Rows show the
 * step count and date, plus a medal when the day met the step target.
 */
package pedometer.step.stepcounter.steptracker.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.steps.stepcounter.steptracker.R;

public class StepHistoryActivity extends BaseActivity {

    private StepManager stepManager;
    private WeeklyStepHistory historyRepo;

    private LayoutInflater inflater;

    /**
     * Set by showHistory. The adapter is attached only afterwards and only for a non-null result,
     * so its methods never see this field unset.
     */
    private List<WeeklyStepHistory.WeekGroup> groups;

    private ExpandableListView listView;
    private View emptyView;
    private LoadHistoryTask loadTask;

    /**
     * Works directly on groups and on the inflater from onCreate. Rows and headers reuse recycled
     * views through holders kept in each view's tag.
     */
    ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public StepBean getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getRecords().get(childPosition);
        }

        @Override
        public WeeklyStepHistory.WeekGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            SubItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.step_history_list_sub_item, parent,false);
                holder = new SubItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SubItemHolder)convertView.getTag();
            }

            StepBean stepBean = getChild(groupPosition, childPosition);
            int steps = stepBean.getSteps();
            String actualTitle = String.valueOf(steps);
            long date = stepBean.getDate();
            String actualSubTitle = formatDate(date);


            // A day that exactly meets the target also gets the medal.
            boolean showMedal = steps >= stepManager.getStepTarget();

            holder.title.setText(actualTitle);
            holder.subTitle.setText(actualSubTitle);
            holder.medal.setVisibility(showMedal ? View.VISIBLE : View.GONE);

            // The background is set on every bind because a recycled view may carry another
            // position's shape. A lone row is fully rounded, the first of several is rounded on
            // top, the last is rounded at the bottom, and the rest are plain white, so each week
            // reads as one card.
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
        public int getChildrenCount(int groupPosition) {
            return getGroup(groupPosition).getRecords().size();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.step_history_list_item, parent, false);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder)convertView.getTag();
            }

            String title = getGroup(groupPosition).getLabel();
            holder.itemText.setText(title);

            // Expanding on every header bind keeps each group open whenever its header is drawn.
            listView.expandGroup(groupPosition);
            return convertView;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Seven slots per group, so group 2, child 3 gets id 17. Ids stay distinct only while
            // a group has at most seven records.
            return groupPosition * 7 + childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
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
     * A null result shows the empty view; an empty but non-null list still shows the list, with no
     * groups.
     */
    private void showHistory(List<WeeklyStepHistory.WeekGroup> result) {
        groups = result;
        if (result == null) {
            showEmptyView();
        } else {
            showList();
        }
    }

    private static class GroupHolder {
        public TextView itemText;
        public GroupHolder(View root) {
            itemText = root.findViewById(R.id.item_text);
        }
    }

    /**
     * Lookups are cached in the view tag so that findViewById runs only once per inflated row.
     */
    private static class SubItemHolder {
        public TextView title;
        public TextView subTitle;
        public ImageView medal;
        SubItemHolder(View root) {
            title = root.findViewById(R.id.title);
            subTitle = root.findViewById(R.id.sub_title);
            medal = root.findViewById(R.id.medal);
        }
    }

    /**
     * doInBackground runs off the main thread and onPostExecute runs on it, so showHistory may
     * touch views.
     */
    private class LoadHistoryTask extends AsyncTask<Void, Void, List<WeeklyStepHistory.WeekGroup>> {
        @Override
        protected List<WeeklyStepHistory.WeekGroup> doInBackground(Void... voids) {
            return historyRepo.groupByWeek();
        }

        @Override
        protected void onPostExecute(List<WeeklyStepHistory.WeekGroup> result) {
            showHistory(result);
        }
    }

    /**
     * Puts the entry value in the "entry" extra. When context is not an Activity,
     * FLAG_ACTIVITY_NEW_TASK is added, which Android requires to start an activity from such a
     * context.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent res = new Intent(context, StepHistoryActivity.class);
        res.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            res.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return res;
    }

    private String formatDate(long day) {
        // The date is a day count since the epoch, so day 1 gives 86,400,000 ms, that day's UTC
        // midnight. The result is formatted in the device locale's default date style, in UTC.
        Date date = new Date(day * 86400000L);
        DateFormat dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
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

    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initTitleBar() {
        View titleBarArrow = findViewById(R.id.title_bar_arrow);
        TextView titleBarText = findViewById(R.id.title_bar_text);

        titleBarArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBarText.setText(R.string.steps_history_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);

        // Inflater from the application context, used for all list rows and headers.
        inflater = LayoutInflater.from(getApplicationContext());
        stepManager = StepManager.getInstance();
        historyRepo = new WeeklyStepHistory();

        listView = findViewById(R.id.expandable_list_view);
        emptyView = findViewById(R.id.no_step_container);

        // Loading starts before the title bar is set up. onPostExecute is posted to the main
        // thread, so showHistory runs only after onCreate has returned.
        startLoading();

        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background work and makes AsyncTask skip onPostExecute, so
        // showHistory does not run after the screen is destroyed.
        loadTask.cancel(true);
    }
}
