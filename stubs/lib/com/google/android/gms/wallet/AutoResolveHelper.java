package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Pay's AutoResolveHelper (play-services-wallet, not served by any registry). The stand-in
 * PaymentsClient never pays, so the request comes back to the activity's onActivityResult as cancelled.
 */
public final class AutoResolveHelper {

    private AutoResolveHelper() {
    }

    public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
        try {
            activity.createPendingResult(requestCode, new Intent(),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send(Activity.RESULT_CANCELED);
        } catch (PendingIntent.CanceledException e) {
            // the activity is gone: nobody waits for the result
        }
    }
}
