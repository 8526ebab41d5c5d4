/*
 * Debug screen with five options, each storing one integer (1, 2, 5, 0 or -1) under
 * debug_action_repeat_times in the global preferences and then closing. onCreate finds the option
 * views, gathers them into optionViews and binds each one to its value. The option whose value
 * matches the stored one starts out selected.
 */
package pedometer.step.stepcounter.steptracker.excercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.steps.stepcounter.steptracker.R;

public class DebugSetActionTimesActivity extends BaseActivity {
    private SharedPreferences prefs;
    private View repeatOneView;
    private View repeatTwoView;
    private View repeatFiveView;
    private View resetView;
    private View finishDirectlyView;

    private View[] optionViews;

    private void bindOption(final View button, final int times) {
        // A missing key reads as 0, so before any choice is made the reset option, which is bound
        // to 0, shows as selected.
        if (times == prefs.getInt("debug_action_repeat_times", 0)) {
            button.setSelected(true);
        } else {
            button.setSelected(false);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply queues the write without blocking, so finish() can follow at once.
                // Clearing all options before selecting this one leaves a single option marked.
                prefs.edit().putInt("debug_action_repeat_times", times).apply();
                clearSelection();
                button.setSelected(true);
                finish();
            }
        });
    }

    private void clearSelection() {
        for (View view : optionViews) {
            view.setSelected(false);
        }
    }

    /**
     * Puts the caller's value under the "entry" extra. Android requires FLAG_ACTIVITY_NEW_TASK to
     * start an activity from a context that is not an Activity, such as an application context.
     */
    public static Intent createIntent(Context context, int entry) {
        Intent intent = new Intent(context, DebugSetActionTimesActivity.class);
        intent.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_repeat_times);
        prefs = Prefs.getGlobalPrefs();

        repeatOneView = findViewById(R.id.repeat_1);
        repeatTwoView = findViewById(R.id.repeat_2);
        repeatFiveView = findViewById(R.id.repeat_5);
        resetView = findViewById(R.id.repeat_reset);
        finishDirectlyView = findViewById(R.id.go_finish_directly);

        // clearSelection walks this array, so a click on any option unselects all five.
        optionViews = new View[]{repeatOneView, repeatTwoView, repeatFiveView, resetView, finishDirectlyView,};

        bindOption(repeatOneView, 1);
        bindOption(repeatTwoView, 2);
        bindOption(repeatFiveView, 5);
        bindOption(resetView, 0);
        bindOption(finishDirectlyView, -1);
    }
}
