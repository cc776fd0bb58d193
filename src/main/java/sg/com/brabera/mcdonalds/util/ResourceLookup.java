package sg.com.brabera.mcdonalds.util;

import android.content.Context;

/**
 * Finds resources by name at run time.
 */
public class ResourceLookup
{
    /**
     * @param callerClass The calling {@link Class}, for the log
     * @param context     The context whose package holds the resource
     * @param type        The resource type, e.g. "string", "id", "drawable"
     * @param name        The resource name
     * @return the resource id, 0 when there is no such resource
     */
    public static int getResourceId(Class<?> callerClass, Context context, String type, String name)
    {
        int resId = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (resId == 0)
        {
            LogUtils.logWarning(callerClass, "No " + type + " resource named " + name);
        }
        return resId;
    }
}
