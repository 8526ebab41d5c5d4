/*
 * Keeps one alarm set for one second past the next local midnight, and posts MidnightEvent on the
 * EventBus when it fires. Starting, the alarm firing and a time change all go through
 * rescheduleAlarm. That method cancels the pending alarm, sets a new one and registers this action
 * with ServiceActionRegistry. Because the constructor subscribes to the EventBus, each instance
 * keeps reacting to TimeChangedEvent for as long as it lives.
 */
package pedometer.step.stepcounter.steptracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import common.datetime.util.receiver.events.TimeChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.base.ApiLevels;
import pedometer.step.stepcounter.steptracker.guard.service.ServiceAction;
import pedometer.step.stepcounter.steptracker.guard.service.ServiceActionRegistry;

/**
 * 零点定时器通知,每天零点发出一次通知
 * <p>
 * 只要时间设置发生变化，就需要重新启动定时器.
 */
public class MidnightAlarmService extends ServiceAction {

    private final AlarmManager alarmManager;

    public MidnightAlarmService() {
        // Registering here is what lets onTimeChanged move the alarm after a clock or zone change.
        EventBus.getDefault().register(this);
        alarmManager
                = (AlarmManager) StepApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
    }

    private long getMillisUntilMidnight() {
        long millis = System.currentTimeMillis();
        long offset = TimeZone.getDefault().getOffset(millis);
        // The offset includes summer time. For example, at UTC+8 the offset is 28,800,000 ms. At
        // 23:00 local time the remainder is 82,800,000 ms, which leaves 3,600,000 ms.
        return TimeUnit.DAYS.toMillis(1) - (millis + offset) % TimeUnit.DAYS.toMillis(1);
    }

    private void scheduleAlarm() {
        long timeUntilMidnight = getMillisUntilMidnight();

        // The extra 1000 ms puts the trigger one second after midnight rather than exactly on it.
        long atTimeInMillis = System.currentTimeMillis() + timeUntilMidnight + 1000L;

        PendingIntent pendingIntent = createPendingIntent();
        // set() may be deferred by the system; from KitKat on it asks for an exact time.
        if (ApiLevels.isAtLeastKitKat()) {
            alarmManager.setExact(AlarmManager.RTC, atTimeInMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, atTimeInMillis, pendingIntent);
        }
    }

    private void rescheduleAlarm() {
        cancelAlarm();
        scheduleAlarm();
        // Registration follows every reschedule, so the action stays registered whichever path set
        // the alarm.
        ServiceActionRegistry.register(this);
    }

    private void cancelAlarm() {
        PendingIntent pendingIntent = createPendingIntent();
        // cancel matches an equal PendingIntent, which createPendingIntent rebuilds with the same
        // request code and action intent.
        alarmManager.cancel(pendingIntent);
    }


    @Override
    public String getAction() {
        return "action_midnight";
    }

    @Override
    public void handleIntent(Service service, Intent intent) {
        // 时间到更新 event
        EventBus.getDefault().post(MidnightEvent.INSTANCE);
        // The alarm that just fired was one-shot, so the next midnight has to be set here.
        rescheduleAlarm();
    }

    public PendingIntent createPendingIntent() {
        // A fixed request code keeps each call's PendingIntent equal, which is what lets
        // cancelAlarm find the pending one; FLAG_ONE_SHOT lets it be sent once.
        int PENDING_INTENT_CODE = 1;
        return PendingIntent.getService(StepApplication.getAppContext(),
                PENDING_INTENT_CODE, createActionIntent(), PendingIntent.FLAG_ONE_SHOT);
    }

    public void start(Context appContext) {
        rescheduleAlarm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(TimeChangedEvent event) {
        // A clock or zone change moves local midnight, so the old trigger time no longer holds.
        rescheduleAlarm();
    }
}
