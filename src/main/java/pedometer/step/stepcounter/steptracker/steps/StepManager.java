/*
 * Turns a cumulative step counter into per-day records. onStepChanged keeps the latest reading,
 * and saveRecordAt adds the part above a stored baseline to that day's StepRecordCache entry, then
 * raises the baseline to the reading. Saves run at once for the first reading and at most every 30
 * seconds after that. They also run on midnight or clock events and after the startup load. init
 * must run before anything else, because nearly every method uses the preferences, cache, timer
 * and notification actions it creates.
 */
package pedometer.step.stepcounter.steptracker.steps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.SortedMap;
import java.util.TreeMap;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.datetime.util.DurationFormatter;
import common.datetime.util.receiver.events.TimeChangedEvent;
import pedometer.step.stepcounter.steptracker.MidnightEvent;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.units.Length;
import pedometer.step.stepcounter.steptracker.guard.service.ServiceActionRegistry;
import pedometer.step.stepcounter.steptracker.guard.service.StepNotificationAction;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.steps.event.DayChangedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.StepRecordsLoadedEvent;
import pedometer.step.stepcounter.steptracker.steps.event.StepChangedEvent;
import pedometer.step.stepcounter.steptracker.steps.i.StepSensor;
import pedometer.step.stepcounter.steptracker.workout.BodyMetrics;

public class StepManager {

    private static SharedPreferences userPrefs;

    private Handler handler = new Handler();
    /**
     * True while one delayed save is pending, so a burst of readings posts only a single save.
     */
    private boolean updateScheduled;

    private ActiveTimer activeTimer;
    private StepBean lastRecord;
    /**
     * Counter reading at the last save; onStepChanged treats zero as "never saved" and saves its
     * first reading at once.
     */
    private int savedSteps;
    /**
     * Latest cumulative reading from StepChangedEvent, not a daily count.
     */
    private int currentSteps;

    private StepRecordCache recordCache;
    private StepNotificationAction notificationService;
    private StepNotificationAction closeNotificationService;
    private SharedPreferences stepPrefs;

    private UploadTracker uploadTracker;
    private int sdkVersion;

    /**
     * Day number last handled as current; onDayChanged flushes the steps still pending into it
     * before moving it to today, and resetSteps writes to it.
     */
    private long lastDay;
    private StepSensor sensor;

    /**
     * An AsyncTask instance can be executed only once, so each load makes a new one.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Reading today's record through the cache pulls the surrounding week from StepDao off
            // the main thread, so the saves that follow find it in memory.
            getTodayRecord();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the load, adds any steps counted meanwhile, then
            // announces the loaded records and starts the notification.
            saveCurrentRecord();
            EventBus.getDefault().post(StepRecordsLoadedEvent.INSTANCE);
            startNotificationService();
        }
    }
    /**
     * Message 0 redraws the notification on the looper of the thread that built this instance.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshNotification();
                    break;
            }
        }
    };

    private StepManager() {
    }

    private void saveCurrentRecord() {
        saveRecordAt(getCurrentDay());
    }

    private void saveRecordAt(long day) {

        StepBean existBean = recordCache.getRecord(day);
        int existSteps;
        if (existBean != null) {
            existSteps = existBean.getSteps();
        } else {
            existSteps = 0;
        }
        // Zero means no baseline is stored yet, so this save adds no steps and only sets one
        // below.
        int systemInitSteps = stepPrefs.getInt("step_count_system_init",
                0);

        int steps;
        if (systemInitSteps != 0) {
            // Example: a baseline of 10,000 and a reading of 10,350 add 350; a reading below the
            // baseline adds nothing.
            steps = currentSteps - systemInitSteps;
            steps = Math.max(steps, 0);
        } else {
            steps = 0;
        }

        int totalSteps = existSteps + steps;

        long existDuration;
        if (existBean != null) {
            existDuration = existBean.getTime();
        } else {
            existDuration = 0;
        }
        // The timer's total is cleared here, so each stretch of active time goes into one save
        // only.
        long duration = activeTimer.takeActiveTime();
        duration = estimateDuration(steps, duration);

        long totalDuration = existDuration + duration;

        StepBean stepBean = new StepBean(day, totalSteps, totalDuration);
        recordCache.addRecord(stepBean);
        // The baseline moves even when no steps were added, so the next save counts only new
        // steps; before the first reading there is no counter yet and the stored baseline stays.
        if (currentSteps != 0) {
            stepPrefs.edit().putInt("step_count_system_init", currentSteps)
                    .apply();
        }

        lastRecord = stepBean;
        savedSteps = currentSteps;
    }

    /**
     * Caps implausible speeds: above 4 steps a second the time becomes 500 ms a step, so 60 steps
     * in 10,000 ms (6 steps/s) become 30,000 ms. With no time the ratio is infinite for any steps,
     * giving 500 ms each, or NaN for none, which keeps 0.
     */
    private long estimateDuration(int steps, long duration) {
        float speed = (steps / (duration / 1000F));// step/sec
        if (speed > 4) {
            duration = steps * 500;
        }
        return duration;
    }

