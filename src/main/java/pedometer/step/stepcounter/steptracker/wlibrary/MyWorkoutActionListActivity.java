/*
 * Lists the actions that ActionRegistry returns for the day extra and lets the user pick and size
 * them for a workout, or, in preview mode, shows only the actions already saved for that workout.
 * loadActions picks the source by mode: in edit mode every action of the entry, paired with counts
 * read from WorkoutActionDao, and in preview the workout's saved rows. Row clicks write to
 * WorkoutActionDao and mirror the new count into the in-memory durations so a rebind shows it.
 * onResume reloads and rebuilds the list on every return, and an EventBus FinishEvent closes the
 * screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.action.ActionFactory;
import pedometer.step.stepcounter.steptracker.action.ActionKind;
import pedometer.step.stepcounter.steptracker.action.ActionRegistry;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.MainThreadHelper;
import pedometer.step.stepcounter.steptracker.base.UserPrefs;
import pedometer.step.stepcounter.steptracker.data.Prefs;
import pedometer.step.stepcounter.steptracker.p.repository.WorkoutActionDao;
import pedometer.step.stepcounter.steptracker.dialog.PremiumGuideDialog;
import pedometer.step.stepcounter.steptracker.excercise.FinishEvent;
import pedometer.step.stepcounter.steptracker.pose.PoseInfoLoader;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.step.stepcounter.steptracker.wlibrary.excercise.MyWorkoutExerciseActivity;
import pedometer.steps.stepcounter.steptracker.R;
import common.util.log.Logger;

public class MyWorkoutActionListActivity extends BaseActivity {
	/**
	 * Reassigned by every loadActions call; the adapter and each row read items and durations from
	 * it, and the click handlers write new counts into its durations array.
	 */
	private ActionKind workout;
	private RecyclerView libraryList;
	private ActionListAdapter adapter;
	private LayoutInflater inflater;
	private View libraryActionInfo;
	private View backButton;
	private ActionView actionView;
	private ImageView saveButton;
	private String title;
	private View dayStartButton;

	private int day;
	private boolean isPreview = false ; 
	private int workoutId = 1 ;
	private RelativeLayout dayBtnContainer;
	// 0 means the action is not saved for this workout; one entry a row, sized by loadActions
	private int [] actionCounts;
	
	
    private boolean intentLoaded;
    private PoseInfoLoader poseHelper;
	
	
	private class EmptyFooterHolder extends RecyclerView.ViewHolder {
		public EmptyFooterHolder(View itemView) {
			super(itemView);
		}
	}

	private class ActionItemHolder extends RecyclerView.ViewHolder {
		private ActionView actionView;
		private TextView titleText;
		private TextView actionCountView;
		private ImageView subButton ;
		private ImageView addButton ;
		private TextView countText ;
		private ImageView selectorButton ;
		ActionItemHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(R.id.item_title);
			actionCountView = itemView.findViewById(R.id.item_action_count);
			actionView = itemView.findViewById(R.id.item_action_view);
			addButton = itemView.findViewById(R.id.item_action_add);
			subButton = itemView.findViewById(R.id.item_action_sub);
			countText = itemView.findViewById(R.id.item_action_count);
			selectorButton = itemView.findViewById(R.id.item_action_selector);
			
		}

		private ExerciseAction getAction(int actionIndex) {
			return workout.getItems()[actionIndex];
		}

		/**
		 * bind action index of title position
		 * @param actionIndex
		 */
		void bind(final int actionIndex) {
			// Each bind sets fresh listeners that capture this actionIndex and action, so a holder
			// reused for another position acts on its new row.
			final ExerciseAction action = getAction(actionIndex);
			titleText.setText(poseHelper.getSubtitle(action.getActionId()));

			String actionCount = ActionKind.describeUnit(workout, actionIndex);
			actionCountView.setText(actionCount);

			// Stopping before starting restarts the pose animation from the images just set.
			actionView.setActionPoseResIds(action.getActionImages());
			actionView.stop();
			actionView.start();
			if(isPreview == false){
				// Shows the row's count, kept by loadActions and the buttons below: the saved value,
				// or the default of 60 or 30.
				countText.setText("x "+ workout.getDurations()[actionIndex]);
				// Any positive entry counts as selected: loadActions stores the saved amount there
				// and the selector stores 1, so in edit mode only zero versus non-zero matters.
				if(actionCounts[actionIndex] > 0 ){
					selectorButton.setImageResource(R.drawable.my_workout_selector);
					addButton.setImageResource(R.drawable.my_workout_add_selector);
					subButton.setImageResource(R.drawable.my_workout_sub_selector);
					countText.setTextColor(getResources().getColor(R.color.color_green));
				}else {
					selectorButton.setImageResource(R.drawable.my_workout_unselector);
					addButton.setImageResource(R.drawable.my_workout_add);
					subButton.setImageResource(R.drawable.my_workout_sub);
					countText.setTextColor(getResources().getColor(R.color.color_font_black));
				}
				
				selectorButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {   

						if( actionCounts[actionIndex] == 0 ){
							Logger.log("devlog", "itemActionSelector onclick ");
							selectorButton.setImageResource(R.drawable.my_workout_selector);
							addButton.setImageResource(R.drawable.my_workout_add_selector);
							subButton.setImageResource(R.drawable.my_workout_sub_selector);
							countText.setTextColor(getResources().getColor(R.color.color_green));

							// The label needs no update here: an unselected row's durations entry
							// already holds this same default, set by loadActions or by the delete
							// branch below. Example: an unselected single-image action already
							// shows x 60 and is saved with 60.
							int actionCount = 0 ;
							if(action.hasMultipleImages() == false){
								actionCount = 60 ;
							} else {
								actionCount = 30;
							}
							WorkoutActionDao.saveAction(workoutId,day,action.getActionId(),actionCount);
							actionCounts[actionIndex] = 1 ;
						}else {
							selectorButton.setImageResource(R.drawable.my_workout_unselector);
							addButton.setImageResource(R.drawable.my_workout_add);
							subButton.setImageResource(R.drawable.my_workout_sub);
							countText.setTextColor(getResources().getColor(R.color.color_font_black));
							WorkoutActionDao.deleteAction(workoutId,day,action.getActionId());
							// The row is deleted, so the label, and the count a rebound row shows, go
							// back to the default count the action would get if selected again.
							if(action.hasMultipleImages() == false){
								countText.setText("x 60");
								workout.getDurations()[actionIndex] = 60;
							} else {
								countText.setText("x 30");
								workout.getDurations()[actionIndex] = 30;
							}
							actionCounts[actionIndex] = 0 ;
						}

					}
				});
				addButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {   
						Logger.log("devlog", "itemActionSelector onclick ");
						// The stored row, not durations, is the source for the step; with no
						// stored row the action is unselected and the select message appears
						// instead.
						List<WorkoutItem> items = WorkoutActionDao.queryActions(workoutId, day, action.getActionId());
						if(items.size() > 0){
							// The saved count comes back through getActionAmount, the same value
							// passed to saveAction.
							int oldCount =  items.get(0).getActionAmount();
							// The cap is 300 for an action without multiple images and 60 for one
							// with them, in steps of 10. Example: 290 becomes 300, and the next
							// click shows the maximum message with 300 appended; a multi-image
							// action goes 30, 40, 50, 60.
							int maxCount = 60 ;
							if(action.hasMultipleImages() == false){
								maxCount = 300 ;
							} else {
								maxCount = 60 ;
							}
							// A stored amount of zero or less is not raised; the minimum message
							// is shown instead.
							if(oldCount > 0 ){
								if(oldCount < maxCount){
									oldCount += 10 ;
									WorkoutActionDao.saveAction(workoutId,day,action.getActionId(),oldCount);
									countText.setText("x " + oldCount);
									workout.getDurations()[actionIndex] = oldCount;
								} else {
	                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.my_workout_action_maximum)+" "+maxCount, Toast.LENGTH_SHORT).show(); 
								}
							} else {
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.my_workout_action_minimum), Toast.LENGTH_SHORT).show(); 
							}
						} else {
						     Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_select),
			                          Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				subButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {   
						Logger.log("devlog", "itemActionSelector onclick ");
						List<WorkoutItem> items = WorkoutActionDao.queryActions(workoutId, day, action.getActionId());
						if(items.size() > 0){
							int oldCount =  items.get(0).getActionAmount();
							action.hasMultipleImages();
							// For counts set on this screen, which move in steps of 10 from 60 or
							// 30, the floor is 10: 20 becomes 10, and a click at 10 shows the
							// minimum message.
							if(oldCount > 10 ){
							    oldCount -= 10;
								WorkoutActionDao.saveAction(workoutId,day,action.getActionId(),oldCount);
								countText.setText("x " + oldCount);
								workout.getDurations()[actionIndex] = oldCount;
							} else {
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.my_workout_action_minimum), Toast.LENGTH_SHORT).show(); 
							}
						} else {
						     Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_workout_action_select),
			                          Toast.LENGTH_SHORT).show();
						}
						
						
					}
				});
			}else {
				// In preview actionCounts is the durations array itself, so the label shows the
				// saved amount; a non-positive amount leaves the label unchanged.
				if(actionCounts[actionIndex] > 0 ){
					countText.setText("x " + actionCounts[actionIndex]);
				} 
				selectorButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				subButton.setVisibility(View.GONE);
				countText.setTextColor(getResources().getColor(R.color.color_green));
				// Runs on every preview bind, looking up the start button and setting its listener
				// again each time.
				initDayStartButton();
			}
			
		}

	}

	private class ActionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final int actionCount;

		public ActionListAdapter() {
			// Counted once here; after loadActions replaces workout, initList has to build a new
			// adapter, as onResume does, or the row count would not follow.
			actionCount = workout.getItems().length;
		}
		private boolean isFooterPosition(int position) {
			return position == actionCount;
		}

		@Override
		public int getItemCount() {
			// One extra position holds the footer. Example: with 5 actions, positions 0 to 4 are
			// action rows and position 5 inflates activity_day_footer.
			return actionCount + 1;
		}

		 @Override
		 public int getItemViewType(int position) {
		     if (isFooterPosition(position)) {
		         return 1;
		     }
		     return 0;
		 }
		//bind the data to view holder according to view type
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The footer has nothing to bind, and the length check skips any position beyond the
			// current items.
			if (!isFooterPosition(position) && workout.getItems().length > position) {
				((ActionItemHolder) holder).bind(position);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				View v = inflater.inflate(R.layout.activity_myworkout_action_item, parent, false);
				return new ActionItemHolder(v);
			} else {
				View v = inflater.inflate(R.layout.activity_day_footer, parent, false);
				return new EmptyFooterHolder(v);
			}
		}
	}
	
    /**
     * Only the dialog's own button records the shown flag; a dismissal by other means, such as the
     * back key, leaves it unset.
     */
    private void showDisableDayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_disable_day, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        View btn = dialogView.findViewById(R.id.disable_tip_dialog_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setDisabledDayDialogShown();
            }
        });

        dialog.show();
    }
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras fall back to day 1, workout 1 and edit mode; title is null when absent.
        day = intent.getIntExtra(ARG_DAY, 1);
        title = intent.getStringExtra(ARG_TITLE);
        workoutId = intent.getIntExtra(WORKOUT_ID , 1);
        isPreview = intent.getBooleanExtra(IS_PREVIEW , false);
        Logger.log("devlog", "workoutId =  " + workoutId);
        Logger.log("devlog", "mDayId =  " + day);
        Logger.log("devlog", "isPreview =  " + isPreview);
        intentLoaded = true;
    }

	private static final String ARG_DAY = "day";
	private static final String ARG_ENTRY = "entry";
	private static final String ARG_TITLE = "title";
	private static final String WORKOUT_ID = "workout_id";
	private static final String IS_PREVIEW = "is_preview";
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is added for
	 * non-Activity contexts, such as the application context used by the save button.
	 */
	public static Intent createIntent(Context context, int workoutId, int entry, int day,
			String title, boolean isPreview) {
		
		Intent intent = new Intent(context, MyWorkoutActionListActivity.class);
		intent.putExtra(ARG_ENTRY, entry);
		intent.putExtra(ARG_DAY, day);
		intent.putExtra(ARG_TITLE, title);
		intent.putExtra(WORKOUT_ID, workoutId);
		intent.putExtra(IS_PREVIEW, isPreview);
		Logger.log("devlog", "WORKOUT_ID =  " + workoutId);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
	
	/**
	 * Besides hiding the panel, this closes the video popup and stops the panel's pose animation;
	 * INVISIBLE keeps the panel's layout space.
	 */
	private void hideInfoPanel() {
		VideoPopupManager.getInstance(this).onCloseClicked();
		libraryActionInfo.setVisibility(View.INVISIBLE);
		actionView.stop();
	}
	
	private boolean hasActions() {
		return workout.getItems() != null;
	}
	
	private void loadActions() {
		// Each call rebuilds from the registry and the DAO, discarding counts held only in memory;
		// row edits survive because every click also saved them through WorkoutActionDao.
		workout = ActionRegistry.getAction(day);
		if(isPreview == false) {
			// saved counts of this workout, defaults for the actions not saved
			int[] durations = new int[workout.getItems().length];
			actionCounts = new int[durations.length];
			int j = 0 ;
			for (ExerciseAction exerciseAction : workout.getItems()) {
				List<WorkoutItem> items = WorkoutActionDao.queryActions(workoutId, day, exerciseAction.getActionId());
				if(items.size() > 0){
					// Only the first stored row for the action is used.
					durations[j] =  items.get(0).getActionAmount();
					actionCounts[j] = durations[j] ;
				} else {
					// Unsaved actions get the default count: 60 without multiple images, 30 with
					// them. Example: an unsaved multi-image action at index 2 gets durations[2] =
					// 30 and actionCounts[2] = 0.
					if(exerciseAction.hasMultipleImages() == false){
						durations[j] = 60 ;
					} else {
						durations[j] = 30 ;
					}
					actionCounts[j] = 0 ;
				}
				j++ ;
			}
			// A copy of the part with this workout's counts; the shared part keeps its own.
			workout = new ActionKind(workout.getId(), workout.getItems(), durations);
		}else {
			Logger.log("devlog", "begin to load preview data");
			// Rows keep the order queryActionsByWorkout returns; each becomes one list row, with
			// its action looked up by id in ActionFactory and its saved amount as the count.
			List<WorkoutItem> itemAction = WorkoutActionDao.queryActionsByWorkout(workoutId);
			int [] durations = new int[itemAction.size()];
			ExerciseAction [] items = new ExerciseAction[itemAction.size()];
			
			int i = 0 ;
			
			for (WorkoutItem myWorkoutItem : itemAction) {
				items[i] = ActionFactory.getAction(myWorkoutItem.getActionId());
				durations[i] = myWorkoutItem.getActionAmount();
				i ++ ;
			}  
			
			workout = new ActionKind(-1 ,items, durations);
			// actionCounts and durations are the same array here, so bind's preview label reads
			// the saved amounts.
			actionCounts = durations;
			
		}
		
	}
	/**
	 * Both this and isDisabledDayDialogShown use the global key disabled_day_dialog_shown; once
	 * set true nothing in this class clears it.
	 */
	private void setDisabledDayDialogShown() {
		Prefs.getGlobalPrefs().edit().putBoolean("disabled_day_dialog_shown", true).apply();
	}
	
	private void initInfoPanel() {
		libraryActionInfo = findViewById(R.id.library_action_info);
		
		actionView = findViewById(R.id.info_action_view);
		
		libraryActionInfo.setVisibility(View.INVISIBLE);
	}

	private void showDisableDayDialogIfNeeded() {
		if (!intentLoaded && !isDisabledDayDialogShown()) {
			showDisableDayDialog();
		}
	}
	
	private void initList() {
		libraryList = findViewById(R.id.library_list);
		adapter = new ActionListAdapter();
		libraryList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		libraryList.setAdapter(adapter);
	}
	
	/**
	 * this  is for preview mode 
	 */
	private void initDayStartButton() {
		dayStartButton = findViewById(R.id.day_start_btn);
		final View dayStartBtnLock = findViewById(R.id.day_start_btn_lock);

		// The button is activated, and its lock hidden, for premium users or within the first two
		// days after install; nothing here sets it back to inactive.
		final boolean isWorkoutEnable = UserPrefs.getInstance(getApplicationContext()).isPremiumUser() || AppUtils.isInstalledLessThanDays(2);
		if (isWorkoutEnable) {
			dayStartButton.setActivated(true);
			dayStartBtnLock.setVisibility(View.INVISIBLE);
		}
		
		dayStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPrefs userPrefs = UserPrefs.getInstance(getApplicationContext());
				boolean isPremiumUser = userPrefs.isPremiumUser();
				// The click has its own check: premium users, or installs not older than 200 days,
				// open MyWorkoutExerciseActivity for this workout; everyone else sees
				// PremiumGuideDialog.
				if (isPremiumUser || !AppUtils.isInstalledMoreThanDays(200)) {
					Intent intent = MyWorkoutExerciseActivity.createIntent(getApplicationContext(), workoutId, 0);
					startActivity(intent);
					
				} else {
					new PremiumGuideDialog(MyWorkoutActionListActivity.this).show();
				}
			}
		});
	}
	
	
	
	private void initTitleBar() {
		backButton = findViewById(R.id.title_bar_arrow);
		TextView titleText = findViewById(R.id.title_bar_text);
		
		saveButton = findViewById(R.id.title_bar_save);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A visible info panel is closed first, so one press hides it and a second leaves
				// the screen.
				if(libraryActionInfo != null && libraryActionInfo.getVisibility() == View.VISIBLE) {
					hideInfoPanel();
				} else {
					onBackPressed();
				}
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// opens this workout in the other mode and keeps the current flag
				isPreview = !isPreview ;
				// Because the button is shown only in preview, a click normally flips the flag
				// from true to false and takes the else branch.
				if(isPreview == true){
					Intent intent = MyWorkoutActionListActivity.createIntent(getApplicationContext(), workoutId, 0, 0, null, true);
					getApplicationContext().startActivity(intent);
				} else {
					// Editing starts with the choice of body part; this preview closes.
					Intent intent = MyWorkoutSelectActivity.createIntent(getApplicationContext(), 0, workoutId);
					getApplicationContext().startActivity(intent);
					finish();
				}
				isPreview = !isPreview ;
			}
		});
		
		if(isPreview){
			saveButton.setImageResource(R.drawable.my_workout_eidt);
		}else {
			saveButton.setImageResource(R.drawable.my_workout_save);
			saveButton.setVisibility(View.GONE);
		}
		
		titleText.setText(title);
	}

	@Override
	public void onBackPressed() {
		// Same check as the title bar arrow, so the system back key also closes the info panel
		// before leaving.
		if(hasActions() && libraryActionInfo.getVisibility() == View.VISIBLE) {
			hideInfoPanel();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Delivered on the main thread, so finish runs there; the subscription lasts from onCreate to
	 * onDestroy.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCloseDayActivityEvent(FinishEvent event) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		readIntentExtras();
		
		// loadActions has to run before the layout choice and initList, both of which read
		// workout.
		loadActions();
		
		inflater = LayoutInflater.from(this);
		
		if(hasActions()) {
		    // show has action layout
			setContentView(R.layout.activity_my_workout_list);
		} else {
			setContentView(R.layout.activity_day_rest);
		}
		
		StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);
		
		// The adapter binds rows only when the list is laid out, after onCreate returns, which is
		// why poseHelper can be created at the end.
		initList();
		initPlaceholder();
		showDisableDayDialogIfNeeded();
		initInfoPanel();
		initTitleBar();
		
		dayBtnContainer = findViewById(R.id.day_btn_container);
		// Only preview shows day_btn_container.
		if(isPreview) {
			dayBtnContainer.setVisibility(View.VISIBLE);
		} else {
		    dayBtnContainer.setVisibility(View.GONE);
		}
		
		AppUtils.isInstalledMoreThanDays(1);
		
		poseHelper = new PoseInfoLoader(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen closes any open video popup, as hideInfoPanel does.
		VideoPopupManager.getInstance(this).onCloseClicked();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilding on every resume picks up counts saved while the screen was away; on first
		// start this repeats the loading onCreate did.
		loadActions();
		initList();
		// The start button setup runs 800 ms later on the main thread, re-reading the premium and
		// install checks on every return.
		MainThreadHelper.postDelayed(new Runnable() {
			@Override
			public void run() {
				initDayStartButton();
			}
		}, 800);
	}
	
	public boolean isDisabledDayDialogShown() {
		return Prefs.getGlobalPrefs().getBoolean("disabled_day_dialog_shown", false);
	}
	
	private void initPlaceholder() {
	}
}
