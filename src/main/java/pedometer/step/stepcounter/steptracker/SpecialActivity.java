/*
 * Shows one special workout, chosen by the day id in the launching intent. The screen has a header
 * with title, description and banner, a list of its exercises with animated poses and a trailing
 * footer row, and start and restart buttons. Tapping an exercise opens an info panel over the list
 * with its animation, texts, muscle image and a video button. Back and the title arrow close that
 * panel before they leave the screen. onCreate must read the day id and load the actions before
 * building the list, because the adapter sizes itself from them. A FinishEvent closes the screen,
 * and leaving may show a full-screen ad.
 */
package pedometer.step.stepcounter.steptracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.action.ActionRegistry;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.TT.FullScreenAdManager;
import pedometer.step.stepcounter.steptracker.dialog.RewardAdDialog;
import pedometer.step.stepcounter.steptracker.excercise.FinishEvent;
import pedometer.step.stepcounter.steptracker.excercise.history.ExerciseHistory;
import pedometer.step.stepcounter.steptracker.excercise.special.SpecialExerciseActivity;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.video.VideoAdManager;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.steps.stepcounter.steptracker.R;

public class SpecialActivity extends BaseActivity {
  // Ad related variables
  public static FullScreenAdManager adManager;
  /**
   * Set true by the dialog's watch button and false by its close button.
   */
  boolean dialogConfirmed;
  /**
   * Part of both button gates: while it is false, a button may show the ad dialog instead of
   * opening the workout.
   */
  boolean adSkipped;

  // UI Components
  private FrameLayout adContainer;
  private TextView startButtonText;
  private View startButton;

  // Data
  private boolean restartRequested;
  /**
   * Loaded from ActionRegistry for dayId; the adapter and the item holders read its items and
   * their units.
   */
  private ActionKind actions;
  private int dayId;

  /**
   * Needs actions loaded first, because the adapter's constructor reads the item count from them.
   */
  private void setupRecycler() {
    dayRecycler = findViewById(R.id.day_recycler_view);
    adapter = new ActionAdapter();
    dayRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    dayRecycler.setAdapter(adapter);
  }

