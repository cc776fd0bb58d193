/*
 * Signs a customer in through LoginViewModel in two stages. loginBtnClick reads the user name and
 * password fields and calls loginWithCredentials. When that login result is done without an error,
 * its observer stores both values as encrypted preferences and calls refreshCustomer. The
 * logged-in result of refreshCustomer then closes the screen. An error at either stage shows a
 * toast and leaves the screen open.
 */
package sg.com.brabera.mcdonalds.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.async.result.Resource;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.mcdonalds.viewmodel.LoginViewModel;
import sg.com.brabera.wos.rests.v2.data.response.customer.LoginUserResponse;

/**
 * Signs the customer in (LoginViewModel): once the user name and password are accepted they are kept as the
 * customer's credentials and the customer's details are loaded into the session.
 */
public class SSOLoginActivity extends BaseFragmentActivity {

	private LoginViewModel viewModel;
	/**
	 * Copied from the fields at the moment of the click, so the login observer saves exactly what
	 * was submitted.
	 */
	private String userName;
	private String password;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_sso_login);

		viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
		viewModel.getLoginUserResult().observe(this, new Observer<Resource<LoginUserResponse>>() {
			@Override
			public void onChanged(Resource<LoginUserResponse> result) {
				if (result.isDone()) {
					if (result.getError() != null) {
						Toast.makeText(SSOLoginActivity.this, StringUtils.getErrorMessage(result.getError()), Toast.LENGTH_LONG).show();
					} else {
						// Saved only after the server accepts them, so a failed login leaves the
						// stored credentials as they were.
						PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.username, userName);
						PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.password, password);
						// The screen stays open until this second step finishes; its outcome
						// arrives through the logged-in result below.
						viewModel.refreshCustomer();
					}
				}
			}
		});
		viewModel.getLoggedInResult().observe(this, new Observer<Resource<Boolean>>() {
			@Override
			public void onChanged(Resource<Boolean> result) {
				if (result.isDone()) {
					if (result.getError() != null) {
						Toast.makeText(SSOLoginActivity.this, StringUtils.getErrorMessage(result.getError()), Toast.LENGTH_LONG).show();
					} else {
						// Closes only once the customer's details are loaded, not when the
						// credentials are merely accepted.
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void refreshOnResume() {
	}

	public void loginBtnClick(View view) {
		hideKeyboard();
		userName = ((EditText) findViewById(ViewIds.username)).getText().toString();
		password = ((EditText) findViewById(ViewIds.password)).getText().toString();
		viewModel.loginWithCredentials(userName, password);
	}

	public void forgotBtnClick(View view) {
		Intent intent = new Intent(this, ForgetPasswordActivity.class);
		// Passes whatever is typed, including an empty string. ForgetPasswordActivity puts it in
		// its own user name field.
		intent.putExtra("EXTRA_USERNAME", ((EditText) findViewById(ViewIds.username)).getText().toString());
		startActivity(intent);
	}
}
