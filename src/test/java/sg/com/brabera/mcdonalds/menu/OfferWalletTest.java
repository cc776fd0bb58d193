package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.offers.OfferWalletActivity;

/** The customer's offer wallet, from the bottom bar's Offers tab. */
@RunWith(RobolectricTestRunner.class)
public class OfferWalletTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	private static OfferWalletActivity openWallet() {
		Activity home = RunningApp.open(RunningApp.start());
		home.findViewById(ViewIds.tabOffers).performClick();
		return RunningApp.open(RunningApp.nextStarted());
	}

	@Test
	public void theWalletShowsTheCustomersOffers() {
		BottomBarTest.returningCustomer("alex.tan@example.com", "Password1");
		OfferWalletActivity wallet = openWallet();
		GridView grid = wallet.findViewById(ViewIds.offer_grid);
		RunningApp.waitUntil(() -> grid.getAdapter() != null);

		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			shown.append(RunningApp.texts(grid.getAdapter().getView(i, null, grid)));
		}
		assertEquals("Free Apple Pie\nValid until 31/12/2030\nFree McFlurry with a Big Mac Meal\nValid until 30/06/2030\n",
				shown.toString());
	}

	@Test
	public void theWalletOfAVisitorCannotBeLoadedAndSaysSo() {
		OfferWalletActivity wallet = openWallet();
		RunningApp.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
		assertTrue(wallet.isFinishing());
	}
}
