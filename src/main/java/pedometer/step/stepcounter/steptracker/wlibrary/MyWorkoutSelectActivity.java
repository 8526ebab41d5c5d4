/*
 * Screen that lists the library entries of one workout, picked by the workout_id extra, in a
 * vertical RecyclerView fed by WorkoutLibraryList and reloaded on every resume. A static reference
 * ties the screen to its newest instance: each onCreate finishes the one before. The title-bar
 * button flips isPreview, finishes this screen, and starts either the action-list preview for the
 * same workout or a fresh copy of this screen through the application context. The day-button bar
 * in the layout is hidden.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.log.Logger;
import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutDao;
import pedometer.step.stepcounter.steptracker.workout.WorkoutLibraryList;
import pedometer.steps.stepcounter.steptracker.R;

public class MyWorkoutSelectActivity extends BaseActivity {
    private WorkoutListAdapter adapter;
    private RelativeLayout dayBtnContainer;
    /**
     * Most recently created instance. It is set in onCreate and cleared in onDestroy, but only by
     * that same instance.
     */
    private static MyWorkoutSelectActivity instance;
    private int workoutId;
    private ImageView saveButton;
    private boolean isPreview=false;
    /**
     * Falls back to workout 1 when the extra is absent. It runs after setupTitleBar, which is fine
     * because the save listener reads workoutId only when the button is clicked.
     */
    private void readWorkoutId()
    {
        Intent intent=getIntent();
        workoutId=intent.getIntExtra("workout_id",1);
        Logger.log("devlog","workoutId =  "+workoutId);
    }
    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case.
     */
    public static Intent createIntent(Context context, int entry, int workoutId)
    {
        Intent i = new Intent(context, MyWorkoutSelectActivity.class);
        i.putExtra("entry", entry);
        i.putExtra("workout_id", workoutId);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return i;
    }
    private void refreshList()
    {
        WorkoutLibraryList.loadLibraries(workoutId);
        adapter.notifyDataSetChanged();
    }

    private void setupTitleBar()
    {
        View backButton = findViewById(R.id.title_bar_arrow);
        TextView titleView=findViewById(R.id.title_bar_text);
        saveButton=findViewById(R.id.title_bar_save);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText(getString(R.string.my_workout_list_select));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A fresh screen starts with isPreview false, so the first press sets it to true
               // and takes the preview branch.
               isPreview=!isPreview;
               MyWorkoutSelectActivity.this.finish();
               if(isPreview)
               {
                   // The preview is titled with the workout's name.
                   String name = null;
                   // Keeps the name of the last workout whose id matches. The name stays null when
                   // nothing matches.
                   for (WorkoutInfo workout : WorkoutDao.queryWorkouts()) {
                       if (workout.getWorkoutId() == workoutId) name = workout.getName();
                   }
                   Intent intent=MyWorkoutActionListActivity.createIntent(getApplicationContext(),workoutId,0,0,name,true);
                   getApplicationContext().startActivity(intent);

               }
               else
               {
                   // The application context is not an Activity, so createIntent adds
                   // FLAG_ACTIVITY_NEW_TASK, which this start requires.
                   Intent intent=MyWorkoutSelectActivity.createIntent(getApplicationContext(),0,workoutId);
                   getApplicationContext().startActivity(intent);

               }
            }
        });
        // Runs from onCreate while isPreview is still false, so the screen opens with the save
        // icon.
        if(isPreview)
        {
            saveButton.setImageResource(R.drawable.my_workout_eidt);
        }
        else
        {
            saveButton.setImageResource(R.drawable.my_workout_save);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workout_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
        // Only one instance of this screen is kept open at a time
        if (instance != null) {
            instance.finish();
        }
        instance = this;

        setupTitleBar();
        readWorkoutId();
        Application context = getApplication();

        RecyclerView listView = findViewById(R.id.library_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(linearLayoutManager);
        // Loads the list before the adapter is built over WorkoutLibraryList.items. onResume
        // follows right away and loads it again through refreshList.
        WorkoutLibraryList.loadLibraries(workoutId);
        adapter = new WorkoutListAdapter(WorkoutLibraryList.items);
        listView.setAdapter(adapter);
        dayBtnContainer = findViewById(R.id.day_btn_container);
        // The layout is shared with other screens. Here the day buttons are hidden.
        dayBtnContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference. The reference is
        // cleared only while it still points here, so the newer one is not lost.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }
}
