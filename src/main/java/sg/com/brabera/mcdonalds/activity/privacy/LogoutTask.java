package sg.com.brabera.mcdonalds.activity.privacy;

import android.app.Activity;
import android.widget.Toast;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.task.TaskCallback;

class LogoutTask extends TaskCallback<Void> {
	final PersonalDataPrivacyActivity activity2;

	LogoutTask(PersonalDataPrivacyActivity activity2, Activity a, boolean allowCancel) {
		super(a, allowCancel);
		this.activity2 = activity2;
	}

	@Override
	protected void onComplete(Throwable t, Void result){
		NavigationHelper.openMoreMenu(activity2);
		Toast.makeText(activity2, activity2.getString(StringResourceIds.log_out_successful), Toast.LENGTH_SHORT).show();
		activity2.finish();
	}
}
