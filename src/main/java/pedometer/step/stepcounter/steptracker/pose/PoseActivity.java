/*
 * Shows one exercise pose: it takes a 1-based pose id from the launching intent, animates the
 * matching action, fills the title, description and muscle image from PoseInfoLoader, and plays
 * the pose video in a popup on request. onCreate sets up the loader, the action and the views
 * before initActionInfo and initTitleBar, since both read them.
 */
package pedometer.step.stepcounter.steptracker.pose;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pedometer.step.stepcounter.steptracker.BaseActivity;
import pedometer.step.stepcounter.steptracker.StatusBarUtils;
import pedometer.step.stepcounter.steptracker.action.ActionFactory;
import pedometer.step.stepcounter.steptracker.action.ActionView;
import pedometer.step.stepcounter.steptracker.action.ExerciseAction;
import pedometer.step.stepcounter.steptracker.video.VideoPopupManager;
import pedometer.step.stepcounter.steptracker.video.VideoAdManager;
import pedometer.steps.stepcounter.steptracker.R;

public class PoseActivity extends BaseActivity {

    private int poseId;
    private PoseInfoLoader infoLoader;
    private ExerciseAction action;

    private ActionView actionView;
    private TextView titleView;
    private TextView descView;
    private ImageView muscleView;

    private View videoButton;
    private View backArrow;

    /**
     * Defaults to 1 when the extra is missing, which the loader maps to its first entry.
     */
    private void readPoseId() {
        this.poseId = getIntent().getIntExtra("poseId", 1);
    }

    /**
     * The arrow goes through onBackPressed, so the video popup is closed the same way as with the
     * system back key.
     */
    private void initTitleBar() {
        this.backArrow = findViewById(R.id.title_bar_arrow);
        TextView textView = findViewById(R.id.title_bar_text);
        this.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PoseActivity.this.onBackPressed();
            }
        });
        textView.setText(this.infoLoader.getTitle(this.poseId));
    }

    private void initActionInfo() {
        // Frames come from the action built for the same pose id, so the animation and the text
        // describe the same pose.
        this.actionView.setActionPoseResIds(this.action.getActionImages());
        this.actionView.start();
        this.titleView.setText(this.infoLoader.getTitle(this.poseId));
        this.descView.setText(this.infoLoader.getDesc(this.poseId));
        this.muscleView.setImageResource(this.infoLoader.getMuscleResId(this.poseId));
        this.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a video is ready, the URL is looked up by the action's id rather than by
                // poseId, and loadAd is called after playVideo. Otherwise a video is requested and
                // nothing plays on this click.
                if (VideoAdManager.isVideoAvailable()) {
                    VideoPopupManager.getInstance(PoseActivity.this).playVideo(PoseActivity.this.infoLoader.getVideoUrl(PoseActivity.this.action.getActionId()), false);
                    VideoPopupManager.getInstance(PoseActivity.this).loadAd();
                    return;
                }
                VideoAdManager.requestVideo(PoseActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back handling runs first, then the popup that VideoPopupManager holds is closed.
        super.onBackPressed();
        VideoPopupManager.getInstance(this).onCloseClicked();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_pose_action_info);
        StatusBarUtils.setStatusBarColor(this, R.color.color_status_purple);
        readPoseId();
        this.infoLoader = new PoseInfoLoader(this);
        this.action = ActionFactory.getAction(this.poseId);
        this.actionView = findViewById(R.id.info_action_view);
        this.titleView = findViewById(R.id.info_action_title);
        this.descView = findViewById(R.id.info_action_desc);
        findViewById(R.id.info_action_translate_btn);
        this.muscleView = findViewById(R.id.info_action_muscle);
        this.videoButton = findViewById(R.id.info_action_video_btn);
        initActionInfo();
        initTitleBar();
    }
}
