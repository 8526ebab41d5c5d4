/*
 * Builds the ongoing notification that combines today's steps and today's water intake. Its intent
 * carries a show-or-close flag; handleIntent builds the notification and either promotes the
 * service to the foreground with it or leaves the foreground and removes it. refreshNotification
 * rebuilds and reposts under the same id 89 to update the numbers. Both paths do nothing when
 * there is no current step record, because buildNotification then returns null. The "user_pref"
 * preferences supply the water goal and the switches that hide the step or water section.
 */
package pedometer.step.stepcounter.steptracker.guard.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import pedometer.step.stepcounter.steptracker.MainActivity;
import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.ApiLevels;
import pedometer.step.stepcounter.steptracker.steps.StepBean;
import pedometer.step.stepcounter.steptracker.steps.StepManager;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterSettingActivity;
import pedometer.step.stepcounter.steptracker.waterReminder.WaterIntakeStore;
import pedometer.steps.stepcounter.steptracker.R;

public class StepNotificationAction extends ServiceAction {

    /**
     * Copied into the intent by createActionIntent; handleIntent reads the flag back from the
     * intent, not from this field.
     */
    private boolean showNotification;
    private final NotificationManager notificationManager;
    private WaterIntakeStore waterStore;
    private int waterGoal;
    private int waterIntake;
    private String dateKey;
    private SharedPreferences prefs;

    public StepNotificationAction(boolean show) {
        showNotification = show;

        Context context = StepApplication.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read on every build for the water goal and the two section switches.
        prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
    }

    /**
     * Returns the channel id for the builder: the package name on Oreo and later, after creating a
     * low-importance channel; below Oreo channels do not exist and the empty id is passed through.
     */
    public static String createChannel(Context context) {
        if (ApiLevels.isAtLeastOreo()) {
            // Create the NotificationChannel
            String CHANNEL_ID = context.getPackageName();
            CharSequence name = "weight loss";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Android keeps one channel per id, so creating it again on each build adds no new
            // channel.
            notificationManager.createNotificationChannel(mChannel);
            return CHANNEL_ID;
        }
        return "";
    }

    @Override
    public String getAction() {
        return "action_step_show_notification";
    }

    /**
     * Overrides the base version so the intent also carries the show-or-close flag; the action is
     * a constant, so this never returns null.
     */
    @Override
    public Intent createActionIntent() {
        Intent i = createBaseIntent();
        i.setAction(getAction());
        i.putExtra("extra_show_or_close", showNotification);
        return i;
    }

    @Override
    public void handleIntent(Service service, Intent intent) {
        Notification notification = buildNotification();
        if (notification != null) {
            // A missing flag counts as show; when no notification could be built, nothing happens
            // even for close.
            boolean show = intent.getBooleanExtra("extra_show_or_close", true);
            if (show) {
                service.startForeground(89, notification);
            } else {
                // Passing true also removes the notification.
                service.stopForeground(true);
            }
        }
    }

    public Notification buildNotification() {
        StepManager stepManager = StepManager.getInstance();
        StepBean current = stepManager.getCurrentRecord();

        if (current == null) {
            return null;
        }

        Context context = StepApplication.getAppContext();

        //get water info
        waterStore = new WaterIntakeStore(context);
        waterGoal = prefs.getInt("totalintake", 2000);
        dateKey = AppUtils.getCurrentDate();
        waterIntake = waterStore.getIntakeForDate(dateKey);
        // Integer division: 750 ml against the default 2000 ml goal gives 37.
        int waterPercent = waterIntake * 100 / waterGoal;

        int steps = current.getSteps();
        int total = stepManager.getStepTarget();
        // Steps against the target, truncated: 3,000 of 6,000 gives 50, and 7,500 of 6,000 gives
        // 125, which the text shows as is.
        int percent = (int) (steps * 100f / total);
        // A small count such as 15 of 6,000 truncates to 0, so it is raised to 1 to show some
        // progress.
        if (percent == 0 && steps > 0) {
            percent = 1;
        }
        String stepsText = String.valueOf(steps);

        Resources resources = context.getResources();
        String stepsTitle = resources.getString(R.string.steps_notification_daily_steps);
        String waterTitle = resources.getString(R.string.notification_daily_water);

        Intent intent = MainActivity.createIntent(context, 1);
        Intent waterActivityIntent = new Intent(context, WaterSettingActivity.class);
        // Only the main screen intent gets the "entry" extra; the water intent carries no extras.
        intent.putExtra("entry", 1);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; only the
        // main intent gets it here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Both PendingIntents use request code 1, but their intents name different activities, so
        // Android keeps them as two separate PendingIntents.
        PendingIntent waterPendingIntent = PendingIntent.getActivity(
                context, 1, waterActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final String channelId = createChannel(context);
        NotificationCompat.Builder contentBuilder = new NotificationCompat.Builder(context, channelId);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_step_content_new_layout);
        remoteViews.setTextViewText(R.id.line2, stepsText);
        remoteViews.setTextViewText(R.id.water_line2, waterIntake + "ml");
        remoteViews.setProgressBar(R.id.progress_bar, 100, percent, false);
        remoteViews.setTextViewText(R.id.progress_text, percent + "%");
        remoteViews.setOnClickPendingIntent(R.id.notification_step, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notification_water, waterPendingIntent);
        remoteViews.setProgressBar(R.id.water_progress_bar, 100, waterPercent, false);
        remoteViews.setTextViewText(R.id.water_progress_text, waterPercent + "%");

        contentBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        contentBuilder.setSmallIcon(R.drawable.step_notification_small_icon);
        contentBuilder.setContentTitle(stepsTitle);

        // The step section is hidden unless its switch was turned on, and then the icon and title
        // change to the water ones; the water section shows unless its switch was turned off. With
        // both off, both sections are hidden and the notification is still built.
        boolean stepNoti = prefs.getBoolean("notification_step_switch", false);
        if (!stepNoti) {
            remoteViews.setViewVisibility(R.id.notification_step, View.GONE);
            contentBuilder.setSmallIcon(R.drawable.water_notification_small_icon);
            contentBuilder.setContentTitle(waterTitle);
        }

        boolean waterNoti = prefs.getBoolean("notification_water_switch", true);
        if (!waterNoti) {
            remoteViews.setViewVisibility(R.id.notification_water, View.GONE);
        }

        contentBuilder.setCustomContentView(remoteViews);
        // Ongoing and not auto-cancelled so a tap does not remove it; alerting only once keeps
        // rebuilds under the same id quiet.
        contentBuilder.setShowWhen(false);
        contentBuilder.setAutoCancel(false);
        contentBuilder.setOngoing(true);
        contentBuilder.setOnlyAlertOnce(true);

        return contentBuilder.build();
    }

    /**
     * Posts under the same id 89 as the foreground notification, replacing it in place.
     */
    public void refreshNotification() {
        Notification notification = buildNotification();
        if (notification != null) {
            notificationManager.notify(89, notification);
        }
    }

}
