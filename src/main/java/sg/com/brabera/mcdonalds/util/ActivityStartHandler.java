package sg.com.brabera.mcdonalds.util;

import android.app.Activity;

/**
 * Called whenever an activity starts (BaseApplication.ActivityTracker): reports the activity as the current screen
 * to analytics.
 */
public class ActivityStartHandler
{
    public static void handle(Activity activity)
    {
        if (Analytics.getInstance().isEnabled())
        {
            Analytics.getInstance().setCurrentScreen(activity.getClass().getSimpleName());
        }
    }
}
