/*
 * Sends a password reset request for a user name and reports the outcome. The user name field is
 * pre-filled from the EXTRA_USERNAME extra. The submit button passes the field's current text to
 * ResetPasswordViewModel. An observer on the view model's result shows an error toast, or shows a
 * success toast and closes the screen, once that result is done.
 */
package sg.com.brabera.mcdonalds.activity.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.async.result.Resource;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.mcdonalds.viewmodel.ResetPasswordViewModel;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/**
 * Asks for a password reset of the user name given (extra EXTRA_USERNAME fills it in).
 */
public class ForgetPasswordActivity extends BaseFragmentActivity {

	private ResetPasswordViewModel viewModel;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_forget_password);
		((EditText) findViewById(ViewIds.forgetPassword_username)).setText(getIntent().getStringExtra("EXTRA_USERNAME"));

		// ViewModelProvider scopes the view model to this activity, so it outlives a configuration
		// change. The observer is bound to this activity's lifecycle.
		viewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
		viewModel.getResult().observe(this, new Observer<Resource<GenericResponse>>() {
			@Override
			public void onChanged(Resource<GenericResponse> result) {
				// Results that are not done yet are ignored. A done result without an error counts
				// as success.
				if (result.isDone()) {
					if (result.getError() != null) {
						Toast.makeText(ForgetPasswordActivity.this, StringUtils.getErrorMessage(result.getError()), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ForgetPasswordActivity.this, getString(StringResourceIds.forgot_reset_password_success_message_1), Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void refreshOnResume() {
	}

	public void submitBtnClick(View view) {
		hideKeyboard();
		viewModel.resetPassword(((EditText) findViewById(ViewIds.forgetPassword_username)).getText().toString());
	}
}
