/*
 * Hosts the weight tracker screen as a single fragment. onCreate inflates the layout, tints the
 * status bar, wires the title bar and then places a PersonalFragment into
 * weight_tracker_container.
 */
package pedometer.step.stepcounter.steptracker.weightTracker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.PersonalFragment;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.steps.stepcounter.steptracker.R;

/**
 * The weight tracker: a title bar, whose back arrow behaves like the system back key, over
 * PersonalFragment.
 */
public class WeightTrackerActivity extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_tracker);
        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);
        setupTitleBar();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one it already held, and replacing again would discard it for a new
        // instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.weight_tracker_container, new PersonalFragment()).commit();
        }
    }
    private void setupTitleBar() {
        View backBtn = findViewById(R.id.title_bar_arrow);
        TextView titleText = findViewById(R.id.title_bar_text);
        
        backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			} 
        });
        titleText.setText(R.string.weight_tracker);
    }
	
}
