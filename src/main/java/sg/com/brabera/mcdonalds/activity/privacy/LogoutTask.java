/*
 * Callback that, when the logout task completes, sends the privacy screen to the More menu, shows
 * a short success toast and then closes that screen.
 */
package sg.com.brabera.mcdonalds.activity.privacy;

import android.app.Activity;
import android.widget.Toast;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.task.TaskCallback;

class LogoutTask extends TaskCallback<Void> {
	final PersonalDataPrivacyActivity privacyActivity;

	LogoutTask(PersonalDataPrivacyActivity privacyActivity, Activity a, boolean allowCancel) {
		super(a, allowCancel);
		this.privacyActivity = privacyActivity;
	}

	@Override
	protected void onComplete(Throwable t, Void result){
		NavigationHelper.openMoreMenu(privacyActivity);
		Toast.makeText(privacyActivity, privacyActivity.getString(StringResourceIds.log_out_successful), Toast.LENGTH_SHORT).show();
		// Finishing after navigating removes the privacy screen from the back stack, so Back from
		// the More menu does not return here.
		privacyActivity.finish();
	}
}
