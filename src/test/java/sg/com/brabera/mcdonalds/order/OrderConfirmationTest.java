/*
 * Opens the Click-Ring-Win screen and the guest order verification directly by Intent and checks
 * the terms link and the verification's error handling. The open helper starts the app only once
 * per test to get a context for the Intents, then launches each screen through RunningApp.open.
 */
package sg.com.brabera.mcdonalds.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import sg.com.brabera.mcdonalds.activity.orderConfirmation.CRWTnCActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.ClickRingWinActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.GuestOrderVerificationActivity;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;

/**
 * The order steps' paths that the checkout (CheckoutTest) does not take, opened by their Intents: the Click-Ring-Win
 * terms page and the order verification's failed sending and empty password.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationTest {

	/**
	 * Null in each new test instance; open sets it on first use.
	 */
	private Activity home;

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	/**
	 * The Intent needs a context to name its screen class, so the home screen is started first and
	 * reused for later calls in the same test.
	 */
	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		if (home == null) {
			home = RunningApp.open(RunningApp.start());
		}
		return RunningApp.open(intent.setClass(home, screen));
	}

	@Test
	public void theTermsLinkShowsTheDrawsTermsPage() {
		ClickRingWinActivity crw = open(ClickRingWinActivity.class, new Intent());
		Spanned label = (Spanned) ((TextView) crw.findViewById(ViewIds.crw_tnc_label)).getText();
		// Calls the first clickable span's onClick directly, as a tap on the link would, which
		// starts the terms page.
		label.getSpans(0, label.length(), ClickableSpan.class)[0].onClick(crw.findViewById(ViewIds.crw_tnc_label));

		Intent terms = RunningApp.nextStarted();
		assertEquals(CRWTnCActivity.class.getName(), terms.getComponent().getClassName());
		CRWTnCActivity page = RunningApp.open(terms);
		// The page's WebView is found by type in its window's view tree.
		WebView web = Ordering.viewsOf(page.getWindow().getDecorView(), WebView.class).get(0);
		assertEquals(BackendStub.BASE_URL + "/stub/page/7.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void anEmptyPasswordIsAskedForAndAFailedSendingIsTold() {
		// not signed in: the stand-in sends no password
		Intent intent = new Intent().putExtra(RequestParam.MOBILE_NUMBER.name(), "91234567");
		GuestOrderVerificationActivity verification = open(GuestOrderVerificationActivity.class, intent);
		// The code is sent as the screen opens, and the failure dialog appears later, so it is
		// awaited.
		RunningApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("We could not send the verification code. Please try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Calls the verify handler directly with no view; with the code field empty, it sets an
		// error on the field and the screen stays open.
		verification.verifyUserBtnClick(null);
		EditText otp = verification.findViewById(ViewIds.edit_guest_otp);
		assertEquals("Please enter the verification code.", otp.getError().toString());
		assertFalse(verification.isFinishing());
	}
}
