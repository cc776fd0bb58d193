package sg.com.brabera.mcdonalds.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the activities for "action_show_waiting": shows the waiting state (the default progress dialog) on
 * the activity that receives it.
 */
public class WaitingRoomReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only an activity can host the dialog. Other contexts and finishing activities are
        // ignored.
        if (context instanceof Activity && !((Activity) context).isFinishing())
        {
            // Null texts give the default title and message. No reference is kept, so only the
            // user can cancel it.
            DialogUtils.createProgressDialog((Activity) context, null, null, true, true).show();
        }
    }
}
