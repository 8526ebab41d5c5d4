/*
 * Debug screen whose two buttons open debug activities: one builds an intent with
 * DebugSetActionTimesActivity.createIntent(…, 0), the other calls ReminderDebugActivity.start.
 */
package pedometer.step.stepcounter.steptracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import pedometer.step.stepcounter.steptracker.excercise.DebugSetActionTimesActivity;
import pedometer.step.stepcounter.steptracker.me.ReminderDebugActivity;
import pedometer.steps.stepcounter.steptracker.R;

public class DebugActivity extends BaseActivity {

    private void bindSetActionButton() {
        findViewById(R.id.set_action_repeatAndDuration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = DebugSetActionTimesActivity.createIntent(getApplicationContext(), 0);
                startActivity(intent);
            }
        });
    }

    private void bindReminderButton() {
        findViewById(R.id.see_reminder_notify_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderDebugActivity.start(DebugActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the bind methods run, because they look their buttons up
        // in it.
        setContentView(R.layout.activity_debug);
        bindSetActionButton();
        bindReminderButton();
    }

}
