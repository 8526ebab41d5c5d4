/*
 * Shows the user's saved workouts in a list and lets them add new ones through AddWorkoutDialog.
 * The list reads MyWorkoutList.items; refreshList reloads that shared list and notifies the
 * adapter, running on every resume and after each successful add. Adding is open for the first
 * workout, for premium users and for installs under 200 days old; otherwise the premium guide
 * dialog appears.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.dialog.AddWorkoutDialog;
import pedometer.step.stepcounter.steptracker.dialog.PremiumGuideDialog;
import pedometer.step.stepcounter.steptracker.workout.MyWorkoutList;
import pedometer.steps.stepcounter.steptracker.R;

public class MyWorkoutActivity extends BaseActivity  {
	private Context appContext;
	private MyWorkoutAdapter adapter;
	private RecyclerView listView;
	
	private TextView addButton;
	private LinearLayout tipLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workout);
        // setStatusBarColor exists from API 21, so older devices keep the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
         setupTitleBar();
        appContext = getApplication();
        listView = findViewById(R.id.my_workout_list);
        tipLayout = findViewById(R.id.add_workout_tip);

        listView.setLayoutManager(new LinearLayoutManager(appContext));
        // Reloaded before the adapter is built so the first frame already holds the stored
        // workouts; onResume reloads again right after.
        MyWorkoutList.reload();
        adapter = new MyWorkoutAdapter(MyWorkoutList.items);
        listView.setAdapter(adapter);
        
        setupAddButton();
    }

    public static final String ARG_ENTRY = "entry";
    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
     * added only then.
     */
    public static Intent createIntent(Context context, int entry) {
    	Intent intent = new Intent(context, MyWorkoutActivity.class);
    	intent.putExtra(ARG_ENTRY, entry);
    	if (!(context instanceof Activity)) {
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	}
    	return intent;
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void refreshList() {
		MyWorkoutList.reload();
		adapter.notifyDataSetChanged();
		// The tip is only hidden here: once a workout exists it goes away, and nothing in this
		// class shows it again.
		if(MyWorkoutList.items.size() > 0) {
			tipLayout.setVisibility(View.GONE);
		}
	}

	private void setupAddButton() {
		addButton = findViewById(R.id.my_workout_add_btn);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first workout is always allowed. Example: a non-premium user with one saved
				// workout, installed 250 days ago, gets PremiumGuideDialog instead.
				if(MyWorkoutList.items.size() == 0 || UserPrefs.getInstance(appContext).isPremiumUser() 
						|| AppUtils.isInstalledLessThanDays(200)) {
				    // The current workout count from UserPrefs goes to the dialog, whose add
				    // callback refreshes the list.
				    AddWorkoutDialog dialog = new AddWorkoutDialog(MyWorkoutActivity.this, new AddWorkoutDialog.OnWorkoutAddedListener() {
				        @Override
				        public void onAdded() {
				            refreshList();
				        }
				    }, UserPrefs.getInstance(appContext).getWorkoutCount());
				    dialog.show();
				} else {
					new PremiumGuideDialog(MyWorkoutActivity.this).show();
				}
			}
		});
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
        titleText.setText(getString(R.string.my_workout_title));
	}
	
    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }
    
}
