// Stand-in for android-youtube-player's (old API) YouTubePlayerListener: the player callbacks the stand-in sends.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerListener {
    void onReady();

    void onVideoId(String videoId);
}
