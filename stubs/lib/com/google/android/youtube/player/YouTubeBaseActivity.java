package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (YouTubeAndroidPlayerApi, not served by any
 * registry): the activity that hosts YouTubePlayerViews. The real one ties the players to the activity's life cycle;
 * the stand-in's players hold nothing, so it is a plain Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
