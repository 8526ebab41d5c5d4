/*
 * Lets the user pick a daily reminder time, the weekdays it repeats on and a master on/off switch,
 * keeping each choice in shared preferences and in scheduled alarms. onCreate finds the views,
 * then loadSettings fills repeatDays and the time and switch fields before the screen is drawn.
 * repeatButtons and repeatDays are parallel lists: position i is button i+1 and the day with
 * dayNumber i+1, which is the number passed to ReminderAlarmHelper. Each click changes the
 * in-memory state, saves it at once, and schedules or cancels alarms only while the switch is on.
 */
package pedometer.step.stepcounter.steptracker.me;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.preference.PreferenceHelper;
import pedometer.step.stepcounter.steptracker.reminder.notification.ReminderAlarmHelper;
import pedometer.steps.stepcounter.steptracker.R;

public class ReminderSettingActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = ReminderSettingActivity.class.getSimpleName();
	/**
	 * Filled in onCreate in button order btn1..btn7, so index i here matches index i in
	 * repeatDays.
	 */
	private ArrayList<TextView> repeatButtons = new ArrayList<>();
	/**
	 * Seven entries built by loadSettings, one per character of the stored day code; empty until
	 * then, so updateRepeatButtons and onClick need loadSettings to have run first.
	 */
	private ArrayList<RepeatDay> repeatDays = new ArrayList<>();
	/**
	 * Master switch; when false, day toggles and time changes are saved but no alarm is scheduled
	 * or cancelled.
	 */
	private boolean alarmOn;
	private int alarmHour;
	private int alarmMinute;
	private ImageView switchImage;
	private TextView timeText;
	private SharedPreferences prefs;
	private ViewGroup adContainer;

	/**
	 * Cancels only days that are enabled right now, so a day must be cancelled before its flag is
	 * cleared or its alarm is left in place.
	 */
	private void cancelAlarms() {
		for (ReminderSettingActivity.RepeatDay repeatDay : this.repeatDays) {
			if (repeatDay.enabled)
				ReminderAlarmHelper.cancelAlarm(this, repeatDay.dayNumber);
		}
	}

	private void loadSettings() {
		// one '1' (on) or '0' (off) flag per weekday
		String repeatDaysCode = this.prefs.getString("reminder_repeat_days", "1111100");
		// Any stored code whose trimmed length is not 7 is replaced by the default, so the loop
		// below always yields seven days.
		if (repeatDaysCode.trim().length() != 7) {
			repeatDaysCode = "1111100";
		}
		for (int i = 0; i < repeatDaysCode.length(); i++) {
			// Only '1' counts as on; any other character becomes an off day. Example: "1111100"
			// gives days 1 to 5 on and days 6 and 7 off.
			if (repeatDaysCode.charAt(i) == '1')
                this.repeatDays.add(new ReminderSettingActivity.RepeatDay(true, '1', i + 1));
			else {
                this.repeatDays.add(new ReminderSettingActivity.RepeatDay(false, '0', i + 1));
			}
		}
		// Defaults when nothing is stored: 20:00 with the reminder switched on.
		alarmHour = this.prefs.getInt("reminder_alarm_hour", 20);
		alarmMinute = this.prefs.getInt("reminder_alarm_minute", 0);
		alarmOn = this.prefs.getBoolean("reminder_alarm_on", true);
	}

	private void updateRepeatButtons() {
		// Loops over repeatButtons but reads repeatDays by the same index, relying on both lists
		// having seven entries in the same order.
		for (int i = 0; i < this.repeatButtons.size(); i++) {
			if (this.repeatDays.get(i).enabled) {
				this.repeatButtons.get(i).setBackgroundResource(R.drawable.reminder_week_circle_bg_on);
				// The off colour below is a packed ARGB int written as a signed value.
				this.repeatButtons.get(i).setTextColor(Color.WHITE);
			} else {
				this.repeatButtons.get(i).setBackgroundResource(R.drawable.reminder_week_circle_bg_off);
				this.repeatButtons.get(i).setTextColor(-4340531);
			}
		}
	}

	private void scheduleAlarms() {
		// Cancelling first means a time change replaces each enabled day's alarm instead of adding
		// to it.
		cancelAlarms();
		for (ReminderSettingActivity.RepeatDay repeatDay : this.repeatDays) {
			if (repeatDay.enabled)
				ReminderAlarmHelper.scheduleAlarm(this, repeatDay.dayNumber, this.alarmHour, this.alarmMinute);
		}
	}

	/**
	 * Keeps enabled and the '1'/'0' code in step, then writes all seven codes back as one string.
	 * Example: turning on index 5 of "1111100" stores "1111110".
	 */
	private void setRepeatDay(int dayIndex, Boolean dayOn) {
		if (dayOn) {
			this.repeatDays.get(dayIndex).enabled = true;
			this.repeatDays.get(dayIndex).code = '1';
		} else {
			this.repeatDays.get(dayIndex).enabled = false;
			this.repeatDays.get(dayIndex).code = '0';
		}
		StringBuilder daysBuilder = new StringBuilder();
		for (ReminderSettingActivity.RepeatDay repeatDay : this.repeatDays) {
			daysBuilder.append(repeatDay.code);
		}
		this.prefs.edit().putString("reminder_repeat_days", daysBuilder.toString()).apply();
	}

	private void initTitleBar() {
		View backView = findViewById(R.id.title_bar_arrow);
		TextView titleView = findViewById(R.id.title_bar_text);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleView.setText(getString(R.string.nav_reminder));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Each day button toggles repeatDays index k-1 and then uses day number k for the alarm
		// call. When the switch is off, only the stored flag changes.
		switch (view.getId()) {
		default:
			return;
		case R.id.reminder_repeat_btn7:
			setRepeatDay(6, !this.repeatDays.get(6).enabled);
			updateRepeatButtons();
			if (this.alarmOn && repeatDays.get(6).enabled) {
				ReminderAlarmHelper.scheduleAlarm(this, 7, alarmHour, alarmMinute);
			} else if (alarmOn) {
				ReminderAlarmHelper.cancelAlarm(this, 7);
			}
			return;
		case R.id.reminder_repeat_btn6:
			setRepeatDay(5, !this.repeatDays.get(5).enabled);
			updateRepeatButtons();
			if (alarmOn && repeatDays.get(5).enabled) {
				ReminderAlarmHelper.scheduleAlarm(this, 6, alarmHour, alarmMinute);
			} else if (alarmOn) {
				ReminderAlarmHelper.cancelAlarm(this, 6);
			}
			return;
		case R.id.reminder_repeat_btn5:
			setRepeatDay(4, !this.repeatDays.get(4).enabled);
			updateRepeatButtons();
			if (alarmOn && repeatDays.get(4).enabled) {
				ReminderAlarmHelper.scheduleAlarm(this, 5, alarmHour, alarmMinute);
			} else if (alarmOn) {
				ReminderAlarmHelper.cancelAlarm(this, 5);
			}
			return;
		case R.id.reminder_repeat_btn4:
			setRepeatDay(3, !this.repeatDays.get(3).enabled);
			updateRepeatButtons();
			if (alarmOn && repeatDays.get(3).enabled) {
				ReminderAlarmHelper.scheduleAlarm(this, 4, alarmHour, alarmMinute);
			} else if (alarmOn) {
				ReminderAlarmHelper.cancelAlarm(this, 4);
			}
			return;
		case R.id.reminder_repeat_btn3:
			setRepeatDay(2, !this.repeatDays.get(2).enabled);
			updateRepeatButtons();
			if (alarmOn && repeatDays.get(2).enabled) {
				ReminderAlarmHelper.scheduleAlarm(this, 3, alarmHour, alarmMinute);
			} else if (alarmOn) {
				ReminderAlarmHelper.cancelAlarm(this, 3);
			}
			return;
		case R.id.reminder_repeat_btn2:
			setRepeatDay(1, !this.repeatDays.get(1).enabled);
			updateRepeatButtons();
			if (alarmOn && repeatDays.get(1).enabled) {
				ReminderAlarmHelper.scheduleAlarm(this, 2, alarmHour, alarmMinute);
			} else if (alarmOn) {
				ReminderAlarmHelper.cancelAlarm(this, 2);
			}
			return;
		case R.id.reminder_repeat_btn1:
			setRepeatDay(0, !this.repeatDays.get(0).enabled);
			updateRepeatButtons();
			if (alarmOn && repeatDays.get(0).enabled) {
				ReminderAlarmHelper.scheduleAlarm(this, 1, alarmHour, alarmMinute);
			} else if (alarmOn) {
				ReminderAlarmHelper.cancelAlarm(this, 1);
			}
			return;
		case R.id.reminder_time_str:
			// The picker opens at the current clock time, not at the saved alarm time, and the
			// final true selects 24-hour mode.
			final Calendar c = Calendar.getInstance();
			final TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
					Log.e(TAG,"h: "+hourOfDay+" m: "+minute+" s: "+second);
					alarmHour = hourOfDay;
					alarmMinute = minute;
					// Locale.US keeps the digits ASCII whatever the device locale. Example: 8 and
					// 5 show as "08:05".
					timeText.setText(String.format(Locale.US, "%02d", alarmHour) + ":" + String.format(Locale.US, "%02d", alarmMinute));
					prefs.edit().putInt("reminder_alarm_hour", alarmHour).apply();
					prefs.edit().putInt("reminder_alarm_minute", alarmMinute).apply();
					// Reschedules every enabled day so they all use the new time.
					if (alarmOn)
						scheduleAlarms();
				}
			},c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),true);
			tpd.setAccentColor(16587120);
			tpd.show(getSupportFragmentManager(),"timePickerDialog");
			return;
		case R.id.reminder_switch_btn:
			// The new value decides the branch: turning on schedules every enabled day, and
			// turning off cancels them before the image is swapped.
			this.alarmOn = (!this.alarmOn);
			if (this.alarmOn) {
				this.switchImage.setImageResource(R.drawable.switch_on);
				scheduleAlarms();
			} else {
				cancelAlarms();
				this.switchImage.setImageResource(R.drawable.switch_off);
			}
			this.prefs.edit().putBoolean("reminder_alarm_on", this.alarmOn).apply();
			return;		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_reminder_setting);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
		}
		prefs = PreferenceHelper.getPreferences();
		initTitleBar();
		timeText = findViewById(R.id.reminder_time_str);
		switchImage = findViewById(R.id.reminder_switch_btn);
		repeatButtons.add(findViewById(R.id.reminder_repeat_btn1));
		repeatButtons.add(findViewById(R.id.reminder_repeat_btn2));
		repeatButtons.add(findViewById(R.id.reminder_repeat_btn3));
		repeatButtons.add(findViewById(R.id.reminder_repeat_btn4));
		repeatButtons.add(findViewById(R.id.reminder_repeat_btn5));
		repeatButtons.add(findViewById(R.id.reminder_repeat_btn6));
		repeatButtons.add(findViewById(R.id.reminder_repeat_btn7));
		timeText.setOnClickListener(this);
		switchImage.setOnClickListener(this);
		for (View btn : repeatButtons) {
			btn.setOnClickListener(this);
		}
		// Settings are read after the listeners are attached but before anything that reads
		// repeatDays or the alarm fields.
		loadSettings();
		updateRepeatButtons();
		timeText.setText(String.format(Locale.US, "%02d", alarmHour) + ":" + String.format(Locale.US, "%02d", alarmMinute));
		if (alarmOn) {
			switchImage.setImageResource(R.drawable.switch_on);
		} else {
			switchImage.setImageResource(R.drawable.switch_off);
		}
		adContainer = findViewById(R.id.reminder_ad_container);
		adContainer.setVisibility(View.GONE);
	}

	/**
	 * One weekday: code is the character written back to preferences, enabled mirrors it as a
	 * boolean, and dayNumber is 1 to 7 by position in the stored string.
	 */
	private static class RepeatDay {
		public char code;
		public int dayNumber;
		public boolean enabled;

		public RepeatDay(boolean enabled, char code, int dayNumber) {
			this.enabled = enabled;
			this.code = code;
			this.dayNumber = dayNumber;
		}
	}
}
