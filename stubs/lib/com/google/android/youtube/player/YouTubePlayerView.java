package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (YouTubeAndroidPlayerApi, not served by any
 * registry). The real view binds to the YouTube app's player service; the stand-in initializes at once with a
 * player that plays nothing and shows the id of the video it was given, so the code around it runs.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                TextView video = new TextView(getContext());
                video.setText(videoId);
                removeAllViews();
                addView(video);
            }

            @Override
            public void setFullscreenControlFlags(int flags) {
            }
        }, false);
    }
}
