package sg.com.brabera.mcdonalds.activity.orderConfirmation;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.task.SaveTokenTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.DialingCode;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.StringUtils;

/**
 * Screen that requests an OTP for the given mobile number and collects the
 * code entered by the user.
 */
public class GuestOrderVerificationActivity extends BaseFragmentActivity {

	private String mobileNumber;
	private boolean trackingEnabled;

	// -----------------------------------------------------
	//
	// Internal Methods
	//
	// -----------------------------------------------------
	/**
	 * Creates a SpannableStringBuilder from the input text in which each part
	 * enclosed in square brackets becomes a link that closes this screen.
	 * 
	 * @param text
	 *            String the input string.
	 * @param textColour
	 *            colour of the link text.
	 * 
	 * @return SpannableStringBuilder an instance of the SpannableStringBuilder
	 */
	private SpannableStringBuilder buildClickableText(String text, final int textColour) {
		
		// buffer mirrors richText with plain characters, so bracket searches see the same indices
		// as the spans.
		StringBuffer buffer = new StringBuffer(text);
		SpannableStringBuilder richText = new SpannableStringBuilder(text);

		// Every "[" needs a later "]". Otherwise endIndex is -1 and substring throws.
		int startIndex = buffer.indexOf("[");

		while (startIndex != -1) {
			int endIndex = buffer.indexOf("]", startIndex);
			final String plainText = buffer.substring(startIndex + 1, endIndex);

			ClickableSpan clickableText = new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					// Tapping a bracketed link records a resend event when tag manager is on, then
					// closes the screen. No result is set, so the caller sees RESULT_CANCELED.
					if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
						TagManager tagManager = TagManager.getInstance(GuestOrderVerificationActivity.this);
						DataLayer dataLayer = tagManager.getDataLayer();

						if (!Analytics.getInstance().isTrackerEnabled()) {
							dataLayer.pushEvent("trackEvent", DataLayer.mapOf("vpv", "vpv_order_verification/resend_otp", "eventDetails.category", "order verification", "eventDetails.action", "did not receive otp", "eventDetails.label", "resend otp"));
							// Pushing nulls clears these data layer keys, so they do not carry
							// over into later events.
							dataLayer.push(DataLayer.mapOf("vpv", null, "eventDetails.category", null, "eventDetails.action", null, "eventDetails.label", null));
						}
						else {

							Analytics.getInstance().trackEvent("order verification", "resend otp", "did not receive otp");
						}
					}
					finish();
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(textColour);
					ds.setUnderlineText(false);
				}
			};

			// The span is attached before the brackets are removed. Deleting "[" moves the span
			// and the "]" left by one, so "]" is then at endIndex - 1. Example: "Didn't get it?
			// [Resend]" has "[" at 15 and "]" at 22. The span starts as 16..22 and ends as 15..21
			// over "Resend".
			richText.setSpan(clickableText, startIndex + 1, endIndex, 0);
			richText.delete(startIndex, startIndex + 1);
			richText.delete(endIndex - 1, endIndex);
			buffer.delete(startIndex, startIndex + 1);
			buffer.delete(endIndex - 1, endIndex);

			// The next search starts at the shifted position just after the link text.
			startIndex = buffer.indexOf("[", endIndex - 1);
		}

		return richText;
	}

	// -----------------------------------------------------
	//
	// Overridden Methods
	//
	// -----------------------------------------------------
	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Register this view and do other general stuff.
		setContentView(LayoutIds.activity_guest_order_verification);

		// Make the Top Back Icon visible
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		// Do not show the action bar home icon.
		this.getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

		// Read the Mobile Number from the intent packet
		mobileNumber = getIntent().getStringExtra(RequestParam.MOBILE_NUMBER.name());

		// Without a mobile number the layout text is left as is and no OTP request is sent.
		if (null == mobileNumber) {

			return;
		}

		// Remember whether the customer is a guest
		trackingEnabled = CustomerFacade.getInstance().isGuest();

		// Set the display text to show the number
		TextView instruct1 = (TextView) findViewById(ViewIds.order_verification_instruct_1);
		TextView instruct2 = (TextView) findViewById(ViewIds.order_verification_instruct_2);

		// Set this so the link within the text could be clickable by users
		instruct2.setMovementMethod(LinkMovementMethod.getInstance());

		// Among other things, this will determine which of the wordings to retrieve
		int market_id = AppConfig.getIntegerSetting(ConfigKey.market_id);

		// Only variant of market that requires different wordings for different customer type
		if (market_id == DialingCode.VIETNAM.getCode() && trackingEnabled) {

			// Loads and format the text
			instruct1.setText(Html.fromHtml(this.getString(StringResourceIds.guest_order_verification_instruct_1, "<b>" + mobileNumber + "</b>")));
			// Only Vietnam guests get the guest wording; all other cases use the member wording.
			instruct2.setText(buildClickableText(getString(StringResourceIds.guest_order_verification_instruct_2), getResources().getColor(ColourResources.link_colour)), TextView.BufferType.SPANNABLE);
		}
		else {

			// For other market or Vietnam member customer.
			instruct1.setText(Html.fromHtml(this.getString(StringResourceIds.order_verification_instruct_1, "<b>" + mobileNumber + "</b>")));
			instruct2.setText(buildClickableText(getString(StringResourceIds.order_verification_instruct_2), getResources().getColor(ColourResources.link_colour)), TextView.BufferType.SPANNABLE);
		}

		// No more 3rd line for Vietnam
		TextView instruct3 = (TextView) findViewById(ViewIds.order_verification_instruct_3);

		// The third line is hidden for every Vietnam customer, guest or not.
		if (market_id == DialingCode.VIETNAM.getCode()) {

			instruct3.setVisibility(View.GONE);
		}

		// Compose the Task to dispatch async request to backend for OTP SMS sending
		final TaskCallback<Void> afterExecuteTask = new TaskCallback<Void>(this, false) {

			@Override
			protected void onComplete(Throwable error, Void payload) {

				// Construct the result dialog
				AlertDialog.Builder builder = DialogUtils.createDialogBuilder(getActivity(), StyleIds.Dialog_Mcd);
				// Any error from the task shows the failure message; otherwise the message
				// includes the number the OTP was sent to.
				if (error != null) {

					builder.setMessage(StringResourceIds.otp_failed_text_body);
				}
				else {

					builder.setMessage(StringUtils.formatString(StringResourceIds.otp_confirmation_text_body, mobileNumber));
				}
				// The empty listener still closes the dialog, because AlertDialog buttons dismiss
				// it by default.
				builder.setPositiveButton(StringResourceIds.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setCancelable(false);

				// Only track while the activity is still active
				if (!getActivity().isFinishing()) {
					DialogUtils.showBuilderDialog(builder);

					// Guest status is read again here when the task completes, not taken from
					// trackingEnabled.
					if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled) && CustomerFacade.getInstance().isGuest()) {
						
						TagManager tagManager = TagManager.getInstance(GuestOrderVerificationActivity.this);
						DataLayer dataLayer = tagManager.getDataLayer();
						
						dataLayer.pushEvent("trackEvent", DataLayer.mapOf("vpv", "vpv_order_verification/otp_has_been_sent_to_your_mobile", "eventDetails.category", "order verification", "eventDetails.action", "otp popup modal", "eventDetails.label", "otp to be entered"));
						dataLayer.push(DataLayer.mapOf("vpv", null, "eventDetails.category", null, "eventDetails.action", null, "eventDetails.label", null));
					}
				}
			}
		};

		// We will not wait for the task to complete 
		AsyncTaskExecutor.executeByNetworkPool(new SaveTokenTask(afterExecuteTask), new String[]{mobileNumber});

	}

	@Override
	protected void refreshOnResume() {
		
		// The screen view is only tracked when the tag manager setting and the Analytics tracker
		// are both enabled.
		if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled) && Analytics.getInstance().isTrackerEnabled())
		{
			Analytics.getInstance().trackScreen("Order Verification");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(LayoutResources.guest_order_verification, menu);

		String text = getString(StringResourceIds.cancel);
		menu.findItem(ViewIds.action_cancel).setTitle(StringUtils.toMenuTitle(text));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
				// Back and Cancel both report RESULT_CANCELED so the caller can tell them apart
				// from a submitted code.
				setResult(RESULT_CANCELED);
				finish();
				return true;
		} else if (item.getItemId() == ViewIds.action_cancel) {
				setResult(RESULT_CANCELED);
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// -----------------------------------------------------
	//
	// UI Interaction
	//
	// -----------------------------------------------------
	/**
	 * Click handler for the OTP verification button.
	 * 
	 * @param theButton
	 *            the clicked view
	 */
	public void verifyUserBtnClick(View theButton) {

		// Retrieve the text entered by the User as OTP code
		EditText otpEditText = (EditText) findViewById(ViewIds.edit_guest_otp);
		// Only empty input is rejected. Any non-empty text is accepted as the code, with no format
		// check.
		String otpText = otpEditText.getText().toString();

		// Perform the invalid input check
		if (otpText == null || otpText.isEmpty()) {

			// Show the expected error message
			otpEditText.setError(getString(StringResourceIds.otp_text_body_2));
		}
		else {

			// Clear Error
			otpEditText.setError(null);

			// Store the OTP code in memory as Kiosk Id
			OrderState.getInstance().setKioskId(otpText);

			// Set the result code back to parent activity
			setResult(RESULT_OK);
			// The code is saved as the kiosk id before returning RESULT_OK, so the caller can read
			// it from OrderState.
			finish();
		}
	}
}
