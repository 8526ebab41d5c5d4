/*
 * Screen for one numbered day of a plan: the day's ExerciseAction group comes from ActionRegistry,
 * and whether it has items picks the layout. With actions, a RecyclerView shows one animated row
 * per action plus a footer, and tapping a row opens an info panel filled from PoseInfoLoader with
 * a video button. Back closes that panel before it leaves the screen. Without actions, a rest view
 * is shown whose button can move ExerciseHistory to the next day. The activity listens on EventBus
 * from onCreate to onDestroy and finishes on a FinishEvent.
 */
package pedometer.step.stepcounter.steptracker.wlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.action.ActionRegistry;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.excercise.FinishEvent;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.video.VideoAdManager;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.steps.stepcounter.steptracker.R;

public class PartActivity extends BaseActivity {

    private ActionAdapter actionAdapter;
    private ActionKind actionGroup;
    /**
     * One-based day number taken from the intent, defaulting to 1. It keys ActionRegistry and the
     * rest-day comparison with ExerciseHistory.
     */
    private int day;
    private View backButton;
    private TextView infoTitle;
    private TextView infoDesc;
    /**
     * Set by readIntent. It gates the disable-day dialog, the rest button's behavior and
     * startRest.
     */
    private boolean fromSession;
    private View translateButton;
    private View videoButton;
    private RecyclerView listView;

    /**
     * Looked up only on days with actions, so it stays null on rest days. Both back paths account
     * for this.
     */
    private View infoPanel;
    private LayoutInflater inflater;

