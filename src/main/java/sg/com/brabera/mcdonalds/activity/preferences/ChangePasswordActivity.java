/*
 * Builds a change-password screen that shows the market's password rules, caps input length and
 * checks the three fields before sending the new password to a background task. initContent finds
 * the three EditText fields that btnSavePasswordOnClick later reads, so the save handler depends
 * on initContent having run. Save checks run in a fixed order and stop at the first failure.
 * StoreSessionTokenTask is started only once the old password matches the stored preference,
 * differs from the new one, the confirmation matches and the policy check passes. On success the
 * session is cleared and home is opened; on failure a toast shows the error.
 */
package sg.com.brabera.mcdonalds.activity.preferences;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.task.StoreSessionTokenTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.FormValidator;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;

/**
 * Allows users to change their passwords.
 */
public class ChangePasswordActivity extends BaseFragmentActivity {

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	/**
	 * Resolved from the market_id setting; decides how many arguments the policy text receives.
	 */
	private MarketUtils.DialingCode marketType;
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_change_password);
		
		// The data layer event is pushed only when tag manager is enabled and Analytics is not;
		// refreshOnResume handles the opposite case, so only one of the two paths reports the
		// screen.
		if(AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && !Analytics.getInstance().isEnabled()) {
			TagManager tagManager = TagManager.getInstance(this);
			DataLayer dataLayer = tagManager.getDataLayer();

	    	dataLayer.pushEvent("openScreen", DataLayer
	        .mapOf("customerType", CustomerFacade.getInstance().getCustomerType(),
	        		"loginStatus", CustomerFacade.getInstance().getLoginStatus(),
	        		"screenName", "ChangePasswordScreen"));
		}
		
		// Back button
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		// Mask 0 with DISPLAY_SHOW_HOME clears only the home icon flag, so the up arrow set above
		// stays visible.
		ab.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

		TextView textPolicy = (TextView) findViewById(ViewIds.change_password_password_policy);
		// Raw strings are kept for the policy text; any null ones get defaults further down.
		String lengthMin = AppConfig.getSetting(MarketUtils.ConfigKey.password_length_min);
		String lengthMax = AppConfig.getSetting(MarketUtils.ConfigKey.password_length_max);
		String uppercaseMin = AppConfig.getSetting(MarketUtils.ConfigKey.password_uppercase_min);
		String digitMin = AppConfig.getSetting(MarketUtils.ConfigKey.password_digit_min);

		oldPasswordInput = (EditText) findViewById(ViewIds.change_password_old_password);
		newPasswordInput = (EditText) findViewById(ViewIds.change_password_new_password);
		confirmPasswordInput = (EditText) findViewById(ViewIds.change_password_new_password_confirmation);
				

		// A value of 0 or less leaves the fields unlimited; with 12, typing stops at 12 characters
		// in all three fields, the old password field included.
		int maxLength = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.password_length_max);
		if(maxLength > 0) {
			oldPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			newPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			confirmPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		
		
		// These defaults affect only the displayed text: uppercase becomes 1 and the others become
		// 0.
		if (uppercaseMin == null) {
			uppercaseMin = "1";
		}
		if (lengthMin == null) {
			lengthMin = "0";
		}
		if (lengthMax == null) {
			lengthMax = "0";
		}
		if (digitMin == null) {
			digitMin = "0";
		}

		marketType = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
		// Malaysia and Bahrain pass four format arguments including the uppercase minimum; every
		// other market passes three and leaves it out.
		if(marketType == MarketUtils.DialingCode.MALAYSIA){
			textPolicy.setText(getString(StringResourceIds.text_password_password_policy_rules, lengthMin, lengthMax, uppercaseMin, digitMin));
		}
		else if(marketType == MarketUtils.DialingCode.BAHRAIN){
			textPolicy.setText(getString(StringResourceIds.text_password_password_policy_rules, lengthMin, lengthMax, uppercaseMin, digitMin));
		} else {
			textPolicy.setText(getString(StringResourceIds.text_password_password_policy_rules, lengthMin, lengthMax, digitMin));
		}
		
		
		// password live validation
		if (AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.password_live_validation_enabled, false)) {
			// Only the confirmation field gets a second field as its last argument; the other two
			// pass null.
			StringUtils.attachLiveValidation(oldPasswordInput,this,null);
			StringUtils.attachLiveValidation(newPasswordInput,this,null);
			StringUtils.attachLiveValidation(confirmPasswordInput,this,newPasswordInput);
		}
	}

	@Override
	protected void refreshOnResume() {
		// Reports through Analytics only when it is enabled, which is the complement of the data
		// layer push in initContent.
		if(AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && Analytics.getInstance().isEnabled()){
    		Analytics.getInstance().trackScreen("Change Password");
		}
	}

	public void btnSavePasswordOnClick(View view) {
		hideKeyboard();

		String oldPassword = oldPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		String newPasswordCfm = confirmPasswordInput.getText().toString();

		// Every empty field gets its error at once, but the chain below moves focus only to the
		// first empty one.
		if (oldPassword.isEmpty()) {
			oldPasswordInput.setError(getString(StringResourceIds.text_password_error_old_wrong));
		}
		if (newPassword.isEmpty()) {
			newPasswordInput.setError(getString(StringResourceIds.text_password_error_new_password_empty));
		}
		if (newPasswordCfm.isEmpty()) {
			confirmPasswordInput.setError(getString(StringResourceIds.text_password_error_confirm_password_empty));
		}

		if (oldPassword.isEmpty()) {
			oldPasswordInput.requestFocus();
		} else if (newPassword.isEmpty()) {
			newPasswordInput.requestFocus();
		} else if (newPasswordCfm.isEmpty()) {
			confirmPasswordInput.requestFocus();
		} else if (!oldPassword.equals(PrefsHelper.getEncryptedStringPref(PrefsHelper.SettingKey.password))) {
			oldPasswordInput.setError(getString(StringResourceIds.text_password_error_old_wrong));
			oldPasswordInput.requestFocus();
		} else if (oldPassword.equals(newPassword)) {
			newPasswordInput.setError(getString(StringResourceIds.text_password_error_old_equals_new));
			newPasswordInput.requestFocus();
		} else if (!newPassword.equals(newPasswordCfm)) {
			// This failure sets the error but does not move focus, unlike the other branches.
			confirmPasswordInput.setError(getString(StringResourceIds.text_password_error_new_not_equals_confirmation));
		} else {
			// Returns FormValidator.SUCCESS when the password passes; otherwise the returned text
			// is shown as the error on both new-password fields.
			String policy = FormValidator.getInstance().checkPasswordPolicy(newPassword);

			if (policy.equals(FormValidator.SUCCESS)) {
				// Clears errors left from an earlier failed attempt before the request is sent.
				newPasswordInput.setError(null);
				confirmPasswordInput.setError(null);
				if (policy.equals(FormValidator.SUCCESS)) {
					TaskCallback<Void> cb = new TaskCallback<Void>(this) {
						@Override
						protected void onComplete(Throwable t, Void nil) {
							// A non-null Throwable means the task failed; the user stays on this
							// screen with the inputs kept so they can retry.
							if (t != null) {
								Toast.makeText(ChangePasswordActivity.this, StringUtils.getErrorMessage(t), Toast.LENGTH_LONG).show();
								return;
							}
							Toast.makeText(ChangePasswordActivity.this, getString(StringResourceIds.text_password_update_successful), Toast.LENGTH_LONG).show();

							// clear the session and go back to home
							CustomerFacade.getInstance().clearSession();
							// Runs only after the session is cleared, so the home screen opens
							// without the old session.
							NavigationHelper.openHomeWithBackStack(getActivity());
						}
					};

					StoreSessionTokenTask task = new StoreSessionTokenTask(cb);
					// The new password is passed as the single element of the task's argument
					// array.
					task.execute(new String[] { newPassword });
	
				} else {
					newPasswordInput.setError(policy);
					newPasswordInput.requestFocus();
				}
			} else {
				newPasswordInput.setError(policy);
				confirmPasswordInput.setError(policy);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(LayoutResources.change_password, menu);
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// The up arrow closes this screen instead of navigating elsewhere.
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