    /**
     * Batches readings: the first one after a save posts a save 30 seconds later, and the readings
     * until then are covered by it.
     */
    private void scheduleDelayedSave() {
        if (!updateScheduled) {
            updateScheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveCurrentRecord();
                    updateScheduled = false;
                }
            }, 30 * 1000);
        }

    }

    private long getCurrentDay() {
        return DurationFormatter.toDayNumber(System.currentTimeMillis());
    }

    public static StepManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The new thread only sends the message; the refresh itself runs in
     * refreshHandler.handleMessage.
     */
    private void sendRefreshMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private long getStartDay() {
        return DurationFormatter.toDayNumber(AppUtils.getFirstInstallMillis());
    }

    private void startLoad() {
        new LoadTask().execute();
    }

    /**
     * The pending save is dropped because the two saves below cover it. Steps since the last save
     * go to the previous day first, then today's record is created; lastDay moves only
     * afterwards.
     */
    private void onDayChanged() {
        if (updateScheduled) {
            updateScheduled = false;
            handler.removeCallbacksAndMessages(null);
        }
        // If the day has not actually changed, both saves hit the same record, and the second adds
        // no steps because the first moved the baseline.
        saveRecordAt(lastDay);
        saveCurrentRecord();
        refreshNotification();
        lastDay = getCurrentDay();
        EventBus.getDefault().post(DayChangedEvent.INSTANCE);
    }

    public void setNotificationEnabled(boolean enabled) {
        stepPrefs.edit().putBoolean("step_notification_enable", enabled).apply();
    }

    public boolean isFirstNotificationEnabled() {
        return stepPrefs.getBoolean("step_first_notification_enable", false);
    }

    public void setStepTarget(int target) {
        stepPrefs.edit().putInt("step_target", target).apply();
    }

    public void startNotificationService() {
        if (isNotificationEnabled()) {
            ServiceActionRegistry.registerAndStart(notificationService);
        }
    }

    public void stopNotificationService() {
        ServiceActionRegistry.registerAndStart(closeNotificationService);
    }

    /**
     * Restarts the sensor and replaces the cache and timer, then reloads. It keeps the
     * notification actions, uploadTracker and userPrefs from init, so init must have run.
     */
    public void reinitialize() {
        if (sensor != null) {
            sensor.stop();
        }
        sensor = new StepSensor();
        sensor.start();
        recordCache = new StepRecordCache();
        stepPrefs = Prefs.getGlobalPrefs();

        activeTimer = new ActiveTimer();

        lastDay = getCurrentDay();
        startLoad();

        uploadIfNeeded();
    }

    public void refreshNotification() {
        // The shared notification is refreshed when either the step notification or the water
        // switch (default true) is on.
        if (isNotificationEnabled() || userPrefs.getBoolean("notification_water_switch", true)) {
            notificationService.refreshNotification();
        }
    }

    public void uploadIfNeeded() {
        if (uploadTracker.isUploadDue()) {
            SortedMap<Long,StepBean> map = getPastRecords();
            if (map != null && !map.isEmpty()) {
                long key = map.lastKey();
                StepBean stepBean = map.get(key);
                int steps = stepBean.getSteps();
            }
        }
    }

    /**
     * Every day from install day to today, with zero records for days never saved; empty if the
     * clock reads earlier than install day.
     */
    public SortedMap<Long,StepBean> getRecordsFromStart() {
        long from = getStartDay();
        long to = getCurrentDay();
        if (from > to) {
            return new TreeMap<>();
        }
        return recordCache.getRecords(from, to);
    }

    /**
     * A negative weight means unset and 55 kg is used. Example with no height or weight: 10,000
     * steps at 65 cm are 6.5 km, and 55 × 6.5 × 0.8214 is about 293.7 kcal.
     */
    public float getCalories(int step) {
        float weight = BodyMetrics.getInstance().getWeight();
        if (weight < 0) {
            weight = 55;
        }
        //steps -> km
        int length = stepsToDistance(step);
        Length distance = new Length(length, Length.LengthUnit.CM);
        float km = distance.convert(Length.LengthUnit.KM).getValue();
        //kg/km -> kcal
        return weight * km * 0.8214f;
    }

    public StepBean getTodayRecord() {
        long day = getCurrentDay();
        return recordCache.getRecord(day);
    }

    /**
     * Distance in centimetres, since getStepLength is in centimetres.
     */
    public int stepsToDistance(int steps) {
        return steps * getStepLength();
    }

    public SortedMap<Long,StepBean> getLastSevenDayRecords() {
        long to = getCurrentDay();
        // Seven days ending today, not cut at install day, so earlier days come back as zero
        // records.
        long from = to - 6;
        return recordCache.getRecords(from, to);
    }

    /**
     * Install day through yesterday; today is left out, so a first-day install gives an empty map.
     */
    public SortedMap<Long,StepBean> getPastRecords() {
        long from = getStartDay();
        long to = getCurrentDay();
        if (from >= to) {
            return new TreeMap<>();
        }
        return recordCache.getRecords(from, to - 1);
    }

    public SortedMap<Long,StepBean> getCurrentWeekRecords() {
        long from = getStartDay();
        long to = getCurrentDay();
        if (from > to) {
            return new TreeMap<>();
        }
        // The last seven days, cut so they start no earlier than install day.
        from = Math.max(to - 6, from);
        return recordCache.getRecords(from, to);
    }

    public int readSdkVersion() {
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /**
     * A negative height means unset and gives 65 cm; otherwise 0.413 × height in cm, truncated, so
     * 170 cm gives 70.
     */
    public int getStepLength() {
        float height = BodyMetrics.getInstance().getHeight();
        if (height < 0) {
            return 65;
        }
        //height unit cm
        float stepLength = height * 0.413f;
        return (int) stepLength;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMidnight(MidnightEvent event) {
        onDayChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepChanged(StepChangedEvent event) {
        currentSteps = event.getSteps();
        activeTimer.markActive(currentSteps);
        // The first reading since the start is saved at once, so only the steps since the stored
        // baseline reach today, not the whole counter.
        if (savedSteps == 0) saveCurrentRecord();
        scheduleDelayedSave();
        sendRefreshMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(TimeChangedEvent event) {
        onDayChanged();
    }

    public int getStepTarget() {
        // Daily goal, 10,000 steps if never set.
        return stepPrefs.getInt("step_target", 10000);
    }

    /**
     * Live count between saves: the last saved record plus readings since then, so 3000 saved at
     * reading 12,000 with the reading now at 12,150 gives 3150. Null until the first save; the
     * time is the saved one.
     */
    public StepBean getCurrentRecord() {
        if (lastRecord == null) {
            return null;
        }
        int steps = lastRecord.getSteps();
        steps += (currentSteps - savedSteps);
        return new StepBean(getCurrentDay(), steps, lastRecord.getTime());
    }

    public boolean isNotificationEnabled() {
        // The step notification counts as on unless it was turned off.
        return stepPrefs.getBoolean("step_notification_enable", true);
    }

    public void init(Context context) {
        // Registers for the step, midnight and clock events handled by the @Subscribe methods.
        EventBus.getDefault().register(this);

        uploadTracker = new UploadTracker();
        sensor = new StepSensor();
        sensor.start();
        recordCache = new StepRecordCache();
        stepPrefs = Prefs.getGlobalPrefs();
        userPrefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        activeTimer = new ActiveTimer();
        notificationService = new StepNotificationAction(true);
        closeNotificationService = new StepNotificationAction(false);

        lastDay = getCurrentDay();

        readSdkVersion();
        // From Android 10 the records are loaded only when activity recognition is granted.
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION);
            if (result == PackageManager.PERMISSION_GRANTED) {
                startLoad();
            }
        } else {
            startLoad();
        }

        uploadIfNeeded();
    }

    /**
     * Replaces the record of lastDay with the given steps, at 450 ms each: 1000 steps
     * gives 450,000 ms.
     */
    public void resetSteps(int steps) {
        if (updateScheduled) {
            updateScheduled = false;
            handler.removeCallbacksAndMessages(null);
        }
        long duration = Math.round(steps * 450);

        StepBean stepBean = new StepBean(lastDay, steps, duration);
        recordCache.addRecord(stepBean);
        // Baseline and savedSteps move to the current reading, so readings before this call are
        // dropped and the next save adds no steps.
        stepPrefs.edit().putInt("step_count_system_init", currentSteps)
                .apply();

        lastRecord = stepBean;
        savedSteps = currentSteps;
        // When lastDay is today, this save lands on the record just written and adds only active
        // time; otherwise it writes today's record.
        saveCurrentRecord();
        refreshNotification();
        // Reuses DayChangedEvent to announce that the records changed.
        EventBus.getDefault().post(DayChangedEvent.INSTANCE);
    }

    public void setFirstNotificationEnabled(boolean enabled) {
        stepPrefs.edit().putBoolean("step_first_notification_enable", enabled).apply();
    }

    /**
     * The instance is built on the first getInstance call, guarded by JVM class initialisation.
     */
    private static final class InstanceHolder {
        private static StepManager INSTANCE = new StepManager();
    }
}
