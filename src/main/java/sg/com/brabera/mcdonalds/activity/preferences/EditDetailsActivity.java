/*
 * Activity that lets the user change the phone number or e-mail used for notifications.
 * initContent reads the "type" extra into detailType and sets the labels to match. saveBtnClick
 * stores the typed text in detailValue, validates it, and compares it with the verified channels
 * in the customer session. A new value is sent through AddNotificationChannelTask, and its
 * callback opens the verification screen. That screen reads detailType and detailValue, so both
 * must already be set before it opens.
 */
package sg.com.brabera.mcdonalds.activity.preferences;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.task.AddNotificationChannelTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.FormValidator;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.business.NotificationChannel;

/**
 * Allows the user to edit their phone or e-mail details.
 * 
 */
public class EditDetailsActivity extends BaseFragmentActivity {

	private int detailType;
	private String detailValue;
	// Characters rejected in the detail field
	private String invalidCharacters = ",<>\'";
    private InputFilter invalidCharacterFilter = new InputFilter() {
    	@Override
        public CharSequence filter(CharSequence s, int start, int end,
        		Spanned dest, int dstart, int dend) {
    		// The inserted text is tested as a substring of invalidCharacters, so typing any
    		// single listed character returns "" and drops it, while null accepts the input
    		// unchanged.
    		if (s != null && invalidCharacters.contains("" + s))
                return "";
	        return null;
	    }
	};
	
	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_edit_details);

		// Back button
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		// Clearing only the DISPLAY_SHOW_HOME flag hides the home icon but keeps the up arrow
		// enabled on the line above.
		ab.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

		// A missing extra gives -1, and any value other than the SMS code, including -1, falls
		// through to the e-mail branch.
		detailType = getIntent().getIntExtra("type", -1);
		TextView categoryTextView = (TextView) findViewById(ViewIds.title);

		if (detailType == MarketUtils.NotificationChannelId.SMS.getCode()) {
			categoryTextView.setText(StringResourceIds.text_edit_phone);
			setTitle(StringResourceIds.text_edit_details_phone);
			// The dialing code is looked up from the configured market id, and the type label
			// shows it after a plus sign as the prefix the user types after.
			MarketUtils.DialingCode dialingCode = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
			((TextView) findViewById(ViewIds.type)).setText(StringUtils.getResString(StringResourceIds.text_sms) + ": +" + dialingCode.getCode());
			((TextView) findViewById(ViewIds.guide)).setText(StringResourceIds.text_edit_details_guide_phone);
		}

		else {
			categoryTextView.setText(StringResourceIds.text_edit_email);
			setTitle(StringResourceIds.text_edit_details_email);
			((TextView) findViewById(ViewIds.type)).setText(StringResourceIds.text_edit_details_type_email);
			((TextView) findViewById(ViewIds.guide)).setText(StringResourceIds.text_edit_details_guide_email);
		}
		((EditText) findViewById(ViewIds.edit_detail)).setFilters(new InputFilter[] { invalidCharacterFilter });
	}

	@Override
	protected void refreshOnResume() {
		
	}

	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// Back button clicked
			finish();
			return true;

		default:
			// Menu items other than up are left to the superclass.
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Save button clicked. Validate the phone number or e-mail, requesting
	 * verification if the value is not an already verified notification
	 * channel.
	 * 
	 * @param view
	 */
	public void saveBtnClick(View view) {
		EditText detailText = (EditText) findViewById(ViewIds.edit_detail);

		detailValue = detailText.getText().toString();
		
		FormValidator v = FormValidator.getInstance();
		v.setContext(this);
		String error = null;
		
		if (detailType == MarketUtils.NotificationChannelId.SMS.getCode()) {
			
			error = v.validatePhoneNumber(detailValue, MarketUtils.FieldVisibility.REQUIRED);
			
		} else {
			error = v.checkEmailRequired(detailValue, MarketUtils.FieldVisibility.REQUIRED);
		}
		
		// Validators return FormValidator.SUCCESS on a pass; any other string is the message shown
		// on the field through setError.
		if (error.equals(FormValidator.SUCCESS)) {
			detailText.setError(null);
			// A value already verified for this type shows a "same" toast and skips the network
			// task.
			if (!isChannelVerified(detailType, detailValue)) {

				CustomerInfo customerInfo = CustomerSession.getInstance().getCustomerInfo();

				TaskCallback<Long> cb = new TaskCallback<Long>(EditDetailsActivity.this) {
					@Override
					protected void onComplete(Throwable t, Long customerInfoId) {
						if (t != null) {
							Toast.makeText(EditDetailsActivity.this, getString(StringResourceIds.text_notif_verification_code_fail), Toast.LENGTH_LONG).show();
						} else if (customerInfoId != -1) {
							openVerificationActivity(customerInfoId);
						}
					}
				};

				AddNotificationChannelTask task = new AddNotificationChannelTask(cb, customerInfo.getUserName());
				NotificationChannel notificationChannel = new NotificationChannel();
				notificationChannel.setChannelType(detailType);
				notificationChannel.setChannelValue(detailValue);

				// Each save sends exactly one channel, which holds the current type and value.
				task.execute(new NotificationChannel[] { notificationChannel });

			} else {
				int msg = detailType == MarketUtils.NotificationChannelId.SMS.getCode() ? 
						StringResourceIds.text_phone_number_same : StringResourceIds.text_email_same;
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
		} else {
			detailText.setError(error);
		}
	}

	/**
	 * Check if this notification channel type and value is already verified.
	 * 
	 * @param channelType
	 * @param channelValue
	 * @return boolean
	 */
	private boolean isChannelVerified(int channelType, String channelValue) {
		List<NotificationChannel> channelList = CustomerSession.getInstance().getCustomerInfo().getNotificationChannelList();
		if (channelList != null) {
			for (NotificationChannel n : channelList) {
				if (n.getChannelType() == channelType) {
					if (n.getVerified()) {
						if (channelValue.equals(n.getChannelValue())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/** Open the screen for users to verify the notification channel and close this one */
	private void openVerificationActivity(long id) {
		// The customer info id from the task, together with the type and value, lets the
		// verification screen identify the pending channel.
		Intent intent = new Intent(this, VerifyNotificationChannelActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", detailType);
		intent.putExtra("value", detailValue);
		
		startActivity(intent);
		// Finishing here means Back from the verification screen skips this edit form.
		finish();
	}

}
