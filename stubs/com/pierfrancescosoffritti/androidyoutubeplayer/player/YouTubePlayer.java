// Stand-in for android-youtube-player's (old API) YouTubePlayer: keeps the loaded video id and tells its listeners; plays nothing.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private String videoId;

    public void loadVideo(String videoId, float startSeconds) {
        // startSeconds is ignored; the real player seeks there and starts playback.
        this.videoId = videoId;
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onVideoId(videoId);
        }
    }

    /** Nothing is ever playing, so there is nothing to pause. */
    public void pause() {
    }

    public boolean addListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    void notifyReady() {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onReady();
        }
    }

    void removeAllListeners() {
        listeners.clear();
    }
}
