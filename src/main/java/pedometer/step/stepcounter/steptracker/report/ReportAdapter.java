/*
 * Binds a list of ReportItem rows to a RecyclerView, inflating report_sub_item for each holder. It
 * keeps the list it is given rather than a copy, so a caller that changes that list and calls
 * notifyDataSetChanged sees the rows redrawn. Each row gets a background chosen by its position,
 * so the list reads as one rounded card. Only the first row shows the today flag. Every row shows
 * a UTC date label, the workout time and the step count.
 */
package pedometer.step.stepcounter.steptracker.report;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pedometer.steps.stepcounter.steptracker.R;
import common.datetime.util.DurationFormatter;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller, who changes it; this class only reads it.
     */
    private final List<ReportItem> items;
    private SimpleDateFormat dateFormat;

    /**
     * Inner rather than static, so bind can call the adapter's getItemCount.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        /**
         * Set by onBindViewHolder just before bind, which reads it.
         */
        public ReportItem item;

        public TextView titleText;
        public TextView workoutText;
        public TextView stepText;
        public View todayFlag;
        public View stepIcon;

        public ReportViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = itemView.findViewById(R.id.report_sub_item_title);
            workoutText = itemView.findViewById(R.id.report_sub_item_workout_str);
            stepText = itemView.findViewById(R.id.report_sub_item_step_str);
            todayFlag = itemView.findViewById(R.id.report_sub_item_today_flag);
            stepIcon = itemView.findViewById(R.id.report_sub_item_step_icon);
        }

        public void bind(int pos) {
            int itemsCount = getItemCount();
            boolean isLast = pos == itemsCount - 1;
            // A single row is rounded all round; otherwise the first is rounded on top, the last
            // on the bottom and the rest are plain white, e.g. three rows get top, white, bottom.
            if (pos == 0) {
                if (isLast) {
                    // item 0
                    rootView.setBackgroundResource(R.drawable.white_rounded_bg);
                } else {
                    // item 0
                    rootView.setBackgroundResource(R.drawable.white_rounded_bg_top);
                }
            } else {
                if (isLast) {
                    // last
                    rootView.setBackgroundResource(R.drawable.white_rounded_bg_bottom);
                } else {
                    // others
                    rootView.setBackgroundColor(Color.WHITE);
                }
            }

            if (pos == 0) {
                todayFlag.setVisibility(View.VISIBLE);
            } else {
                todayFlag.setVisibility(View.GONE);
            }

            titleText.setText(formatDate(item.getDate()));
            workoutText.setText(String.valueOf(DurationFormatter.formatDuration(item.getWorkoutTime())));
            // Below KitKat the rows carry no step counts, so the step text and icon are hidden
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                stepText.setText(String.valueOf(item.getSteps()));
            } else {
                stepText.setVisibility(View.GONE);
                stepIcon.setVisibility(View.GONE);
            }
        }
    }

    public ReportAdapter(List<ReportItem> items) {
        this.items = items;
        // Month abbreviation and day in the default locale; a day number is a UTC midnight.
        dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    /**
     * Turns a day number into UTC midnight milliseconds, e.g. day 2 is 172,800,000 ms, and then
     * formats it as a month abbreviation and a day.
     */
    public String formatDate(long date) {
        Date d = new Date(date * 24 * 3600 * 1000);
        return dateFormat.format(d);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a ReportViewHolder.
        ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
        reportViewHolder.item = items.get(position);
        reportViewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.report_sub_item, parent, false);
        return new ReportViewHolder(view);
    }
}
