/*
 * Hosts the page for adding a reminder, whose list ReminderAddPresenter fills in the RecyclerView.
 * The activity registers with the default EventBus in onCreate and closes itself when a
 * ReminderChangedEvent arrives. In onDestroy it unregisters and releases the presenter.
 * setContentView runs before initView so that the presenter's list view can be found.
 */
package pedometer.step.stepcounter.steptracker.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.reminder.ReminderAddPresenter;
import pedometer.step.stepcounter.steptracker.reminder.ReminderChangedEvent;
import pedometer.steps.stepcounter.steptracker.R;

public class ReminderAddActivity extends BaseActivity {

    private ReminderAddPresenter presenter;

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
        setupTitleBar();
        // page content
        RecyclerView recyclerView = findViewById(R.id.reminder_add_page_recycler_view);
        // The presenter gets this activity and the list view; onDestroy calls release on it.
        presenter = new ReminderAddPresenter(this, recyclerView);
    }

    private void setupTitleBar() {
        View leftArrow = findViewById(R.id.title_bar_arrow);
        TextView title = findViewById(R.id.title_bar_text);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText(getString(R.string.reminder_add_title));
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ReminderAddActivity.class);
        // Starting an activity from a non-activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK; an activity context starts the page in its own task.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus requires the class to have a
        // @Subscribe method, which onEvent provides.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_reminder_add);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.release();
    }

    /**
     * Delivered on the main thread, so finish runs there. Any ReminderChangedEvent posted while
     * the screen is registered closes it, whatever sent the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReminderChangedEvent event) {
        finish();
    }

}
