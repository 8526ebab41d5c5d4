/*
 * Shows a debug screen where a long press on each of seven rows posts the matching reminder
 * notification right away. onCreate pairs the i-th view id from getDebugItemIds with the i-th id
 * from NotificationFactory.getReminderIds and looks up its ReminderItem once. On a long press it
 * hands that item to the ReminderNotifier instance.
 */
package pedometer.step.stepcounter.steptracker.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.reminder.notification.NotificationFactory;
import pedometer.step.stepcounter.steptracker.reminder.notification.ReminderNotifier;
import pedometer.step.stepcounter.steptracker.reminder.notification.ReminderItem;
import pedometer.steps.stepcounter.steptracker.R;

public class ReminderDebugActivity extends BaseActivity {

    private ReminderNotifier notifier;

    /**
     * The order must follow NotificationFactory.getReminderIds, since onCreate pairs the two by
     * index; that list needs at least seven entries, or get(i) throws IndexOutOfBoundsException.
     */
    private int[] getDebugItemIds() {
        return new int[]{
                R.id.debug_item_daily_workout,
                R.id.debug_item_drink_water,
                R.id.debug_item_morning_warmup,
                R.id.debug_item_yoga,
                R.id.debug_item_abs_workout,
                R.id.debug_item_leg_workout,
                R.id.debug_item_take_a_walk
        };
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ReminderDebugActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_reminder);
        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);

        // Kept in a field so each long-press listener uses the instance returned by getInstance.
        this.notifier = ReminderNotifier.getInstance();

        List<Integer> allReminderIds = NotificationFactory.getReminderIds();
        int[] itemIds = this.getDebugItemIds();
        for (int i = 0; i < itemIds.length; i++) {
            View view = findViewById(itemIds[i]);
            // Declared final so the anonymous listener can capture it; the item is resolved once
            // here, not on each press.
            final ReminderItem item = NotificationFactory.getReminderItem(allReminderIds.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    notifier.show(getApplicationContext(), item);
                    Toast.makeText(ReminderDebugActivity.this, "notification", Toast.LENGTH_SHORT).show();
                    // Returning true marks the long press as handled, so the click listener is not
                    // called after it.
                    return true;
                }
            });
        }
    }
}
