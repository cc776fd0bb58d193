/*
 * Runs the saved-card screens against BackendStub, with each test starting from RunningApp.reset()
 * and a home screen signed in through Screens.signedIn(). The myCards helper goes through More to
 * My cards and waits for the list adapter. The rows helper turns each row into '|'-joined text,
 * and addCard and editCard tap a button or row inside a freshly built row view. The seeded
 * customer has two cards, the first being the default. Tests cover deletion, masking without a
 * maximum, the default changing through the gateway WebView, a gateway that issues no token, the
 * card maximum, and the gateway's own card page.
 */
package sg.com.brabera.mcdonalds.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.card.AddNewCardActivity;
import sg.com.brabera.mcdonalds.activity.card.EditCardActivity;
import sg.com.brabera.mcdonalds.activity.card.SavedCardWebviewActivity;

import static org.robolectric.Shadows.shadowOf;

/** Saved cards: the list, default card and delete, a new card, the gateway's card page. */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {

	/**
	 * Masked numbers of the two seeded cards exactly as their rows show them, so the expected row
	 * strings are built from these plus the labels.
	 */
	private static final String VISA = "**** **** **** 1111";
	private static final String MASTERCARD = "**** **** **** 4444";

	/**
	 * Set by each test before myCards() is called, because myCards() opens More from this screen;
	 * calling it first would dereference null.
	 */
	private Activity home;

	@Before
	public void setUp() {
		// Runs before every test, ahead of the BackendStub settings that some tests apply and
		// before any screen opens.
		RunningApp.reset();
	}

	/** More - My cards, once its cards are loaded. */
	private Activity myCards() {
		Activity cards = RunningApp.open(Screens.choose(Screens.more(home), ViewIds.action_cards));
		ListView list = cards.findViewById(android.R.id.list);
		// rows() and the getView calls read the adapter right away, so the helper returns only
		// once the adapter is set.
		RunningApp.waitUntil(() -> list.getAdapter() != null);
		return cards;
	}

	/** The texts of each row of the card list. */
	private static List<String> rows(Activity cards) {
		return Screens.rows(cards.findViewById(android.R.id.list));
	}

	/** Taps Add card under the last of the two cards. */
	private static void addCard(Activity cards) {
		ListView list = cards.findViewById(android.R.id.list);
		// Index 1 is the last row only while there are exactly two cards, as seeded; getView with
		// a null convertView builds a new row view, and the click goes to the button inside it.
		list.getAdapter().getView(1, null, list).findViewById(ViewIds.btn_add_new_card).performClick();
	}

	/**
	 * Taps the given row (0 is the first card) and opens the next started activity, failing unless
	 * it is the edit screen.
	 */
	private static Activity editCard(Activity cards, int row) {
		ListView list = cards.findViewById(android.R.id.list);
		list.getAdapter().getView(row, null, list).findViewById(ViewIds.item_row).performClick();
		Activity edit = RunningApp.open(RunningApp.nextStarted());
		assertEquals(EditCardActivity.class, edit.getClass());
		return edit;
	}

	@Test
	public void theListShowsTheCardsAndADeletedCardIsGone() {
		home = Screens.signedIn();
		Activity cards = myCards();
		// Each row's lines are joined by '|', so a row whose text ends in a newline gets a
		// trailing '|'; the Add card button belongs to the last row.
		assertEquals(List.of(VISA + "|Default card|", MASTERCARD + "|Add card|"), rows(cards));

		Activity edit = editCard(cards, 0);
		Screens.click(edit, StringResourceIds.text_credit_card_details_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(edit.getString(StringResourceIds.credit_card_delete_msg), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "OK"
		// The list is reopened only after the edit screen finishes, which happens once the delete
		// has gone through.
		RunningApp.waitUntil(edit::isFinishing);

		// With the first card gone, the remaining card is now the default and also the last row,
		// so both labels share one row.
		assertEquals(List.of(MASTERCARD + "|Default card|Add card|"), rows(myCards()));
	}

	@Test
	public void withoutAMarketMaximumEveryCardShowsWithItsLastDigits() {
		// A null setting means no market maximum, and a 15-digit masked number is put on the
		// second card.
		BackendStub.setting("cashless_max_quantity_my_cards", null);
		BackendStub.put("/customers/0/cards/1/maskedPan", "\"378282xxxxx0005\""); // an AMEX number has 15 digits
		home = Screens.signedIn();
		// The last four digits keep their places in groups of four counted from the left, so for
		// 15 digits the split falls as "***0 005".
		assertEquals(List.of(VISA + "|Default card|", "**** **** ***0 005|Add card|"), rows(myCards()));
	}

	@Test
	public void anotherCardBecomesTheDefaultThroughTheGatewayPage() {
		home = Screens.signedIn();
		Activity edit = editCard(myCards(), 1);
		// The second card starts out as non-default, so the click checks the box before the edit
		// is submitted.
		assertFalse(((CheckBox) edit.findViewById(ViewIds.edit_card_default)).isChecked());
		edit.findViewById(ViewIds.edit_card_default).performClick();
		edit.findViewById(ViewIds.edit).performClick();

		// the card change is posted to the gateway page; the stand-in gateway ends on its process page
		WebView web = edit.findViewById(ViewIds.credit_card_external_webview);
		// Until the screen sets its WebViewClient the shadow returns null, and the onPageFinished
		// call below would fail.
		RunningApp.waitUntil(() -> shadowOf(web).getWebViewClient() != null);
		// Reports the gateway's process page as loaded, which is the step that lets the edit
		// screen finish.
		shadowOf(web).getWebViewClient().onPageFinished(web, BackendStub.BASE_URL + "/stub/cashless-mobile-process.html?token=null");
		RunningApp.waitUntil(edit::isFinishing);

		// The Default card label has moved from the first row to the second, and the first row is
		// left with just its number.
		assertEquals(List.of(VISA + "|", MASTERCARD + "|Default card|Add card|"), rows(myCards()));
	}

	@Test
	public void theCardGatewayIssuesNoTokenForANewCard() {
		// The setting applies to the rest of this test, including the add screen opened below.
		BackendStub.setting("cashless_external_platform", "VERITRANS");
		home = Screens.signedIn();
		addCard(myCards());
		Activity add = RunningApp.open(RunningApp.nextStarted());
		assertEquals(AddNewCardActivity.class, add.getClass());

		Screens.type(add, ViewIds.card_name, "ALEX TAN");
		Screens.type(add, ViewIds.card_number, "4111");
		Screens.type(add, ViewIds.card_expiry_month, "12");
		Screens.type(add, ViewIds.card_expiry_year, "2031");
		Screens.type(add, ViewIds.card_cvv, "123");
		Screens.click(add, StringResourceIds.text_credit_card_details_add);
		// A four-digit number is refused on the form itself with a length error, before any
		// gateway request.
		assertEquals(add.getString(StringResourceIds.text_credit_card_invalid_card_num_length), Screens.error(add, ViewIds.card_number));

		Screens.type(add, ViewIds.card_number, "4111111111111111");
		Screens.click(add, StringResourceIds.text_credit_card_details_add);
		// The gateway's answer comes back after the click, so the test waits for the toast before
		// reading it.
		RunningApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(add.getString(StringResourceIds.error_cashless_gateway_failed), ShadowToast.getTextOfLatestToast());
		// Still only the two seeded rows, so no card was added.
		assertEquals(2, rows(myCards()).size());
	}

	@Test
	public void aCardPastTheMarketsMaximumIsRefusedWithAMessage() {
		// A maximum of 2 equals the number of seeded cards, so tapping Add card shows the alert
		// toast straight away instead of opening the add screen.
		BackendStub.setting("cashless_max_quantity_my_cards", "2");
		home = Screens.signedIn();
		addCard(myCards());
		assertEquals(home.getString(StringResourceIds.my_card_max_quantity_alert_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGatewaysCardPageListsTheCardsAndClosesWhenDone() {
		home = Screens.signedIn();
		// The page is opened directly with an Intent, not through the menus.
		Activity page = RunningApp.open(new Intent(home, SavedCardWebviewActivity.class));
		WebView web = page.findViewById(ViewIds.webview);
		RunningApp.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		String html = RunningApp.page(web);
		// The page source is passed as the assertion message, so a failure prints it.
		assertTrue(html, html.contains("<li>VISA 411111xxxxxx1111 (default)</li><li>MASTERCARD 555555xxxxxx4444</li>"));

		// the page's Done link
		Matcher done = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		// The first href in the page is taken as the Done link, and group 1 is the URL inside its
		// quotes.
		assertTrue(done.find());
		// Passing that URL to the client's shouldOverrideUrlLoading is what makes the page
		// activity finish.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done.group(1));
		assertTrue(page.isFinishing());
	}
}
