/*
 * Takes the player view from VideoPopupManager as this screen's whole content and reroutes both
 * player buttons to finish. onDestroy then detaches the view, restores the popup's button handlers
 * and rebuilds the popup, in that order.
 */
package pedometer.step.stepcounter.steptracker.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

/**
 * Shows the playing video full screen. The popup hands its player view over (see
 * VideoPopupManager.openFullScreenVideo); when this screen closes, by back or by either button of
 * the player UI, the player goes back to a popup on the screen below.
 */
public class FullScreenVideoActivity extends Activity {

    private VideoPopupManager manager;
    private YouTubePlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        manager = VideoPopupManager.getInstance(this);
        playerView = manager.getPlayerView();
        if (playerView == null || playerView.getParent() != null) {
            // No player was handed over: it is still in a popup, or none was ever made.
            playerView = null;
            finish();
            return;
        }
        // A view must have no parent to become content, which the check above ensures.
        setContentView(playerView);
        View.OnClickListener backToPopup = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        manager.setFullScreenListener(backToPopup);
        manager.setCloseListener(backToPopup);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            manager.resumeControls();
            manager.createPopupLayout();
        }
    }
}
