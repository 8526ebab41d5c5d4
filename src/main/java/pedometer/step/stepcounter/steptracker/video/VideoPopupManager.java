/*
 * Plays one YouTube video at a time in a popup laid over the current activity's content, hands the
 * same player to a full-screen screen, and may trigger the interstitial manager when the popup is
 * closed. playVideo builds the player view and the popup at once, while the player itself, its
 * VideoControls and the start time arrive later through the init and ready callbacks. Closing
 * removes the popup, releases the player and clears isPlaying so the next playVideo can run; the
 * full-screen path instead sets openingFullScreen so that the next close is skipped. All of this
 * state lives in the one shared instance, so every caller sees the same player.
 */
package pedometer.step.stepcounter.steptracker.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import pedometer.step.stepcounter.steptracker.StepApplication;
import pedometer.step.stepcounter.steptracker.base.AdConfig;
import pedometer.step.stepcounter.steptracker.base.AdNetworkConfig;
import pedometer.step.stepcounter.steptracker.base.AppUtils;
import pedometer.step.stepcounter.steptracker.base.InterstitialManager;
import pedometer.steps.stepcounter.steptracker.R;

public class VideoPopupManager {

    /**
     * Shared by every caller through getInstance, which may swap its activity and ad manager but
     * leaves the player fields alone.
     */
    private static VideoPopupManager instance;
    /**
     * The popup currently on screen, or null when none is shown; removePopupLayout nulls it so
     * repeated removals do nothing.
     */
    private VideoPopupLayout popupLayout;

    private VideoControls videoControls;
    private InterstitialManager adManager;
    /**
     * Set to true as soon as playVideo starts, before the player exists, and back to false only by
     * releasePlayer; while true it blocks a second playVideo.
     */
    private boolean isPlaying = false;
    private boolean openingFullScreen = false;
    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    /**
     * Chosen by playVideo from the landscape flag and passed to the popup in createPopupLayout.
     */
    private int popupMarginTop = 0;

    private String[] adUnitIds = {AdConfig.adUnitIdPrimary, AdConfig.testDeviceId1};
    
    /**
     * Wall-clock milliseconds at which the video was loaded in onReady; showAdAfterPlay measures
     * the play time from it.
     */
    private long lastPlayStartTime;
    
    public Activity activity;

    private VideoPopupManager(Activity activity) {
        this.activity = activity;
        adManager = new InterstitialManager(activity);
    }

