/*
 * Drives one app instance through a midnight alarm, a zone change back and a move to a summer-time
 * zone. After each step it checks the screen's count, the saved per-day records and the midnight
 * alarm's time. Each check builds on the state left by the one before, so the steps must stay in
 * this order.
 */
package pedometer.step.stepcounter.steptracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pedometer.step.stepcounter.steptracker.steps.StepTestSupport.settle;
import static pedometer.step.stepcounter.steptracker.steps.StepTestSupport.walkTo;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import common.datetime.util.DurationFormatter;
import pedometer.step.stepcounter.steptracker.guard.service.KeepAliveService;
import pedometer.step.stepcounter.steptracker.p.repository.StepDao;
import pedometer.step.stepcounter.steptracker.steps.StepActivity;
import pedometer.step.stepcounter.steptracker.steps.StepTestSupport;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * At local midnight and on a zone change the steps since the last save go to the old day.
 * The host clock can't be set, so the zone moves instead: in the first one it is now about 20:00.
 */
@RunWith(RobolectricTestRunner.class)
public class DayRolloverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void midnightAndZoneChangesCloseTheOldDay() {
        // offset puts the local hour at 20: UTC hour 14 gives +6, and UTC hour 3 gives 17, which
        // is folded to -7 (20:00 the day before). Folding anything above +9 keeps the later +5
        // shift within +14.
        int offset = 20 - (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone evening = zone(offset > 9 ? offset - 24 : offset);
        TimeZone.setDefault(evening);
        StepTestSupport.phoneWithStepCounter();
        AppTestSupport.agreed();
        settle();
        TextView steps = Robolectric.buildActivity(StepActivity.class).setup().get().findViewById(R.id.curr_day_steps_count);
        long day = DurationFormatter.toDayNumber(System.currentTimeMillis());
        // The first cumulative reading only sets the base, so the screen counts the 400 steps
        // between 5000 and 5400.
        walkTo(5000);
        walkTo(5400);
        assertEquals("400", steps.getText().toString());

        // Five hours on, past midnight, the alarm fires.
        Intent alarm = midnightAlarm(evening);
        // Five hours east turns about 20:00 into about 01:00 of day + 1.
        TimeZone.setDefault(zone(evening.getRawOffset() / 3600000 + 5));
        // Delivers the alarm's intent to KeepAliveService, as the fired alarm would.
        Robolectric.buildService(KeepAliveService.class, alarm).create().startCommand(0, 1);
        settle();
        assertEquals("0", steps.getText().toString());
        assertEquals(400, StepDao.querySteps(day, day).get(day).getSteps());

        // Back to the evening zone: the steps since go to the day just left.
        walkTo(5600);
        // Back in the evening zone it is day again, so the 200 steps walked on day + 1 are saved
        // there and the screen shows day's 400 again.
        TimeZone.setDefault(evening);
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        settle();
        assertEquals(200, StepDao.querySteps(day + 1, day + 1).get(day + 1).getSteps());
        assertEquals("400", steps.getText().toString());

        // The alarm follows the zone's summer time.
        TimeZone summer = TimeZone.getTimeZone("Europe/London");
        // London when it is on summer time, otherwise Sydney, in the other hemisphere.
        TimeZone.setDefault(summer.inDaylightTime(new Date()) ? summer : (summer = TimeZone.getTimeZone("Australia/Sydney")));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        settle();
        // Called only for its check on the alarm time.
        midnightAlarm(summer);
    }

    /** The alarm's intent, checked to be set for one second after the zone's next midnight. */
    private Intent midnightAlarm(TimeZone zone) {
        Calendar midnight = Calendar.getInstance(zone);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        // set leaves the millisecond field as read from the clock; the comparison in whole seconds
        // below drops it.
        midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
        // Other alarms may be scheduled, so the midnight one is found by its action.
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("action_midnight".equals(intent.getAction())) {
                // The clock is read twice, so it may be set a few ms later.
                assertEquals(midnight.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
                return intent;
            }
        }
        throw new AssertionError("no midnight alarm");
    }

    private static TimeZone zone(int hours) {
        // 6 gives "GMT+06:00" and -7 gives "GMT-07:00".
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", hours));
    }
}
