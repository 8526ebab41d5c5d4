/*
 * Seeds steps for today and for 1, 2 and 6 days ago, with yesterday at 12,000 and the others at
 * 3000, in New York time. It checks that the seven-day bar chart puts yesterday at entry 5 with
 * its local MM/dd label. It checks that a graph fragment detached and attached again still shows
 * seven entries. It then opens the history screen and checks that the newest week starts with
 * yesterday, medalled, and the next row has no medal.
 */
package pedometer.step.stepcounter.steptracker.steps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.steps.StepTestSupport.text;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.datetime.util.DurationFormatter;
import pedometer.step.stepcounter.steptracker.AppTestSupport;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.p.repository.StepDao;
import pedometer.steps.stepcounter.steptracker.R;

/** West of UTC, the seven-day graph and the week-by-week history show the local dates. */
@RunWith(RobolectricTestRunner.class)
public class StepHistoryTest {

    @Test
    public void graphAndHistoryLabelTheLocalDays() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Install ten days ago, so the history reaches back past one full week.
        Prefs.getGlobalPrefs().edit().putLong("first_install_millis", System.currentTimeMillis() - 10 * 86400000L).commit();
        long today = DurationFormatter.toDayNumber(System.currentTimeMillis());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        for (int daysAgo : new int[] {0, 1, 2, 6}) {
            StepDao.saveStep(new StepBean(today - daysAgo, daysAgo == 1 ? 12000 : 3000, 0));
        }
        AppTestSupport.agreed();

        StepActivity screen = Robolectric.buildActivity(StepActivity.class).setup().get();
        BarChart chart = screen.findViewById(R.id.graph_bar_chart);
        assertEquals(7, chart.getData().getEntryCount());
        // Seven entries run oldest to newest, with index 6 today, so index 5 is yesterday's
        // 12,000.
        assertEquals(12000f, chart.getData().getDataSets().get(0).getEntries().get(5).getY(), 0f);
        XAxis axis = chart.getXAxis();
        assertEquals(new SimpleDateFormat("MM/dd").format(yesterday.getTime()), axis.getValueFormatter().getAxisLabel(5, axis));

        // A view made again for the same graph (as back from the back stack) shows the week again.
        StepGraphFragment graph = new StepGraphFragment();
        FragmentManager fragments = screen.getSupportFragmentManager();
        // Each commitNow runs at once. The detach then attach destroys and rebuilds the fragment's
        // view, which must fill the chart again.
        fragments.beginTransaction().add(android.R.id.content, graph).commitNow();
        fragments.beginTransaction().detach(graph).commitNow();
        fragments.beginTransaction().attach(graph).commitNow();
        assertEquals(7, ((BarChart) graph.getView().findViewById(R.id.graph_bar_chart)).getData().getEntryCount());

        screen.findViewById(R.id.graph_history_btn).performClick();
        StepHistoryActivity history = Robolectric.buildActivity(StepHistoryActivity.class,
                shadowOf(screen.getApplication()).getNextStartedActivity()).setup().get();
        StepTestSupport.settle();
        ExpandableListView list = history.findViewById(R.id.expandable_list_view);
        ExpandableListAdapter weeks = list.getExpandableListAdapter();
        // The newest week runs from Sunday to yesterday, newest day first.
        int days = yesterday.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 1;
        // The history starts at yesterday, so the newest week runs from Sunday to yesterday: 1 on
        // a Sunday up to 7 on a Saturday.
        assertEquals(days, weeks.getChildrenCount(0));
        String date = DateFormat.getDateInstance().format(yesterday.getTime());
        // Row 0 is yesterday: 12,000 steps, its local date, and the medal shown.
        View row = weeks.getChildView(0, 0, false, null, list);
        assertEquals("12000", text(row, R.id.title));
        assertEquals(date, text(row, R.id.sub_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.medal).getVisibility());
        // If yesterday was a Sunday, week 0 holds only that row, so the next day down, the
        // Saturday before at 3000 steps, is the first row of group 1.
        row = days > 1 ? weeks.getChildView(0, 1, false, null, list) : weeks.getChildView(1, 0, false, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.medal).getVisibility());
    }
}
