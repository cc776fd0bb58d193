package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer (YouTubeAndroidPlayerApi, not served by any registry),
 * with the members the app calls. The player that YouTubePlayerView hands out plays nothing.
 */
public interface YouTubePlayer {

    /**
     * Loads the video and starts playing it.
     */
    void loadVideo(String videoId);

    /**
     * Sets the fullscreen control flags (FULLSCREEN_FLAG_CONTROL_ORIENTATION 1, _CONTROL_SYSTEM_UI 2,
     * _ALWAYS_FULLSCREEN_IN_LANDSCAPE 4 in the real API).
     */
    void setFullscreenControlFlags(int flags);

    /**
     * A view or fragment that provides a player.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Told whether a player could be initialized.
     */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }
}
