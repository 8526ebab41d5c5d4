// Stand-in for android-youtube-player's (old API) YouTubePlayerView: a plain FrameLayout holding the custom UI; nothing goes to the network.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class YouTubePlayerView extends FrameLayout {
    private final YouTubePlayer player = new YouTubePlayer();
    private boolean released;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public View inflateCustomPlayerUI(int layoutRes) {
        View ui = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(ui);
        return ui;
    }

    /**
     * Hands the player over later on the main thread, as a loaded player would be, then reports it ready.
     */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        // handleNetworkEvents is ignored; the real view registers for connectivity changes when it
        // is true.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                initListener.onInitSuccess(player);
                player.notifyReady();
            }
        });
    }

    public void release() {
        released = true;
        player.removeAllListeners();
    }
}
