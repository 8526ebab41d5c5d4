/*
 * Edits a reminder's time and weekdays on a private copy of its config and writes it back only
 * when save is pressed. The constructor clones the config; the layout is built in onCreate, which
 * finds views first and then binds actions, because the binding code reads the time text, save
 * button and day buttons. The time label opens a 24-hour picker whose choice updates the copy, and
 * each day button toggles one entry in the copy's day flags. Save marks the copy enabled, sets it
 * on the reminder, stores it through ReminderManager, closes and posts a ReminderChangedEvent.
 */
package pedometer.step.stepcounter.steptracker.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import pedometer.step.stepcounter.steptracker.reminder.Reminder;
import pedometer.step.stepcounter.steptracker.reminder.ReminderChangedEvent;
import pedometer.step.stepcounter.steptracker.reminder.ReminderConfig;
import pedometer.step.stepcounter.steptracker.reminder.ReminderManager;
import pedometer.step.stepcounter.steptracker.reminder.TimeFormatter;
import pedometer.steps.stepcounter.steptracker.R;

public class ReminderDialog extends BaseDialog {

    private final Reminder reminder;

    private View saveButton;
    private TextView timeText;

    private TextView mondayButton;
    private TextView tuesdayButton;
    private TextView wednesdayButton;
    private TextView thursdayButton;
    private TextView fridayButton;
    private TextView saturdayButton;
    private TextView sundayButton;
    private View[] dayButtons;
    private Activity activity;
    private final ReminderManager repository;
    private final ReminderConfig config;

    public ReminderDialog(Context context, Reminder reminder) {
        super(context);
        // The context must be an Activity, and the time picker later needs an AppCompatActivity;
        // any other context fails with a ClassCastException.
        activity = (Activity) context;
        this.reminder = reminder;
        // Working on a clone means closing without save leaves the reminder's own config
        // untouched.
        config = reminder.getConfig().clone();
        repository = new ReminderManager();
    }

    /**
     * Button i shows and toggles days[i], so the flag array follows dayButtons order, Monday first
     * and Sunday last.
     */
    private void bindDaySelection() {
        final boolean[] days = config.getDays();
        for (int i = 0; i < dayButtons.length; i++) {
            final View button = dayButtons[i];
            final int dayIndex = i;

            boolean selected = days[i];
            button.setSelected(selected);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean selected = !button.isSelected();
                    button.setSelected(selected);
                    // The array is changed in place and then passed back through setDays, so the
                    // copy holds the new flag whether or not getDays returned its own array.
                    days[dayIndex] = selected;
                    config.setDays(days);
                }
            });
        }

    }

    private void bindActions() {
        saveButton.setActivated(true);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy is made enabled on every save, even if the reminder was off, and the
                // same object is given to both the reminder and the store.
                config.setMode(1);
                config.setEnabled(true);
                reminder.setConfig(config);
                repository.saveReminder(config);
                dismiss();
                // The event is posted after dismiss and carries the reminder that now holds the
                // saved config.
                EventBus.getDefault().post(new ReminderChangedEvent(reminder));
            }
        });
        showTimeMillis(config.getTimeMillis());
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime();
            }
        });
        bindDaySelection();
    }

    private void findDayViews() {
        mondayButton = findViewById(R.id.reminder_item_data_btn1);
        mondayButton.setText(R.string.day_mo);

        tuesdayButton = findViewById(R.id.reminder_item_data_btn2);
        tuesdayButton.setText(R.string.day_Tu);

        wednesdayButton = findViewById(R.id.reminder_item_data_btn3);
        wednesdayButton.setText(R.string.day_We);

        thursdayButton = findViewById(R.id.reminder_item_data_btn4);
        thursdayButton.setText(R.string.day_Th);

        fridayButton = findViewById(R.id.reminder_item_data_btn5);
        fridayButton.setText(R.string.day_Fr);

        saturdayButton = findViewById(R.id.reminder_item_data_btn6);
        saturdayButton.setText(R.string.day_Sa);

        // The Sunday view has id suffix 0 yet goes last in dayButtons, which fixes the day index
        // mapping used when binding.
        sundayButton = findViewById(R.id.reminder_item_data_btn0);
        sundayButton.setText(R.string.day_Su);

        dayButtons = new View[]{mondayButton, tuesdayButton, wednesdayButton, thursdayButton,
                fridayButton, saturdayButton, sundayButton};
    }

    private void findViews() {
        ImageView banner = findViewById(R.id.reminder_dialog_banner);
        banner.setImageResource(reminder.getBannerResId());
        timeText = findViewById(R.id.reminder_dialog_time_str);
        saveButton = findViewById(R.id.reminder_dialog_btn);
        findDayViews();
    }

    private void showTime(int hour, int minute) {
        timeText.setText(TimeFormatter.formatTime(hour, minute));
    }

    /**
     * Splits milliseconds into hours and leftover minutes, dropping seconds: 27,900,000 gives hour
     * 7 and minute 45. The multiply uses a long constant, so hour times 3,600,000 cannot overflow
     * int.
     */
    private void showTimeMillis(long millis) {
        int hour = (int) (millis / 3600000L);
        int minute = (int) ((millis - hour * 3600000L) / 60000L);
        showTime(hour, minute);
    }

    /**
     * The picker opens at the current clock time rather than the saved reminder time, in 24-hour
     * mode. Its callback updates the copy and the label only; nothing is stored until save.
     */
    private void pickTime() {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                                                         @Override
                                                         public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                                             config.setTime(hourOfDay, minute);
                                                             showTime(hourOfDay, minute);
                                                         }
                                                     }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                true);
        timePicker.show(((AppCompatActivity) activity).getSupportFragmentManager(), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_reminder_dialog);

        findViews();
        // Must follow findViews, since bindActions uses the views it finds.
        bindActions();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the Activity reference once the dialog window detaches.
        activity = null;
    }

}