  /**
   * Runs from onCreate and again from onResume, so the buttons show progress saved while the
   * workout was open; each run replaces the earlier click listeners.
   */
  private void setupButtons() {
    startButton = findViewById(R.id.day_start_btn);
    restartButton = findViewById(R.id.day_restart_btn);

    // A saved action index above 0 means a workout was left part way, so restart appears and start
    // reads as continue.
    if (ExerciseHistory.getInstance().getActionIndex(dayId) > 0) {
      restartButton.setVisibility(View.VISIBLE);
      startButtonText.setText(R.string.continue_workout);
    }
    // 使用开始按钮
    startButton.setActivated(true);

    // Start leaves the stored action index as it is, unlike restart.
    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        restartRequested = false;
        Intent intent = SpecialExerciseActivity.newIntent(getApplicationContext(), dayId, 0);
        // The ad dialog shows only for days outside the free set in shouldShowAd, while no ad was
        // skipped, ads are not removed and the app was installed more than 200 days ago; in every
        // other case the workout opens at once.
        if (shouldShowAd(dayId) && !adSkipped && !pedometer.step.stepcounter.steptracker.base.AdConfig.hasRemovedAds(SpecialActivity.this) && pedometer.step.stepcounter.steptracker.base.AppUtils.isInstalledMoreThanDays(200)) {
          showAdDialog();
        } else {
          startActivity(intent);
        }
      }
    });

    restartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        restartRequested = true;
        Intent intent = SpecialExerciseActivity.newIntent(getApplicationContext(), dayId, 0);
        if (shouldShowAd(dayId) && !adSkipped && !pedometer.step.stepcounter.steptracker.base.AdConfig.hasRemovedAds(SpecialActivity.this) && pedometer.step.stepcounter.steptracker.base.AppUtils.isInstalledMoreThanDays(200)) {
          showAdDialog();
        } else {
          // Restart sets the saved index back to 0 before opening, so the workout begins at the
          // first action; on the ad path the index is left unchanged.
          ExerciseHistory.getInstance().setActionIndex(dayId, 0);
          startActivity(intent);
        }
      }
    });
  }

  private void setupTitleBar() {
    findViewById(R.id.title_bar_arrow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The arrow acts like back: it first closes an open info panel.
        if (actionInfoPanel != null && actionInfoPanel.getVisibility() == View.VISIBLE) {
          hideActionInfo();
        } else {
          onBackPressed();
        }
      }
    });

    titleBarAlphaView = findViewById(R.id.title_bar_change_alpha);

    View titleBar = findViewById(R.id.title_bar_container);
    View titleBar2 = findViewById(R.id.title_bar_container2);
    StatusBarUtils.fitStatusBar(titleBar);
    StatusBarUtils.fitStatusBar(titleBar2);

    // With factor 2 the curve is fraction to the fourth power, so the bar stays nearly clear until
    // the header is mostly collapsed.
    final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);

    AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Returning early keeps the bar opaque while the panel is open, and leaves titleAlpha at
        // its value from before the panel opened, which hideActionInfo restores.
        if (actionInfoPanel.getVisibility() == View.VISIBLE) return;

        int height = appBarLayout.getHeight();
        // offset is 0 when expanded and negative while scrolled up; for example, -300 on a 600 px
        // bar gives a fraction of 0.5 and an alpha of 0.5^4 = 0.0625.
        float fraction = 1f * Math.abs(offset) / height;
        float alpha = interpolator.getInterpolation(fraction);
        titleAlpha = alpha;
        titleBarAlphaView.setAlpha(alpha);
      }
    });

    TextView titleText = findViewById(R.id.title_bar_text);
    TextView headTitle = findViewById(R.id.special_head_title);
    TextView headDesc = findViewById(R.id.special_head_desc);
    ImageView headImageView = findViewById(R.id.special_head_image);

    titleText.setText(getDayTitleRes());
    headTitle.setText(getDayTitleRes());
    headDesc.setText(getDayDescRes());
    headImageView.setImageResource(getBannerRes());
  }

  /**
   * Forces the title bar opaque while the panel covers the list, and fills the panel from
   * poseProvider for this action's id.
   */
  private void showActionInfo(final ExerciseAction action) {
    titleBarAlphaView.setAlpha(1f);
    actionInfoPanel.setVisibility(View.VISIBLE);
    actionView.setActionPoseResIds(action.getActionImages());
    actionView.start();
    actionTitle.setText(poseProvider.getTitle(action.getActionId()));
    actionDesc.setText(poseProvider.getDesc(action.getActionId()));
    actionMuscle.setImageResource(poseProvider.getMuscleResId(action.getActionId()));

    actionVideoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With a video ready it plays it, clears the ad container and loads an ad; otherwise it
        // asks VideoAdManager for one.
        if (VideoAdManager.isVideoAvailable()) {
          VideoPopupManager.getInstance(SpecialActivity.this).playVideo(poseProvider.getVideoUrl(action.getActionId()), false);
          adContainer.removeAllViews();
          VideoPopupManager.getInstance(SpecialActivity.this).loadAd();
        } else {
          VideoAdManager.requestVideo(SpecialActivity.this);
        }
      }
    });

    onActionShown(action);

    actionTranslateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  private void readDayId() {
    // When the extra is absent the day falls back to KIND_1001.
    dayId = getIntent().getIntExtra(DAY_ID, ActionKind.KIND_1001.getId());
  }

  /**
   * Maps only KIND_101 to KIND_105 and throws IllegalStateException for any other id;
   * setupTitleBar calls it during onCreate.
   */
  private int getDayDescRes() {
    if (dayId == ActionKind.KIND_103.getId()) {
      return R.string.special_abs_desc;
    } else if (dayId == ActionKind.KIND_104.getId()) {
      return R.string.special_office_stretch_desc;
    } else if (dayId == ActionKind.KIND_101.getId()) {
      return R.string.special_morning_stretch_desc;
    } else if (dayId == ActionKind.KIND_102.getId()) {
      return R.string.special_bedtime_stretch_desc;
    } else if (dayId == ActionKind.KIND_105.getId()) {
      return R.string.special_knee_protect_desc;
    } else {
      throw new IllegalStateException("wrong dayId:" + dayId);
    }
  }

  private static final String DAY_ID = "day";

  public static final String ENTRY = "entry";

  /**
   * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
   * it is added only in that case.
   */
  public static Intent createIntent(Context context, int entry, int day_id) {
    Intent intent = new Intent(context, SpecialActivity.class);
    intent.putExtra(ENTRY, entry);
    intent.putExtra(DAY_ID, day_id);

    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }

  /**
   * Unlike the title and description, this mapping also covers KIND_1002.
   */
  private int getBannerRes() {
    if (dayId == ActionKind.KIND_103.getId()) {
      return R.drawable.banner_full_body;
    } else if (dayId == ActionKind.KIND_104.getId()) {
      return R.drawable.banner_leg_stretch;
    } else if (dayId == ActionKind.KIND_101.getId()) {
      return R.drawable.banner_morning_stretch;
    } else if (dayId == ActionKind.KIND_102.getId()) {
      return R.drawable.banner_full_body;
    } else if (dayId == ActionKind.KIND_1002.getId()) {
      return R.drawable.leg_workout;
    } else if (dayId == ActionKind.KIND_105.getId()) {
      return R.drawable.banner_knee_pain;
    } else {
      throw new IllegalStateException("wrong dayId:" + dayId);
    }
  }

  private int getDayTitleRes() {
    if (dayId == ActionKind.KIND_103.getId()) {
      return R.string.special_full_body_stretch_yoga;
    } else if (dayId == ActionKind.KIND_104.getId()) {
      return R.string.special_office_stretch;
    } else if (dayId == ActionKind.KIND_101.getId()) {
      return R.string.special_morning_stretch;
    } else if (dayId == ActionKind.KIND_102.getId()) {
      return R.string.special_bedtime_stretch;
    } else if (dayId == ActionKind.KIND_105.getId()) {
      return R.string.special_knee_protect;
    } else {
      throw new IllegalStateException("wrong dayId:" + dayId);
    }
  }

  /**
   * Also stops any playing video popup and the panel's pose animation.
   */
  private void hideActionInfo() {
    VideoPopupManager.getInstance(this).onCloseClicked();
    actionInfoPanel.setVisibility(View.INVISIBLE);
    titleBarAlphaView.setAlpha(titleAlpha);
    actionView.stop();
  }

  private RewardAdDialog dialog;

  /**
   * Each call makes a new dialog, and onDestroy dismisses only the latest one; the watch button
   * only records the choice, while close records it and dismisses.
   */
  private void showAdDialog() {
    dialog = new RewardAdDialog(SpecialActivity.this);
    dialog.show();
    dialog.watchVideoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogConfirmed = true;
      }
    });

    dialog.closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogConfirmed = false;
        dialog.dismiss();
      }
    });
  }

  /**
   * Days KIND_1001, KIND_1002 and KIND_1005 never get the ad dialog.
   */
  private boolean shouldShowAd(int dayId) {
    return dayId != ActionKind.KIND_1001.getId() && dayId != ActionKind.KIND_1002.getId()
        && dayId != ActionKind.KIND_1005.getId();
  }

  private void loadActions() {
    actions = ActionRegistry.getAction(dayId);
  }

  private void initActionInfoViews() {
    actionInfoPanel = findViewById(R.id.day_action_info);
    actionView = findViewById(R.id.info_action_view);
    actionTitle = findViewById(R.id.info_action_title);
    actionDesc = findViewById(R.id.info_action_desc);
    actionTranslateButton = findViewById(R.id.info_action_translate_btn);
    actionMuscle = findViewById(R.id.info_action_muscle);
    actionVideoButton = findViewById(R.id.info_action_video_btn);
    adContainer = findViewById(R.id.ad_view_container);
    // Starts hidden; whether this panel is visible decides what back, the arrow and the scroll
    // listener do.
    actionInfoPanel.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onBackPressed() {
    if (actionInfoPanel.getVisibility() == View.VISIBLE) {
      hideActionInfo();
      return;
    }
    // The interstitial shows only if a manager exists and its cooldown has passed; the screen goes
    // back either way.
    if (adManager != null && AppUtils.isInterstitialCooldownOver(this)) {
      adManager.showAd(this);
    }

    super.onBackPressed();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCloseDayActivityEvent(FinishEvent finishEvent) {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering lets FinishEvent close this screen; onDestroy unregisters.
    EventBus.getDefault().register(this);

    // The day id and its actions must be ready before setupRecycler builds the adapter and
    // setupTitleBar picks its texts.
    readDayId();
    loadActions();

    // 初始化广告
    adManager = new FullScreenAdManager(this, AdConfig.adSlotIdD);
    // The static field is replaced on each create and cleared in onDestroy.
    adManager.loadAd();

    inflater = LayoutInflater.from(this);
    adSkipped = false;
    if (StatusBarUtils.isTranslucentStatusSupported()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    setContentView(R.layout.activity_special);

    startButtonText = findViewById(R.id.day_start_btn);
    setupRecycler();
    initHeader();
    setupButtons();
    // Must run before setupTitleBar, whose arrow and scroll listener read actionInfoPanel.
    initActionInfoViews();
    setupTitleBar();

    // Rows and the info panel read poseProvider when they bind or open, not during onCreate.
    poseProvider = new PoseInfoLoader(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (dialog != null) {
      dialog.dismiss();
    }
    // The static manager holds this screen, so it goes with it.
    adManager = null;
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Leaving the screen closes any video popup.
    VideoPopupManager.getInstance(this).onCloseClicked();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs again so a workout left part way shows continue and restart when the user returns.
    setupButtons();
  }

  /**
   * Holds the footer row, which binds no data.
   */
  private class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
      super(itemView);
    }
  }

  private class ItemViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView countView;
    private ActionView itemActionView;

    ItemViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.item_title);
      countView = itemView.findViewById(R.id.item_action_count);
      itemActionView = itemView.findViewById(R.id.item_action_view);
    }

    /**
     * position must be below the number of actions; the footer never reaches here because
     * onBindViewHolder returns early for it.
     */
    private ExerciseAction getAction(int position) {
      return actions.getItems()[position];
    }

    void bind(int position) {
      final ExerciseAction action = getAction(position);
      titleView.setText(poseProvider.getTitle(action.getActionId()));

      // Builds the count or duration text from the workout and the row position.
      String text = ActionKind.describeUnit(actions, position);
      countView.setText(text);

      itemActionView.setActionPoseResIds(action.getActionImages());
      // Stopping before start restarts the animation on a recycled row with the new poses.
      itemActionView.stop();
      itemActionView.start();

      this.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showActionInfo(action);
        }
      });
    }
  }

  /**
   * Lists every action and then one footer: there is one row per action plus one, with view type 0
   * for actions and 1 for the footer. For example, 8 actions give 9 rows with the footer at
   * position 8.
   */
  private class ActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int actionCount;

    public ActionAdapter() {
      // The count is fixed at construction, so later changes to actions do not resize the list.
      actionCount = actions.getItems().length;
    }

    private boolean isFooter(int position) {
      return position == actionCount;
    }

    @Override
    public int getItemCount() {
      return actionCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
      if (isFooter(position)) {
        return 1;
      }
      return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (isFooter(position)) {
        return;
      }
      ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == 0) {
        View itemView = inflater.inflate(R.layout.activity_day_item, parent, false);
        return new ItemViewHolder(itemView);
      } else {
        View itemView = inflater.inflate(R.layout.activity_day_footer, parent, false);
        return new FooterViewHolder(itemView);
      }
    }
  }

  /**
   * Set in onCreate and used by onCreateViewHolder to inflate rows.
   */
  private LayoutInflater inflater;

  private RecyclerView dayRecycler;
  private ActionAdapter adapter;
  private View restartButton;
  private View actionInfoPanel;
  private ActionView actionView;
  private TextView actionTitle;
  private TextView actionDesc;
  private ImageView actionMuscle;
  private View actionVideoButton;
  private View actionTranslateButton;
  private PoseInfoLoader poseProvider;
  private View titleBarAlphaView;
  /**
   * The last alpha from the scroll listener, restored when the info panel closes.
   */
  private float titleAlpha;

  private void initHeader() {

  }

  private void onActionShown(ExerciseAction action) {

  }
}
