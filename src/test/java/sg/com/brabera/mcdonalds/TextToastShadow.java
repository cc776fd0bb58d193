package sg.com.brabera.mcdonalds;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast as the platform makes it: with its text view for an app that targets an API below 30 (Robolectric's
 * has none at any target). The app asks that view whether the toast is already shown.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
			TextView view = new TextView(context);
			view.setText(text);
			toast.setView(view);
		}
		return toast;
	}
}
