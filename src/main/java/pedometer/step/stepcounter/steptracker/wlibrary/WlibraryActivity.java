/*
 * Library screen that shows WorkoutFragmentList.items in a vertical RecyclerView under a title bar
 * whose arrow acts as back. The items are loaded in onCreate before the adapter is built over
 * them. They are loaded again with a full adapter refresh in onResume.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.workout.WorkoutFragmentList;
import pedometer.steps.stepcounter.steptracker.R;

public class WlibraryActivity extends BaseActivity {
    private WorkoutLibraryAdapter adapter;
    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, since starting an activity
     * from such a context requires it.
     */
    public static Intent createIntent(Context context, int entry)
    {
        Intent i = new Intent(context, WlibraryActivity.class);
        i.putExtra("entry", entry);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return i;
    }
    private void refreshList()
    {
        // Reloads the items and redraws every row. It runs on each resume, including right after
        // onCreate, so the first start loads twice.
        WorkoutFragmentList.loadItems();
        adapter.notifyDataSetChanged();
    }

    private void setupTitleBar()
    {
        View backButton = findViewById(R.id.title_bar_arrow);
        TextView titleView=findViewById(R.id.title_bar_text);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText(getString(R.string.library_title));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // Window.setStatusBarColor exists only from Lollipop onward, so older versions keep the
        // default status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_purple));
        }
        setupTitleBar();
        Application context = getApplication();

        RecyclerView listView = findViewById(R.id.library_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(linearLayoutManager);
        WorkoutFragmentList.loadItems();
        adapter = new WorkoutLibraryAdapter(WorkoutFragmentList.items);
        listView.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }
}
