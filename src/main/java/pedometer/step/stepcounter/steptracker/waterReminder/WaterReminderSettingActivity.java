/*
 * Settings screen with five reminder rows that each switch one reminder on or off. Each row starts
 * selected according to its ReminderConfig item's enabled flag. A click flips the row's selected
 * state, stores the new flag through ReminderManager, refreshes the reminder's notification item
 * in the shared NotificationScheduler, and schedules it again if it is now enabled. The five setup
 * methods repeat the same steps for items 1 to 5.
 */
package pedometer.step.stepcounter.steptracker.waterReminder;

import android.os.Bundle;
import android.view.View;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.reminder.ReminderConfig;
import pedometer.step.stepcounter.steptracker.reminder.Reminder;
import pedometer.step.stepcounter.steptracker.reminder.ReminderManager;
import pedometer.step.stepcounter.steptracker.reminder.notification.NotificationFactory;
import pedometer.step.stepcounter.steptracker.reminder.notification.NotificationScheduler;
import pedometer.step.stepcounter.steptracker.reminder.notification.ReminderItem;
import pedometer.steps.stepcounter.steptracker.R;

public class WaterReminderSettingActivity extends BaseActivity {

    /**
     * In their setup methods, rows are matched by number to the ReminderConfig and Reminder items
     * of the same index.
     */
    public View reminderItem1;
    public View reminderItem2;
    public View reminderItem3;
    public View reminderItem4;
    public View reminderItem5;

    /**
     * Stores changed reminder settings; a new one is made on every create.
     */
    private ReminderManager settingsManager;
    /**
     * The shared scheduler instance; the refresh and schedule calls for all rows go to it.
     */
    private NotificationScheduler reminderScheduler;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_reminder_setting);

        StatusBarUtils.setStatusBarColor(this, R.color.colorBlueDark);

        // The title bar arrow acts like the system back key.
        findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        reminderItem1 = findViewById(R.id.setting_reminder_item_1);
        reminderItem2 = findViewById(R.id.setting_reminder_item_2);
        reminderItem3 = findViewById(R.id.setting_reminder_item_3);
        reminderItem4 = findViewById(R.id.setting_reminder_item_4);
        reminderItem5 = findViewById(R.id.setting_reminder_item_5);

        settingsManager = new ReminderManager();
        reminderScheduler = NotificationScheduler.getInstance();

        // Must run after the rows are found above, since each setup reads and wires its row view.
        setupReminderItem1();
        setupReminderItem2();
        setupReminderItem3();
        setupReminderItem4();
        setupReminderItem5();
    }
    
    /**
     * Builds a notification item from the reminder's message id and hands it to the scheduler's
     * refresh; this runs on every click, whether the reminder was switched on or off.
     */
    private void refreshReminder(Reminder reminder) {
        ReminderItem r = NotificationFactory.create(reminder.getMessageId());
        reminderScheduler.refresh(r);
    }

    private void saveSetting(ReminderConfig setting) {
        settingsManager.saveReminder(setting);
    }

    /**
     * Schedules only enabled items. When disabled, the refresh in refreshReminder is the only
     * scheduler call.
     */
    private void scheduleIfEnabled(Reminder reminder) {
        int messageId = reminder.getMessageId();
        if (reminder.getConfig().isEnabled()) {
            ReminderItem r = NotificationFactory.create(messageId);
            reminderScheduler.schedule(r);
        }
    }

    /**
     * The row's selected state mirrors the enabled flag of ReminderConfig.ITEM_1 when the screen
     * opens, and each click flips it.
     */
    private void setupReminderItem1() {
        reminderItem1.setSelected(ReminderConfig.ITEM_1.isEnabled());
        reminderItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new value comes from the row's selected state, not from the stored config.
                boolean selected = !reminderItem1.isSelected();
                reminderItem1.setSelected(selected);
                ReminderConfig setting = ReminderConfig.ITEM_1;
                // Set on the static config item before saving, so the save stores the new value.
                setting.setEnabled(selected);

                saveSetting(setting);
                // The refresh runs before scheduleIfEnabled on both paths, so a switched-on
                // reminder has its item refreshed before it is scheduled.
                refreshReminder(Reminder.ITEM_1);
                scheduleIfEnabled(Reminder.ITEM_1);
            }
        });
    }

    /**
     * Same steps as the first row, for ReminderConfig.ITEM_2 and Reminder.ITEM_2.
     */
    private void setupReminderItem2() {
        reminderItem2.setSelected(ReminderConfig.ITEM_2.isEnabled());
        reminderItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !reminderItem2.isSelected();
                reminderItem2.setSelected(selected);
                ReminderConfig setting = ReminderConfig.ITEM_2;
                setting.setEnabled(selected);

                saveSetting(setting);
                refreshReminder(Reminder.ITEM_2);
                scheduleIfEnabled(Reminder.ITEM_2);
            }
        });
    }

    /**
     * Same steps as the first row, for ReminderConfig.ITEM_3 and Reminder.ITEM_3.
     */
    private void setupReminderItem3() {
        reminderItem3.setSelected(ReminderConfig.ITEM_3.isEnabled());
        reminderItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !reminderItem3.isSelected();
                reminderItem3.setSelected(selected);
                ReminderConfig setting = ReminderConfig.ITEM_3;
                setting.setEnabled(selected);

                saveSetting(setting);
                refreshReminder(Reminder.ITEM_3);
                scheduleIfEnabled(Reminder.ITEM_3);
            }
        });
    }

    /**
     * Same steps as the first row, for ReminderConfig.ITEM_4 and Reminder.ITEM_4.
     */
    private void setupReminderItem4() {
        reminderItem4.setSelected(ReminderConfig.ITEM_4.isEnabled());
        reminderItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !reminderItem4.isSelected();
                reminderItem4.setSelected(selected);
                ReminderConfig setting = ReminderConfig.ITEM_4;
                setting.setEnabled(selected);

                saveSetting(setting);
                refreshReminder(Reminder.ITEM_4);
                scheduleIfEnabled(Reminder.ITEM_4);
            }
        });
    }

    /**
     * Same steps as the first row, for ReminderConfig.ITEM_5 and Reminder.ITEM_5.
     */
    private void setupReminderItem5() {
        reminderItem5.setSelected(ReminderConfig.ITEM_5.isEnabled());
        reminderItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !reminderItem5.isSelected();
                reminderItem5.setSelected(selected);
                ReminderConfig setting = ReminderConfig.ITEM_5;
                setting.setEnabled(selected);

                saveSetting(setting);
                refreshReminder(Reminder.ITEM_5);
                scheduleIfEnabled(Reminder.ITEM_5);
            }
        });
    }
}
