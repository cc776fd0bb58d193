/*
 * Runs a logout through LoginViewModel. The logout button triggers the view model, and an observer
 * on its logout result clears the local session once the result is done, then hands over to
 * LogoutTask.
 */
package sg.com.brabera.mcdonalds.activity.privacy;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.async.result.Resource;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.viewmodel.LoginViewModel;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/**
 * Signs the customer out of this device: the push token is detached (LoginViewModel), the session ends and
 * LogoutTask returns to the More menu.
 */
public class PersonalDataPrivacyActivity extends BaseFragmentActivity {

	private LoginViewModel viewModel;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_personal_data_privacy);

		viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
		viewModel.getLogoutResult().observe(this, new Observer<Resource<GenericResponse>>() {
			@Override
			public void onChanged(Resource<GenericResponse> result) {
				// Only a finished result acts, whether it succeeded or not. The stored auth token
				// is overwritten and the session cleared before LogoutTask receives the result's
				// error.
				if (result.isDone()) {
					PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.authToken, "");
					CustomerFacade.getInstance().clearSession();
					new LogoutTask(PersonalDataPrivacyActivity.this, PersonalDataPrivacyActivity.this, false)
							.onComplete(result.getError(), null);
				}
			}
		});
	}

	@Override
	protected void refreshOnResume() {
	}

	public void logoutBtnClick(View view) {
		// This only starts the request; everything after it happens in the observer set in
		// initContent.
		viewModel.refreshOrder();
	}
}