    /**
     * Setting the flag first makes the next onCloseClicked return without releasing the player or
     * showing an ad. The flag is consumed by that one call, or cleared when the player comes back
     * to a popup.
     */
    private void openFullScreenVideo() {
        openingFullScreen = true;
        removePopupLayout();
        
        Intent intent = new Intent(StepApplication.getAppContext(), FullScreenVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StepApplication.getAppContext().startActivity(intent);
    }

    /**
     * Keeps the latest caller's activity, which the popup goes on, with an interstitial manager of
     * its own; the full-screen screen only borrows the player and is not kept. There is no locking,
     * so call this from one thread.
     */
    public static VideoPopupManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new VideoPopupManager(activity);
        } else if (!(activity instanceof FullScreenVideoActivity) && instance.activity != activity) {
            instance.activity = activity;
            instance.adManager = new InterstitialManager(activity);
        }
        return instance;
    }
    
    private void removePopupLayout() {
        if (popupLayout == null) return;
        // Detaching the player view first leaves it without a parent, so it can be added to
        // another layout such as the full-screen screen.
        popupLayout.removeAllViews();
        popupLayout.removeFromScreen();
        popupLayout = null;
    }
    
    private void recordPlayStartTime() {
        lastPlayStartTime = System.currentTimeMillis();
    }
    
    /**
     * Calls reset on the interstitial manager, but only when a manager exists and the ads-removal
     * check for the current activity passes.
     */
    private void showAd() {
        if (adManager != null && AdConfig.isAdsRemovalAbsent(activity)) {
            adManager.reset();
        }
    }
    
    /**
     * videoControls, used by this and the other control delegates, is created in onInitSuccess, so
     * these must not be called before the player has initialized.
     */
    public void releaseControls() {
        videoControls.releaseControls();
    }
    
    /**
     * Triggers the ad only when more than 5000 ms have passed since the video was loaded; for
     * example, 8000 ms later it calls showAd, while 3000 ms later it only logs.
     */
    public void showAdAfterPlay() {
        if ((System.currentTimeMillis() - lastPlayStartTime) > 5000) {
            showAd();
        } else {
            Log.d("VideoPopupManager", "video <15s, no show ad");
        }
    }
    
    /**
     * With no video playing and no full-screen handoff pending, the call does nothing.
     */
    public void onCloseClicked() {
        if (openingFullScreen) {
            openingFullScreen = false;
            return;
        }
        if (isPlaying) {
            // The popup goes first so the view is detached, then the release clears isPlaying,
            // then the ad check runs.
            removePopupLayout();
            releasePlayer();
            showAdAfterPlay();
        }
    }
    
    public YouTubePlayerView getPlayerView() {
        return playerView;
    }

    public YouTubePlayer getPlayer() {
        return player;
    }

    /**
     * Does nothing when the ads-removal check fails; otherwise it lets the ad manager pick a
     * network from this activity's weights, with the two ad unit entries.
     */
    public void loadAd() {
        if (AdConfig.isAdsRemovalAbsent(activity)) {
            adManager.selectAdNetwork(AdNetworkConfig.getAdWeights(activity), adUnitIds);
        }

    }
    
    public void pausePlayback() {
        // isPlaying is set before the player arrives, so a pause in between has nothing to pause.
        if (isPlaying && player != null) {
            player.pause();
        }
    }
    
    /**
     * Rejects the call with a toast when offline and silently when a video is already playing;
     * otherwise the popup appears at once and the video loads once the player reports ready.
     */
    public void playVideo(final String videoId, boolean landscape) {
        
        final Context context = StepApplication.getAppContext();
        
        if (!AppUtils.isNetworkConnected(context)) {
            Log.e("VideoPopupManager", "not network!");
            Toast.makeText(context, context.getString(R.string.common_network_err), Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (isPlaying) {
            Log.e("VideoPopupManager", "already playing, do nothing");
            return;
        }

        // The landscape flag only picks the popup's top margin.
        if (landscape) {
            popupMarginTop = 54;
        } else {
            popupMarginTop = 79;
        }

        // Set before the asynchronous initialization so that a second call made meanwhile is
        // rejected above.
        isPlaying = true;
        // Built on the application context rather than the activity, so the view does not hold the
        // activity it is first shown over.
        playerView = new YouTubePlayerView(context);
        final View playerUi = playerView.inflateCustomPlayerUI(R.layout.custom_video_player_ui);
        // Wired straight away so the popup can be closed even before the player has initialized.
        playerUi.findViewById(R.id.custom_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked();
            }
        });
        
        playerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer initialised) {
                // Stored for getPlayer; it stays null until this callback runs.
                player = initialised;
                player.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // Loads from the start (second argument 0) only once the player is ready,
                        // and records the start time at that moment.
                        initialised.loadVideo(videoId, 0);
                        recordPlayStartTime();
                    }
                });
                // The controls wrap the custom UI and listen to the player, so the full-screen and
                // close buttons work through them from here on.
                videoControls = new VideoControls(playerUi, playerView, player);
                player.addListener(videoControls);
                videoControls.setOnFullScreenClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openFullScreenVideo();
                    }
                });
                
                videoControls.setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCloseClicked();
                    }
                });
            }
        }, true);
        
        // Runs synchronously, so the popup shows the player view while initialization is still
        // pending.
        createPopupLayout();
    }
    
    /**
     * Requires a prior playVideo, since playerView is created there; clearing isPlaying lets the
     * next playVideo through.
     */
    public void releasePlayer() {
        isPlaying = false;
        playerView.release();
    }

    public void resumeControls() {
        videoControls.resumeControls();
    }

    public void pauseControls() {
        videoControls.pauseControls();
    }
    
    public void setFullScreenListener(View.OnClickListener onClickListener) {
        videoControls.setFullScreenListener(onClickListener);
    }

    public void setCloseListener(View.OnClickListener onClickListener) {
        videoControls.setCloseListener(onClickListener);
    }

    /**
     * Requires the current activity to have its content view and the player view to have no
     * parent.
     */
    public void createPopupLayout() {
        LayoutInflater inflater = (LayoutInflater) StepApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup goes over the current screen's content; inflating against it keeps the
        // layout's size.
        ViewGroup content = activity.findViewById(android.R.id.content);
        popupLayout = (VideoPopupLayout) inflater.inflate(R.layout.video_popup, content, false);
        popupLayout.setMarginTop(popupMarginTop);
        popupLayout.addView(playerView);
        // Added last, so it sits above the content view's other children.
        content.addView(popupLayout);
        openingFullScreen = false;
    }
}
