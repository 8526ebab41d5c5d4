/*
 * Shows the list of step reminders through a ReminderListPresenter bound to a RecyclerView, with a
 * button that opens the screen for adding a reminder. onCreate subscribes to the EventBus, sets
 * every ReminderConfig to mode 2 and saves it, and then builds the views and the presenter. Each
 * ReminderChangedEvent that arrives on the main thread is passed to the presenter, and onDestroy
 * detaches the presenter and ends the subscription.
 */
package pedometer.step.stepcounter.steptracker.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.reminder.ReminderChangedEvent;
import pedometer.step.stepcounter.steptracker.reminder.ReminderConfig;
import pedometer.step.stepcounter.steptracker.reminder.ReminderListPresenter;
import pedometer.step.stepcounter.steptracker.reminder.ReminderManager;
import pedometer.steps.stepcounter.steptracker.R;

public class ReminderSettingActivityV2 extends BaseActivity {

    private ReminderManager reminderModel;
    private ReminderListPresenter presenter;

    private View addButton;
    private ViewGroup adContainer;

    private void initViews(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }

        initTitleBar();

        RecyclerView recyclerView = findViewById(R.id.reminder_recycler_view);
        adContainer = findViewById(R.id.reminder_ad_container);
        adContainer.setVisibility(View.GONE);

        addButton = findViewById(R.id.reminder_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the application context rather than this activity.
                ReminderAddActivity.start(getApplicationContext());
            }
        });
        // Built after the RecyclerView lookup and after the configs are saved in onCreate, so the
        // presenter starts from the updated configs.
        presenter = new ReminderListPresenter(this, recyclerView);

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

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
     * Activity, such as a service or the application.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReminderSettingActivityV2.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike GONE.
     */
    public void hideAddButton(){
        addButton.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription starts before initViews creates presenter. onEvent relies on no event
        // arriving before initViews has run.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_reminder_setting_v2);
        reminderModel = new ReminderManager();

        // These are shared static configs, so the changes are seen everywhere they are used. The
        // ReminderManager above has read the stored configs into them, so every creation of this
        // screen sets all six to mode 2 and saves them back with the user's time, days and on/off.
        ReminderConfig firstReminder = ReminderConfig.FIRST_REMINDER;
        firstReminder.setMode(2);
        ReminderConfig secondReminder = ReminderConfig.SECOND_REMINDER;
        secondReminder.setMode(2);
        ReminderConfig thirdReminder = ReminderConfig.THIRD_REMINDER;
        thirdReminder.setMode(2);
        ReminderConfig fourthReminder = ReminderConfig.FOURTH_REMINDER;
        fourthReminder.setMode(2);
        ReminderConfig fifthReminder = ReminderConfig.FIFTH_REMINDER;
        fifthReminder.setMode(2);
        ReminderConfig sixthReminder = ReminderConfig.SIXTH_REMINDER;
        sixthReminder.setMode(2);

        reminderModel.saveReminder(firstReminder);
        reminderModel.saveReminder(secondReminder);
        reminderModel.saveReminder(thirdReminder);
        reminderModel.saveReminder(fourthReminder);
        reminderModel.saveReminder(fifthReminder);
        reminderModel.saveReminder(sixthReminder);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released before the subscription ends, so an event dispatched in
        // between would reach a presenter that is already detached.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReminderChangedEvent event){
        presenter.updateReminder(event.getReminder());
    }
}
