package sg.com.brabera.mcdonalds.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The builder of the app's alert dialogs, themed with the given style. The dialogs take their texts from the
 * context, whose locale the activities set to the preferred one (LocaleUtils.applyPreferredLocale).
 */
public class LocalizedAlertBuilder extends AlertDialog.Builder
{
    public LocalizedAlertBuilder(Context context, int style)
    {
        super(context, style);
    }
}
