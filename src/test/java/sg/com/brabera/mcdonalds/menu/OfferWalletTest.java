package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.offers.OfferWalletActivity;

/** The customer's offer wallet, from the bottom bar's Offers tab; while ordering, its offers apply to the order. */
@RunWith(RobolectricTestRunner.class)
public class OfferWalletTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	private static OfferWalletActivity openWallet(Intent started) {
		Activity home = RunningApp.open(started);
		home.findViewById(ViewIds.tabOffers).performClick();
		return RunningApp.open(RunningApp.nextStarted());
	}

	@Test
	public void theWalletShowsTheCustomersOffers() {
		OfferWalletActivity wallet = openWallet(RunningApp.start(RunningApp.USER, RunningApp.PASSWORD));
		GridView grid = wallet.findViewById(ViewIds.offer_grid);
		RunningApp.waitUntil(() -> grid.getAdapter() != null);

		assertEquals("Free Apple Pie\nValid until 31/12/2030\nFree McFlurry with a Big Mac Meal\nValid until 30/06/2030\n",
				String.join("", RunningApp.rows(grid)));
	}

	@Test
	public void whileOrderingAnOfferIsAppliedToTheOrderAndRemovedAgain() {
		Activity home = RunningApp.open(RunningApp.start(RunningApp.USER, RunningApp.PASSWORD));
		openOrderForTheFirstAddress(home);
		home.findViewById(ViewIds.tabOffers).performClick();
		OfferWalletActivity wallet = RunningApp.open(RunningApp.nextStarted());
		GridView grid = wallet.findViewById(ViewIds.offer_grid);
		RunningApp.waitUntil(() -> grid.getAdapter() != null);

		Screens.withText(grid.getAdapter().getView(0, null, grid), "Apply offer", 0).performClick();
		RunningApp.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("The offer was applied to your order.", ShadowToast.getTextOfLatestToast());
		assertEquals("Free Apple Pie\nValid until 31/12/2030\nRemove\n",
				RunningApp.texts(grid.getAdapter().getView(0, null, grid)));

		Screens.withText(grid.getAdapter().getView(0, null, grid), "Remove", 0).performClick();
		RunningApp.waitUntil(() -> RunningApp.texts(grid.getAdapter().getView(0, null, grid)).contains("Apply offer"));
	}

	/**
	 * From the home screen's Menu tab, the delivery details: the customer picks the first address of the address book
	 * and orders now, which opens an order at the address's store.
	 */
	static void openOrderForTheFirstAddress(Activity home) {
		home.findViewById(ViewIds.tabMenu).performClick();
		RunningApp.open(RunningApp.nextStarted());
		Activity delivery = RunningApp.open(RunningApp.nextStarted());
		delivery.findViewById(ViewIds.btnChangeAddress).performClick();
		ListView addresses = ((ListActivity) RunningApp.open(RunningApp.nextStarted())).getListView();
		addresses.getAdapter().getView(0, null, addresses).findViewById(ViewIds.detail_indicator).performClick();
		Activity picked = RunningApp.open(RunningApp.nextStarted());
		picked.findViewById(ViewIds.btnGo).performClick();
		RunningApp.waitUntil(picked::isFinishing);
	}

	@Test
	public void theWalletOfAVisitorCannotBeLoadedAndSaysSo() {
		OfferWalletActivity wallet = openWallet(RunningApp.start());
		RunningApp.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertEquals(wallet.getString(sg.com.brabera.mcdonalds.R.string.error_1000), ShadowToast.getTextOfLatestToast());
		assertTrue(wallet.isFinishing());
	}
}
