/*
 * Looks up the two buttons once in the player UI and switches their click handlers between two
 * sets: the popup's, which it remembers, and a borrowing screen's, which it does not.
 * pauseControls and resumeControls toggle whether the buttons take taps, and resumeControls also
 * restores the remembered handlers. releaseControls forgets them for good.
 */
package pedometer.step.stepcounter.steptracker.video;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

import pedometer.steps.stepcounter.steptracker.R;

/**
 * The full-screen and close buttons of the custom player UI (layout custom_video_player_ui). The
 * popup's handlers are set with setOn...ClickListener and kept. A screen that borrows the player
 * (FullScreenVideoActivity) puts its own on the buttons with set...Listener, until resumeControls
 * puts the popup's back.
 */
public class VideoControls extends AbstractYouTubePlayerListener {

    private final View fullScreenButton;
    private final View closeButton;
    /**
     * Remembered only by the setOn...ClickListener methods; null until those run, and again after
     * releaseControls.
     */
    private View.OnClickListener popupFullScreenListener;
    private View.OnClickListener popupCloseListener;

    public VideoControls(View playerUi, YouTubePlayerView playerView, YouTubePlayer player) {
        // playerUi must contain both ids, or these fields are null and every later call throws
        // NullPointerException.
        fullScreenButton = playerUi.findViewById(R.id.custom_fullscreen_button);
        closeButton = playerUi.findViewById(R.id.custom_close_button);
    }

    public void setOnFullScreenClickListener(View.OnClickListener listener) {
        popupFullScreenListener = listener;
        fullScreenButton.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        popupCloseListener = listener;
        closeButton.setOnClickListener(listener);
    }

    public void setFullScreenListener(View.OnClickListener listener) {
        // Not stored, so the next resumeControls replaces it with the popup's handler.
        fullScreenButton.setOnClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * The buttons ignore taps until resumeControls.
     */
    public void pauseControls() {
        // Disabled views get no click callbacks, but their handlers stay attached.
        fullScreenButton.setEnabled(false);
        closeButton.setEnabled(false);
    }

    /**
     * The buttons take taps again, with the popup's handlers.
     */
    public void resumeControls() {
        fullScreenButton.setEnabled(true);
        closeButton.setEnabled(true);
        // If the popup never set handlers, or after releaseControls, both buttons end up with
        // none.
        fullScreenButton.setOnClickListener(popupFullScreenListener);
        closeButton.setOnClickListener(popupCloseListener);
    }

    /**
     * Drops every handler, for a player that is going away.
     */
    public void releaseControls() {
        popupFullScreenListener = null;
        popupCloseListener = null;
        fullScreenButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
    }
}
