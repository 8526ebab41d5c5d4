// Stand-in for android-youtube-player's (old API) AbstractYouTubePlayerListener: every callback empty, override the ones needed.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }

    @Override
    public void onVideoId(String videoId) {
    }
}