    private ActionView infoActionView;
    private ImageView muscleImage;
    private String title;
    /**
     * Builds a new dialog on each call. Only its button records the shown flag, so dismissing it
     * any other way leaves the preference unset and the dialog can appear again.
     */
    private void showDisableDayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_disable_day, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.disable_tip_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveDisableDayDialogShown();
            }
        });
        dialog.show();
    }

    /**
     * title is null when the extra is missing. fromSession is set to true on every launch,
     * whatever the intent holds.
     */
    private void readIntent() {
        Intent intent = getIntent();
        day = intent.getIntExtra("day",1);
        title=intent.getStringExtra("title");
        fromSession = true;

    }

    public static Intent createIntent(Context context, int entry, int day, String title) {
        Intent i = new Intent(context, PartActivity.class);
        i.putExtra("entry", entry);
        i.putExtra("day", day);
        i.putExtra("title",title);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return i;
    }


    /**
     * Reverses showAction: it closes the video popup, hides the panel and stops its animation. The
     * panel keeps its last contents until the next showAction.
     */
    private void closeInfo() {
        VideoPopupManager.getInstance(this).onCloseClicked();
        infoPanel.setVisibility(View.INVISIBLE);
        infoActionView.stop();

    }

    // A day without actions is a rest day
    private boolean hasAction() {
        return actionGroup.getItems() != null;
    }

    private void loadAction() {
        // Must run before any hasAction call, because hasAction reads actionGroup directly.
        actionGroup = ActionRegistry.getAction(day);
    }


    @Override
    public void onBackPressed() {
        // hasAction is checked first because infoPanel is null on rest days. On action days, a
        // visible panel is closed instead of leaving the screen.
        if (hasAction() && infoPanel.getVisibility() == View.VISIBLE) {
            closeInfo();
            return;
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDayActivityEvent(FinishEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a FinishEvent can arrive at any point
        // in the activity's life.
        EventBus.getDefault().register(this);
        // Order matters: day must be read before loadAction, and actionGroup must be loaded before
        // hasAction picks the layout.
        readIntent();
        loadAction();
        inflater = LayoutInflater.from(this);
        if (hasAction()) {
            setContentView(R.layout.activity_library);
        } else {
            setContentView(R.layout.activity_day_rest);
        }
        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);
        if (hasAction()) {
            setupList();
            setupExtras();
            showDisableDialogIfNeeded();
            initInfoViews();
        } else {
            setupRestView();
            showDisableDialogIfNeeded();
            startRest();
        }
        setupTitleBar();
        // poseHelper is assigned last. Rows and the info panel read it only when they are bound or
        // tapped, which happens after onCreate returns.
        poseHelper = new PoseInfoLoader(this);
    }

    private void initInfoViews() {
        infoPanel = findViewById(R.id.library_action_info);
        infoActionView = findViewById(R.id.info_action_view);
        infoTitle = findViewById(R.id.info_action_title);
        infoDesc = findViewById(R.id.info_action_desc);
        translateButton = findViewById(R.id.info_action_translate_btn);
        muscleImage = findViewById(R.id.info_action_muscle);
        videoButton = findViewById(R.id.info_action_video_btn);

        infoPanel.setVisibility(View.INVISIBLE);
    }

    private void showDisableDialogIfNeeded() {
        // Shows the dialog only outside a session, and only until its button has been pressed
        // once.
        if (!fromSession && !isDisableDayDialogShown()) {
            showDisableDayDialog();
        }
    }

    private void setupExtras() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the same popup call as closeInfo, so a playing video closes whenever the screen
        // pauses. The info panel itself stays visible.
        VideoPopupManager.getInstance(this).onCloseClicked();

    }

    private void setupList() {
        listView = findViewById(R.id.library_list);
        actionAdapter = new ActionAdapter();
        listView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        listView.setAdapter(actionAdapter);
    }

    private void setupRestView() {
        View btn = findViewById(R.id.rest_continue_btn);
        // The button's activated state mirrors fromSession.
        btn.setActivated(fromSession);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSession == true) {
                    ExerciseHistory history = ExerciseHistory.getInstance();
                    // day is one-based and the history index is zero-based. For day 3, the history
                    // advances only when its current index is 2, so reopening another rest day
                    // does not move the plan forward.
                    if (history.getCurrDayIndex() == day - 1) {
                        history.advanceToNextDay();
                    }

                    finish();
                } else {
                    showDisableDayDialog();
                }
            }
        });
    }

    private void startRest() {
        // Starts rest tracking in ExerciseHistory only for a rest day reached from a session.
        if (fromSession && !hasAction()) {
            ExerciseHistory.getInstance().startRest();
        }
    }

    public boolean isDisableDayDialogShown() {
        // Global preference shared across all days. It stays false until saveDisableDayDialogShown
        // writes true.
        return Prefs.getGlobalPrefs().getBoolean("disabled_day_dialog_shown", false);
    }

    private void setupTitleBar() {
        backButton = findViewById(R.id.title_bar_arrow);
        TextView titleView=findViewById(R.id.title_bar_text);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers rest days, where initInfoViews never ran.
                if (infoPanel != null && infoPanel.getVisibility() == View.VISIBLE) {
                    closeInfo();
                } else {
                    onBackPressed();
                }
            }
        });
        titleView.setText(title);
    }

    /**
     * Fills the single shared info panel for the tapped action, using its action id for the title,
     * description, muscle image and video URL. It also starts the pose animation that closeInfo
     * stops.
     */
    private void showAction(final ExerciseAction action) {
        infoPanel.setVisibility(View.VISIBLE);
        infoActionView.setActionPoseResIds(action.getActionImages());
        infoActionView.start();
        infoTitle.setText(poseHelper.getSubtitle(action.getActionId()));
        infoDesc.setText(poseHelper.getDesc(action.getActionId()));
        muscleImage.setImageResource(poseHelper.getMuscleResId(action.getActionId()));
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video plays only when VideoAdManager reports it available. Otherwise a video
                // is requested.
                if(VideoAdManager.isVideoAvailable())
                {
                    VideoPopupManager.getInstance(PartActivity.this).playVideo(poseHelper.getVideoUrl(action.getActionId()), false);
                    VideoPopupManager.getInstance(PartActivity.this).loadAd();
                }
                else
                {
                    VideoAdManager.requestVideo(PartActivity.this);
                }

            }
        });
        prepareAction(action);

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void prepareAction(ExerciseAction action) {
    }

    private PoseInfoLoader poseHelper;

    private void saveDisableDayDialogShown() {
        // apply writes in the background, but later reads through the same preferences see true at
        // once.
        Prefs.getGlobalPrefs().edit().putBoolean("disabled_day_dialog_shown", true).apply();
    }

    /**
     * Holder for the single footer row. It binds no data.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ActionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ActionView actionView;
        private TextView countView;

        ActionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            countView = itemView.findViewById(R.id.item_action_count);
            actionView = itemView.findViewById(R.id.item_action_view);
        }

        /**
         * position must be below the item count. onBindViewHolder never passes the footer position
         * here.
         */
        private ExerciseAction getAction(int position) {
            return actionGroup.getItems()[position];
        }

        void bind(int position) {
            final ExerciseAction action = getAction(position);
            titleView.setText(poseHelper.getSubtitle(action.getActionId()));
            // The count text is built from the whole group and the position, not from the action
            // alone.
            countView.setText(ActionKind.describeUnit(actionGroup, position));
            actionView.setActionPoseResIds(action.getActionImages());
            // Stopping before starting restarts the animation when a recycled holder is bound to
            // another action.
            actionView.stop();
            actionView.start();
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAction(action);
                }
            });
        }
    }

    // Lists the day's actions followed by a single footer row
    private class ActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Read once, when setupList creates the adapter. For example, with 5 actions getItemCount
         * returns 6, and position 5 is the footer with view type 1.
         */
        private final int itemCount = actionGroup.getItems().length;

        public ActionAdapter() {
        }

        private boolean isFooterPosition(int position) {
            return (position == itemCount);
        }

        @Override
        public int getItemCount() {
            return itemCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return isFooterPosition(position) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Non-footer positions have view type 0, so their holder is always an
            // ActionViewHolder. The footer needs no binding.
            if (!isFooterPosition(position)) {
                ((ActionViewHolder) holder).bind(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates an action row. Any other type gets the footer layout.
            if (viewType == 0) {
                View itemViewContent = inflater.inflate(R.layout.activity_library_item, parent, false);
                return new ActionViewHolder(itemViewContent);
            } else {
                View itemViewDayContent = inflater.inflate(R.layout.activity_day_footer, parent, false);
                return new FooterViewHolder(itemViewDayContent);
            }
        }
    }
}
