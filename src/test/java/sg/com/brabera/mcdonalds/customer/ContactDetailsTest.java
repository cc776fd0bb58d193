/*
 * Opens the contact detail screens by Intent over a signed-in home screen. EditDetailsActivity
 * reads a type extra. A valid new phone number is saved, and the screen hands the server's new
 * channel id and the value on to VerifyNotificationChannelActivity; resending the code there
 * changes the code only for that channel. Invalid input shows a field error, while the customer's
 * current verified e-mail is turned away with a toast and starts nothing. NotificationListActivity
 * lists the SMS and e-mail values it is given; choosing verify in its dialog starts verification
 * of the SMS channel.
 */
package sg.com.brabera.mcdonalds.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.preferences.EditDetailsActivity;
import sg.com.brabera.mcdonalds.activity.preferences.NotificationListActivity;
import sg.com.brabera.mcdonalds.activity.preferences.VerifyNotificationChannelActivity;

/**
 * Changing the phone number or e-mail address with its verification, and the notification channel list.
 * Nothing in the app starts these screens: they are opened by their Intents with the extras they read.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

	/**
	 * Values for the type extra; the tests pass EMAIL for e-mail input and SMS for phone numbers.
	 */
	private static final int EMAIL = 1;
	private static final int SMS = 2;

	private Activity home;

	@Before
	public void setUp() {
		RunningApp.reset();
		home = Screens.signedIn();
	}

	private Activity editDetails(int type) {
		return RunningApp.open(new Intent(home, EditDetailsActivity.class).putExtra("type", type));
	}

	@Test
	public void aNewPhoneNumberIsAddedAndGoesToItsVerification() {
		Activity edit = editDetails(SMS);
		Screens.type(edit, ViewIds.edit_detail, "87654321");
		Screens.click(edit, StringResourceIds.button_save);

		Intent next = RunningApp.nextStarted();
		assertEquals(VerifyNotificationChannelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3L, next.getLongExtra("id", -1)); // the channel the server added
		assertEquals("87654321", next.getStringExtra("value"));
		assertTrue(edit.isFinishing());

		Activity verify = RunningApp.open(next);
		assertEquals(verify.getString(StringResourceIds.verify_channel_title_mobile), verify.getTitle().toString());
		// The code the backend holds for channel path 2 before the resend, compared against the
		// code after it.
		String sent = BackendStub.get("/customers/0/channels/2/verificationCode");
		Screens.click(verify, StringResourceIds.resend_verification_code);
		// The resend is asynchronous; the first toast marks its end.
		RunningApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(verify.getString(StringResourceIds.verify_channel_resend_success_mobile), ShadowToast.getTextOfLatestToast());
		// a new code for the new number, none for the customer's other (also unverified) number
		assertNotEquals(sent, BackendStub.get("/customers/0/channels/2/verificationCode"));
		assertNull(BackendStub.get("/customers/0/channels/1/verificationCode"));
	}

	@Test
	public void anInvalidOrUnchangedDetailIsNotSent() {
		Activity phone = editDetails(SMS);
		Screens.type(phone, ViewIds.edit_detail, "1234");
		Screens.click(phone, StringResourceIds.button_save);
		// A four-digit number gets a field error.
		assertNotNull(Screens.error(phone, ViewIds.edit_detail));

		Activity email = editDetails(EMAIL);
		Screens.type(email, ViewIds.edit_detail, "alex.tan@");
		Screens.click(email, StringResourceIds.button_save);
		// An address that stops at the @ gets a field error.
		assertNotNull(Screens.error(email, ViewIds.edit_detail));

		// the verified address the customer already has
		Screens.type(email, ViewIds.edit_detail, RunningApp.USER);
		Screens.click(email, StringResourceIds.button_save);
		// The current address passes the check, so the field shows no error and the toast says it
		// is the same.
		assertNull(Screens.error(email, ViewIds.edit_detail));
		assertEquals(email.getString(StringResourceIds.text_email_same), ShadowToast.getTextOfLatestToast());
		// After idle, no activity has been started, so no verification begins.
		RunningApp.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aChannelOfTheListIsVerified() {
		// The list takes the values it shows from these extras.
		Activity list = RunningApp.open(new Intent(home, NotificationListActivity.class)
				.putExtra("EMAIL_VALUE", RunningApp.USER).putExtra("SMS_VALUE", "91234567"));
		ListView rows = list.findViewById(android.R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		// Each row's texts are joined with newlines; SMS comes first, then e-mail.
		assertEquals("SMS\n91234567\n", RunningApp.texts(rows.getAdapter().getView(0, null, rows)));
		assertEquals("Email\n" + RunningApp.USER + "\n", RunningApp.texts(rows.getAdapter().getView(1, null, rows)));

		// Clicking the SMS row opens a dialog whose positive button carries the verify text.
		shadowOf(rows).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(StringResourceIds.text_verify_notifcation_channel_verify),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent next = RunningApp.nextStarted();
		assertEquals(VerifyNotificationChannelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2L, next.getLongExtra("id", -1)); // the customer's SMS channel
		// The verification-code success toast is shown and the list finishes.
		assertEquals(list.getString(StringResourceIds.text_notification_verification_code_success), ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
	}
}
