/*
 * Each test starts signed in through Screens.signedIn and checks one of three address flows. The
 * address book is read row by row, with each row's texts joined into one string. The APA page in
 * AddressEditActivity is driven with Screens.saveAddress, passing the JSON the page would send
 * through the bridge. An address no store serves leads to OobSaveEmail, whose form refuses an
 * empty e-mail and unaccepted terms and otherwise thanks the customer. The address saved in the
 * second test appears in the book only after Screens.home starts the app again.
 */
package sg.com.brabera.mcdonalds.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sg.com.brabera.mcdonalds.R;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.address.AddressEditActivity;
import sg.com.brabera.mcdonalds.activity.address.OobSaveEmail;
import sg.com.brabera.mcdonalds.activity.privacy.ViewStaticPdpaPageActivity;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;

/**
 * Addresses: the address book's rows, an address entered on the APA web page through ApaBridge,
 * and the e-mail capture for an address outside the delivery areas. AddressEditActivity is opened by its Intent with
 * the extras the delivery details send it; the test plays the APA page's part through the bridge it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

	/**
	 * Each expected row is its texts joined by '|' with a trailing '|'; the last element of the
	 * book also ends with LAST_ROW's texts.
	 */
	private static final String RAFFLES = "1 Raffles Place|#01 One Raffles Place S(048616)|Contact: 91234567|";
	private static final String TAMPINES = "201 Tampines Street 21|#12 S(521201)|Contact: 91234567|";
	private static final String LAST_ROW = "Add new address|Next|";

	private Activity home;

	@Before
	public void setUp() {
		RunningApp.reset();
		home = Screens.signedIn();
	}

	/** More - Address book: the texts of each row. */
	private List<String> addressBook() {
		// Opens the More menu, picks the address book action, and opens the intent that action
		// returns.
		Activity book = RunningApp.open(Screens.choose(Screens.more(home), ViewIds.action_address_book));
		return Screens.rows(book.findViewById(android.R.id.list));
	}

	/** A new address on the APA page: the page has loaded and holds its initial message. */
	private Activity addressPage() throws Exception {
		// GUEST_CHECKOUT is set to false explicitly, as one of the extras the screen reads.
		Activity edit = RunningApp.open(new Intent(home, AddressEditActivity.class).putExtra(RequestParam.GUEST_CHECKOUT.name(), false));
		WebView web = edit.findViewById(ViewIds.webview);
		// Ensures the page has loaded before the bridge is used.
		assertTrue(RunningApp.page(web).contains("<h1>Enter your address</h1>"));
		return edit;
	}

	@Test
	public void theAddressBookShowsTheCustomersAddresses() {
		assertEquals(List.of(RAFFLES, TAMPINES + LAST_ROW), addressBook());
	}

	@Test
	public void anAddressFromTheApaPageIsSavedInTheAddressBook() throws Exception {
		Activity edit = addressPage();
		// A ResultCode of 3 with a null Body is refused: a toast shows the APA error and the
		// screen stays in ERROR.
		Screens.saveAddress(edit, "{\"ResultCode\":3,\"Body\":null}");
		assertEquals(edit.getString(R.string.error_apa_address), ShadowToast.getTextOfLatestToast());
		assertEquals(AddressEditActivity.ScreenState.ERROR, ((AddressEditActivity) edit).getState());

		// A fresh screen is opened, because the first one was left in ERROR.
		edit = addressPage();
		// The third argument is the store JSON the page reports, here store 1310 and open.
		Screens.saveAddress(edit, Screens.apaAddress("60 Jurong West Central 3", "648346", "{\"StoreNumber\":\"1310\",\"IsStoreOpen\":true}"));
		Activity saved = edit;
		// Saving is asynchronous; the screen finishes with RESULT_OK once the address is accepted.
		RunningApp.waitUntil(saved::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
		assertEquals(2, shadowOf(saved).getResultIntent().getIntExtra("KEY_ADDRESS_SELECTED", -1));

		// the next start of the app reads the address book from the server
		home = Screens.home();
		assertEquals(List.of(RAFFLES, TAMPINES, "60 Jurong West Central 3|S(648346)|" + LAST_ROW), addressBook());
	}

	@Test
	public void anAddressNoStoreDeliversToLeavesTheEmailAddress() throws Exception {
		Activity edit = addressPage();
		Screens.saveAddress(edit, Screens.apaAddress("1 Pulau Ubin", "508000", ""));
		// The edit screen starts OobSaveEmail and finishes itself.
		Activity oob = RunningApp.open(RunningApp.nextStarted());
		assertEquals(OobSaveEmail.class, oob.getClass());
		assertTrue(edit.isFinishing());

		// the terms it asks to accept
		oob.findViewById(ViewIds.oob_checkbox_tnc_link).performClick();
		Activity terms = RunningApp.open(RunningApp.nextStarted());
		assertEquals(ViewStaticPdpaPageActivity.class, terms.getClass());
		assertEquals("TERMS OF USE", terms.getActionBar().getTitle().toString());

		// Submitting with neither an e-mail nor the terms accepted shows one dialog with both
		// messages, separated by a blank line.
		Screens.click(oob, StringResourceIds.button_submit);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(oob.getString(StringResourceIds.text_oob_error_email_empty) + "\n\n"
				+ oob.getString(StringResourceIds.text_oob_warning_accept_tnc), shadowOf(refused).getMessage().toString());
		// The refusal is dismissed before the form is filled in.
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Screens.type(oob, ViewIds.oob_email, "alex.tan@example.com");
		oob.findViewById(ViewIds.oob_checkbox_tnc).performClick();
		Screens.click(oob, StringResourceIds.button_submit);
		String thankYou = oob.getString(StringResourceIds.text_oob_ok_title);
		// Submission is asynchronous, so the test waits until the latest dialog carries the
		// thank-you title; String.valueOf turns a null title into "null" instead of throwing.
		RunningApp.waitUntil(() -> thankYou.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(oob.getString(StringResourceIds.text_oob_ok_message), shadowOf(thanks).getMessage().toString());
		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RunningApp.idle();
		assertTrue(oob.isFinishing());
		// No toast appeared, so no error was reported along the way.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
