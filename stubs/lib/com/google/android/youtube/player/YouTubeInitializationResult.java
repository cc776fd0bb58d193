package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (YouTubeAndroidPlayerApi, not served by
 * any registry): why a player could not be initialized. The stand-in's YouTubePlayerView never fails, so no result
 * is ever made; the members are those the app calls.
 */
public enum YouTubeInitializationResult {
    ;

    /**
     * @return whether the user can fix the error through the dialog of {@link #getErrorDialog}
     */
    public boolean isUserRecoverableError() {
        return false;
    }

    /**
     * @return a dialog that tells the error; the result comes back to the activity under requestCode
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
