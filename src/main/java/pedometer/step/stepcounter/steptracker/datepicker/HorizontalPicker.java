/*
 * The setters only store settings. init reads them and rebuilds everything, so it must run after
 * them and again after any change. init fixes firstDay, from which each cell's position and its
 * day are both derived, and select keeps selectedCell so the previous highlight can be removed.
 * setDateWithoutAnim and the today button go through setDate, which turns a date into a cell
 * position, selects that cell and scrolls it to the centre. setDate reads firstDay, so it needs
 * init to have run.
 */
package pedometer.step.stepcounter.steptracker.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.joda.time.DateTime;
import org.joda.time.Days;

import pedometer.steps.stepcounter.steptracker.R;

/**
 * A scrolling row of days. init() builds it from setDays and setOffset: that many days, the first
 * one offset days before today, and under it an optional button back to today. The selected day
 * is highlighted; tapping a day selects it, and every selection is told to the listener.
 */
public class HorizontalPicker extends LinearLayout {

    /**
     * The number of cells; zero leaves the row empty.
     */
    private int days;
    private int offset;
    private boolean showTodayButton = true;
    private DatePickerListener listener;
    private final HorizontalScrollView scrollView;
    private final LinearLayout dayRow;
    /**
     * The first cell's day; select and setDate count cell positions from it.
     */
    private DateTime firstDay;
    private TextView selectedCell;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        dayRow = new LinearLayout(context);
        scrollView.addView(dayRow);
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void showTodayButton(boolean show) {
        this.showTodayButton = show;
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    public void init() {
        // Both containers are emptied, so a second init replaces the cells instead of adding more.
        // The listener is not told that the selection was cleared.
        removeAllViews();
        dayRow.removeAllViews();
        selectedCell = null;
        // Days keep the current time of day, so a picked day and "now" give the same day number
        // when their millis are divided into days.
        firstDay = new DateTime().minusDays(offset);
        // Cells are 48 dp wide; at density 2.0 that is 96 px, with 24 px of padding above and
        // below the text.
        int cellWidth = Math.round(48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < days; i++) {
            DateTime day = firstDay.plusDays(i);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, cellWidth / 4, 0, cellWidth / 4);
            cell.setText(day.dayOfWeek().getAsShortText() + "\n" + day.getDayOfMonth());
            cell.setTextColor(ContextCompat.getColor(getContext(), R.color.color_font_black));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time, so it matches the day built at that
                    // index.
                    select(dayRow.indexOfChild(view));
                }
            });
            dayRow.addView(cell, new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
        }
        addView(scrollView);
        if (showTodayButton) {
            TextView todayButton = new TextView(getContext());
            long now = System.currentTimeMillis();
            // With both times equal and day resolution, the text is the localised word for today.
            todayButton.setText(DateUtils.getRelativeTimeSpanString(now, now, DateUtils.DAY_IN_MILLIS));
            todayButton.setGravity(Gravity.CENTER);
            todayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Today is found against firstDay, e.g. at index 3 when the offset is 3, and
                    // the tap is ignored if the row does not reach today.
                    setDate(new DateTime(), true);
                }
            });
            addView(todayButton);
        }
    }

    /**
     * Selects the day of date and jumps there without scrolling through the days between. A day
     * outside the row is ignored.
     */
    public void setDateWithoutAnim(DateTime date) {
        setDate(date, false);
    }

    private void setDate(DateTime date, final boolean animate) {
        // Calendar days are compared without the time of day: a firstDay on the 10th at 23:00 and
        // a date on the 13th at 01:00 give 3.
        int index = Days.daysBetween(firstDay.toLocalDate(), date.toLocalDate()).getDays();
        if (index < 0 || index >= days) return;
        select(index);
        final View cell = dayRow.getChildAt(index);
        // Posted so that it runs once the row has been laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Centres the cell: a cell at left 480, a 360 px view and a 96 px cell give 480 -
                // (360 - 96) / 2 = 348. The scroll view clamps values past either end.
                int x = cell.getLeft() - (scrollView.getWidth() - cell.getWidth()) / 2;
                if (animate) {
                    scrollView.smoothScrollTo(x, 0);
                } else {
                    scrollView.scrollTo(x, 0);
                }
            }
        });
    }

    private void select(int index) {
        if (selectedCell != null) {
            selectedCell.setBackgroundColor(Color.TRANSPARENT);
            // The previous cell gets its normal colours back before the new one is highlighted.
            selectedCell.setTextColor(ContextCompat.getColor(getContext(), R.color.color_font_black));
        }
        selectedCell = (TextView) dayRow.getChildAt(index);
        selectedCell.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        selectedCell.setTextColor(Color.WHITE);
        if (listener != null) {
            // Called on every select, even when the same day is picked again; the DateTime keeps
            // the time of day that init used.
            listener.onDateSelected(firstDay.plusDays(index));
        }
    }
}
