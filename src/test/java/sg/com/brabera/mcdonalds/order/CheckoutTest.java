/*
 * Drives CheckoutActivity end to end under Robolectric. BackendStub answers the app's requests,
 * and Ordering, RunningApp and Screens walk through the screens before the checkout. twoBurgers
 * builds a checkout with a Big Mac and a McChicken and waits for its payment types; place picks a
 * type and presses the place-order button; refusal waits for the next alert and takes its message.
 * The tests cover paying cash, condiments, refusals for a missing payment type and the minimum
 * order, the Click Ring Win ID, a failed card payment, a checkout rebuilt behind the payment page
 * and a guest's one-time password.
 */
package sg.com.brabera.mcdonalds.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.order.CheckoutActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.ClickRingWinActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.GuestOrderVerificationActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.KnetUnsuccessConfirmationActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.OrderConfirmationActivity;
import sg.com.brabera.mcdonalds.customer.Screens;
import sg.com.brabera.mcdonalds.ui.item.ActionButtonItem;
import sg.com.brabera.mcdonalds.ui.item.CondimentItemView;

/** The cart's checkout (CheckoutActivity): paying, the minimum order, a guest's one-time password, the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	@Before
	public void setUp() {
		// Each test starts from a reset ordering state.
		Ordering.reset();
	}

	/** A Big Mac and a McChicken (11.90) from the order menu, at the checkout, its payment types loaded. */
	private static CheckoutActivity twoBurgers(Activity order) {
		CheckoutActivity checkout = Ordering.checkout(Ordering.addToCart(Ordering.orderMenu(order), 1, 0, 1));
		// The card option shows only after the cashless details have loaded and the list has been
		// rebuilt, so waiting for "Credit card" means both payment types are there.
		RunningApp.waitUntil(() -> RunningApp.texts(checkout.findViewById(ViewIds.linear_layout)).contains("Credit card"));
		return checkout;
	}

	/** Chooses a payment type (none: keeps the one chosen) and places the order. */
	private static void place(CheckoutActivity checkout, int payType) {
		// With 0, nothing is clicked and placeOrder checks whatever pay type an earlier choice
		// saved.
		if (payType != 0) {
			RunningApp.withText(checkout.getWindow().getDecorView(), checkout.getString(payType), 0).performClick();
		}
		// Cleared so that the next started Intent is the one this placement opens.
		Ordering.clearStarted();
		// The first action button row is the place-order row.
		Ordering.viewsOf(checkout.getWindow().getDecorView(), ActionButtonItem.class).get(0)
				.findViewById(ViewIds.button_select).performClick();
	}

	/** Places the order to be paid by card: the Intent that opens the gateway's payment page. */
	private static Intent payByCard(CheckoutActivity checkout) {
		place(checkout, StringResourceIds.tender_choice_credit_card);
		// For a card order this is the ACTION_VIEW Intent of the pay URL.
		return RunningApp.nextStarted();
	}

	private static String refusal() {
		// A ProgressDialog is an AlertDialog too, so the wait passes over the progress shown
		// during a request and stops at the message.
		RunningApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cleared so that the next call waits for a newer dialog.
		ShadowAlertDialog.reset();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aCustomerPaysCashSeesTheConfirmationAndIsOfferedToTrackTheOrder() {
		// A minimum of 10 lets the 11.90 cart pass.
		BackendStub.put("/stores/" + Ordering.STORE_1205 + "/minOrderValue", "10");
		CheckoutActivity checkout = twoBurgers(Ordering.orderNow(Ordering.TAMPINES));
		// The rows in order: the two cart lines with their prices, condiments, the payment type
		// header, cash and card, then the button.
		assertEquals("Big Mac\n1\n$6.80\nMcChicken\n1\n$5.10\nCondiments\nPayment type\nCash on delivery\nCredit card\n"
				+ "PLACE ORDER\n", RunningApp.texts(checkout.findViewById(ViewIds.linear_layout)));
		place(checkout, StringResourceIds.tender_choice_cash);

		// Paying cash needs no payment page, so the confirmation is the next started screen.
		Activity confirmation = RunningApp.open(RunningApp.nextStarted());
		assertEquals(OrderConfirmationActivity.class, confirmation.getClass());
		String shown = RunningApp.texts((View) confirmation.findViewById(ViewIds.confirm_header).getParent());
		assertTrue(shown, shown.startsWith("Thank you! Your order has been placed.\nOrder number: 100002\n"
				+ "Estimated delivery time: "));
		// $16.40 is the total of the order the stub places, above the cart's 11.90.
		assertTrue(shown, shown.endsWith("\nTotal: $16.40\nTrack your order\nStart a new order\n"));

		// a new order: the order menu offers to track the one placed a moment ago
		Ordering.clearStarted();
		((OrderConfirmationActivity) confirmation).newOrder(null);
		Activity details = RunningApp.open(RunningApp.nextStarted());
		// Going on from the delivery details opens the order menu, which should show the reorder
		// dialog with its track order button.
		details.findViewById(ViewIds.btnGo).performClick();
		RunningApp.open(RunningApp.nextStarted());
		RunningApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing() && alert.findViewById(ViewIds.reorder_dialog_btn_track_order) != null);
	}

	@Test
	public void condimentsChosenOnTheCheckoutGoWithTheOrder() {
		BackendStub.put("/stores/" + Ordering.STORE_1205 + "/minOrderValue", "10");
		CheckoutActivity checkout = twoBurgers(Ordering.orderNow(Ordering.TAMPINES));
		// The first condiments row opens the condiments screen.
		Ordering.viewsOf(checkout.getWindow().getDecorView(), CondimentItemView.class).get(0).performClick();
		Activity condiments = RunningApp.open(RunningApp.nextStarted());
		ListView list = condiments.findViewById(android.R.id.list);
		assertEquals(2, list.getCount()); // the store's menu was loaded twice (delivery details, order menu)
		View ketchup = list.getAdapter().getView(1, null, list);
		// Position 1 is the ketchup, at quantity 0 with no extra charge.
		assertEquals("Tomato Ketchup\n+$0.00\n0\n", RunningApp.texts(ketchup));
		// Two taps take the ketchup to quantity 2, as in the condiments the backend receives
		// below.
		ketchup.findViewById(ViewIds.ivAdd).performClick();
		ketchup.findViewById(ViewIds.ivAdd).performClick();
		condiments.onBackPressed();
		place(checkout, StringResourceIds.tender_choice_cash);

		assertEquals(OrderConfirmationActivity.class, RunningApp.open(RunningApp.nextStarted()).getClass());
		// The stub records the condiments sent with the order: the other condiment at quantity 0
		// and the ketchup at 2.
		assertEquals("[{\"computedPrice\":0.0,\"condimentCode\":\"9001\",\"condimentGroupId\":1,\"quantity\":0},"
				+ "{\"computedPrice\":0.0,\"condimentCode\":\"9002\",\"condimentGroupId\":1,\"quantity\":2}]",
				BackendStub.get("/orders/1/condiments"));
	}

	@Test
	public void anOrderWithoutPaymentTypeOrBelowTheMinimumIsRefused() {
		// No minimum is set here; the message below shows the stub's store minimum of 15.00, above
		// the 11.90 cart.
		CheckoutActivity checkout = twoBurgers(Ordering.orderNow(Ordering.TAMPINES));
		// No payment type has been chosen yet, so placeOrder refuses before any request.
		place(checkout, 0);
		assertEquals("Please select a payment type.", refusal());
		place(checkout, StringResourceIds.tender_choice_cash);
		assertEquals("The minimum order for delivery is $15.00.", refusal());
		// After both refusals the checkout is still open on its cart.
		assertTrue(!checkout.isFinishing() && RunningApp.texts(checkout.findViewById(ViewIds.linear_layout))
				.startsWith("Big Mac"));
	}

	@Test
	public void anOrderEntitledToClickRingWinTakesAValidNricBeforeItIsPlaced() {
		BackendStub.put("/stores/" + Ordering.STORE_1205 + "/minOrderValue", "10");
		// With a Click Ring Win minimum of 10, the 11.90 order is entitled, so placing it opens
		// the ID screen.
		BackendStub.put("/market/crwMinimumOrder", "10");
		CheckoutActivity checkout = twoBurgers(Ordering.orderNow(Ordering.TAMPINES));
		place(checkout, StringResourceIds.tender_choice_cash);
		Intent toCrw = RunningApp.nextStarted();
		ClickRingWinActivity crw = RunningApp.open(toCrw);
		((EditText) crw.findViewById(ViewIds.crw_edit_nric)).setText("S1234567A");
		crw.submitCRWBtnClick(null);
		// The first ID is refused on the Click Ring Win screen itself; the second is accepted and
		// the screen finishes.
		assertEquals("Please enter a valid ID number.", refusal());
		((EditText) crw.findViewById(ViewIds.crw_edit_nric)).setText("S1234567D");
		crw.submitCRWBtnClick(null);
		assertTrue(crw.isFinishing());
		// Handing the result back makes the checkout go on to checkout(), whatever the result
		// code.
		shadowOf(checkout).receiveResult(toCrw, shadowOf(crw).getResultCode(), null);

		assertEquals(OrderConfirmationActivity.class, RunningApp.open(RunningApp.nextStarted()).getClass());
		// The accepted ID reached the backend with the order.
		assertEquals("\"S1234567D\"", BackendStub.get("/orders/1/customerIdentification"));
	}

	@Test
	public void anUnpaidCardOrderShowsTheFailedPaymentThenGoesBackToTheCheckout() {
		BackendStub.put("/stores/" + Ordering.STORE_1205 + "/minOrderValue", "10");
		CheckoutActivity checkout = twoBurgers(Ordering.orderNow(Ordering.TAMPINES));
		Intent toPayment = payByCard(checkout);
		// The pay page's query carries the stub's order number 100002 and the amount 16.40.
		assertTrue(toPayment.getDataString().startsWith(BackendStub.BASE_URL + "/stub/pay?orderNumber=100002&amount=16.40&"));
		// back from the gateway's page, which takes no payment
		shadowOf(checkout).receiveResult(toPayment, Activity.RESULT_CANCELED, null);

		Activity receipt = RunningApp.open(RunningApp.nextStarted());
		// The stub's order status has no confirmed delivery time, so the failed payment screen
		// opens.
		assertEquals(KnetUnsuccessConfirmationActivity.class, receipt.getClass());
		String shown = RunningApp.texts(receipt.findViewById(ViewIds.knet_confirmation_view));
		assertTrue(shown, shown.contains("\nAmount\n$16.40\n") && shown.endsWith("\nTrack ID\n100002\n"));
		((KnetUnsuccessConfirmationActivity) receipt).chooseOtherPayment(null);
		RunningApp.open(RunningApp.nextStarted());
		assertEquals(CheckoutActivity.class.getName(), RunningApp.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aCheckoutRebuiltWhileThePaymentPageIsOpenStillChecksThePayment() {
		BackendStub.put("/stores/" + Ordering.STORE_1205 + "/minOrderValue", "10");
		CheckoutActivity checkout = twoBurgers(Ordering.orderNow(Ordering.TAMPINES));
		Intent toPayment = payByCard(checkout);
		// the system destroys the checkout behind the gateway's page, then builds it again from its saved state
		Bundle state = new Bundle();
		// onSaveInstanceState is protected, so it is called by reflection to fill the bundle as
		// the system would.
		ReflectionHelpers.callInstanceMethod(checkout, "onSaveInstanceState", ClassParameter.from(Bundle.class, state));
		// setup(state) hands the bundle to the new activity's creation, where initContent restores
		// placedOrder.
		CheckoutActivity rebuilt = Robolectric.buildActivity(CheckoutActivity.class, checkout.getIntent()).setup(state).get();
		shadowOf(rebuilt).receiveResult(toPayment, Activity.RESULT_CANCELED, null);

		Activity receipt = RunningApp.open(RunningApp.nextStarted());
		assertEquals(KnetUnsuccessConfirmationActivity.class, receipt.getClass());
		String shown = RunningApp.texts(receipt.findViewById(ViewIds.knet_confirmation_view));
		// Track ID 100002 shows that the rebuilt checkout checked the restored order.
		assertTrue(shown, shown.endsWith("\nTrack ID\n100002\n"));
	}

	@Test
	public void aGuestsWrongOneTimePasswordIsRefusedAndTheRightOnePlacesTheOrder() throws Exception {
		BackendStub.put("/stores/" + Ordering.STORE_1205 + "/minOrderValue", "10");
		// the guest's address, confirmed on the APA page that the delivery details open
		BackendStub.put("/customers/1/addresses", "[{\"addressType\": 1, \"addressFields\": []}]");
		// Logs in as a guest and opens the delivery details.
		Activity details = Ordering.openDeliveryDetails(RunningApp.open(RunningApp.start("guest.4711@guest.example.com", "Guest4711")));
		Ordering.clearStarted();
		((View) details.findViewById(ViewIds.text_address_order_now).getParent().getParent()).performClick();
		Intent toAddress = RunningApp.nextStarted();
		Activity address = RunningApp.open(toAddress);
		// The saved address points at store 1205, shown as open.
		Screens.saveAddress(address, Screens.apaAddress("Tampines Street 21", "521201", "{\"StoreNumber\":\"1205\",\"IsStoreOpen\":true}"));
		RunningApp.waitUntil(address::isFinishing);
		// The address screen's result is handed back to the delivery details by hand.
		shadowOf(details).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		CheckoutActivity checkout = twoBurgers(Ordering.orderNow(details));

		// The same checkout is placed twice: first with a wrong code, then with the right one.
		for (boolean right : new boolean[] {false, true}) {
			// The first pass picks cash; the second keeps that choice by passing 0.
			place(checkout, right ? 0 : StringResourceIds.tender_choice_cash);
			Intent toVerification = RunningApp.nextStarted();
			GuestOrderVerificationActivity verification = RunningApp.open(toVerification);
			// The verification screen shows a dialog when it opens; it is cleared so that refusal
			// waits for a new one.
			RunningApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.reset();
			// The one-time password the stub issued for this phone number.
			String otp = BackendStub.otp("98765432");
			((EditText) verification.findViewById(ViewIds.edit_guest_otp)).setText(right ? otp : otp + "0");
			verification.verifyUserBtnClick(null);
			// Only an OK result makes the checkout place the order again; a refused code leaves
			// the checkout waiting.
			shadowOf(checkout).receiveResult(toVerification, shadowOf(verification).getResultCode(), null);
			if (!right) {
				assertEquals("The verification code is not valid. Please try again.", refusal());
			}
		}
		// After the right code the order is placed and its confirmation opens.
		Activity confirmation = RunningApp.open(RunningApp.nextStarted());
		assertEquals(OrderConfirmationActivity.class, confirmation.getClass());
		// a guest tracks the order from its confirmation only
		assertTrue(confirmation.findViewById(ViewIds.tabTrackOrder).isEnabled());
	}
}
