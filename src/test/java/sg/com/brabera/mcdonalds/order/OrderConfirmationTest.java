package sg.com.brabera.mcdonalds.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.order.SelectDeliveryDetailsActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.CRWTnCActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.ClickRingWinActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.GuestOrderVerificationActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.KnetUnsuccessConfirmationActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.OrderPaymentVerificationActivity;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.customer.Screens;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;

/**
 * The screens around placing an order that nothing in the first commit starts, opened by their Intents: the
 * Click-Ring-Win NRIC entry, the order verification by one-time password and the KNET payment-failed receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationTest {

	private Activity home;

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		if (home == null) {
			home = RunningApp.open(RunningApp.start());
		}
		return RunningApp.open(intent.setClass(home, screen));
	}

	@Test
	public void aValidNricEntersTheOrderInTheDraw() {
		ClickRingWinActivity crw = open(ClickRingWinActivity.class, new Intent());
		((EditText) crw.findViewById(ViewIds.crw_edit_nric)).setText("S1234567D");
		crw.submitCRWBtnClick(null);

		assertEquals("S1234567D", OrderState.getInstance().getCustomerId());
		assertTrue(crw.isFinishing());
	}

	@Test
	public void aNricWithAWrongCheckLetterIsRefused() {
		ClickRingWinActivity crw = open(ClickRingWinActivity.class, new Intent());
		((EditText) crw.findViewById(ViewIds.crw_edit_nric)).setText("S1234567A");
		crw.submitCRWBtnClick(null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please enter a valid ID number.", shadowOf(dialog).getMessage().toString());
		assertFalse(crw.isFinishing());
	}

	@Test
	public void theTermsLinkShowsTheDrawsTermsPage() {
		ClickRingWinActivity crw = open(ClickRingWinActivity.class, new Intent());
		Spanned label = (Spanned) ((TextView) crw.findViewById(ViewIds.crw_tnc_label)).getText();
		label.getSpans(0, label.length(), ClickableSpan.class)[0].onClick(crw.findViewById(ViewIds.crw_tnc_label));

		Intent terms = RunningApp.nextStarted();
		assertEquals(CRWTnCActivity.class.getName(), terms.getComponent().getClassName());
		CRWTnCActivity page = RunningApp.open(terms);
		WebView web = Ordering.viewsOf(page.getWindow().getDecorView(), WebView.class).get(0);
		assertEquals(BackendStub.BASE_URL + "/stub/page/7.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theOneTimePasswordSentToThePhoneVerifiesTheOrder() {
		home = Screens.signedIn();
		Intent intent = new Intent().putExtra(RequestParam.MOBILE_NUMBER.name(), "91234567");
		GuestOrderVerificationActivity verification = open(GuestOrderVerificationActivity.class, intent);
		RunningApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("A verification code has been sent to 91234567.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		String otp = BackendStub.otp("91234567");
		assertNotNull(otp);
		((EditText) verification.findViewById(ViewIds.edit_guest_otp)).setText(otp);
		verification.verifyUserBtnClick(null);
		assertEquals(otp, OrderState.getInstance().getKioskId());
		assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
		assertTrue(verification.isFinishing());
	}

	@Test
	public void anEmptyPasswordIsAskedForAndAFailedSendingIsTold() {
		// not signed in: the stand-in sends no password
		Intent intent = new Intent().putExtra(RequestParam.MOBILE_NUMBER.name(), "91234567");
		GuestOrderVerificationActivity verification = open(GuestOrderVerificationActivity.class, intent);
		RunningApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("We could not send the verification code. Please try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		verification.verifyUserBtnClick(null);
		EditText otp = verification.findViewById(ViewIds.edit_guest_otp);
		assertEquals("Please enter the verification code.", otp.getError().toString());
		assertFalse(verification.isFinishing());
	}

	@Test
	public void theKnetReceiptShowsTheFailedPaymentAndStartsAgain() {
		Intent intent = new Intent().putExtra("DateAndTime", "2025-06-02 12:35:00").putExtra("Amount", "13.9")
				.putExtra("ReferenceID", "REF-100001").putExtra("PaymentID", "PAY-77").putExtra("TrackID", "100001");
		KnetUnsuccessConfirmationActivity receipt = open(KnetUnsuccessConfirmationActivity.class, intent);

		assertEquals("Your payment was not successful. Please check the details below.\nDate and time\n"
				+ "02-06-2025, 12:35PM\nAmount\n$13.90\nReference ID\nREF-100001\nPayment ID\nPAY-77\nTrack ID\n100001\n",
				RunningApp.texts(receipt.findViewById(ViewIds.knet_confirmation_view)));
		receipt.chooseOtherPayment(null);
		assertEquals(OrderPaymentVerificationActivity.class.getName(),
				RunningApp.nextStarted().getComponent().getClassName());
		receipt.newOrder(null);
		Intent next = RunningApp.nextStarted();
		assertEquals(SelectDeliveryDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(receipt.isFinishing());
	}
}
