/*
 * Checks the home screen's bottom bar: which activity each tab starts, and which tabs are shown
 * and enabled depending on settings and on who is signed in. The opened helper clicks a tab and
 * returns the class name of the next started activity. BackendStub settings are applied after
 * reset and before the app starts, and signed-in states are set up by starting the app with a
 * user's credentials.
 */
package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.favouriteOrder.FavouriteOrderActivity;
import sg.com.brabera.mcdonalds.activity.home.HomePagerHalfScreenActivity;
import sg.com.brabera.mcdonalds.activity.home.MoreMenuActivity;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuActivity;
import sg.com.brabera.mcdonalds.activity.offers.OfferWalletActivity;
import sg.com.brabera.mcdonalds.activity.order.OrderActivity;
import sg.com.brabera.mcdonalds.activity.trackorder.TrackOrderActivity;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;

/** The bottom bar of the home screen: the screen of each tab, and what a customer, a guest or a visitor may use. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	/**
	 * Clicks the tab and returns the class name of the activity that the click starts next.
	 */
	private static String opened(Activity home, int tab) {
		home.findViewById(tab).performClick();
		return RunningApp.nextStarted().getComponent().getClassName();
	}

	@Test
	public void eachTabOpensItsScreen() {
		Activity home = RunningApp.open(RunningApp.start());

		// With no one signed in, the Menu text tab opens the browse menu rather than the order
		// screen.
		assertEquals(HomePagerHalfScreenActivity.class.getName(), opened(home, ViewIds.tabHome));
		assertEquals(BrowseMenuActivity.class.getName(), opened(home, ViewIds.tabMenuText));
		assertEquals(FavouriteOrderActivity.class.getName(), opened(home, ViewIds.tabFav));
		assertEquals(OfferWalletActivity.class.getName(), opened(home, ViewIds.tabOffersText));
		assertEquals(MoreMenuActivity.class.getName(), opened(home, ViewIds.tabMore));
	}

	@Test
	public void withoutTheOfferWalletTheFourthTabTracksOrders() {
		// Applied before the app starts, so the home screen is built without the offer wallet.
		BackendStub.setting("offer_wallet_enabled", "false");
		Activity home = RunningApp.open(RunningApp.start());

		// With the setting off, the offers tab is GONE and a Track order tab takes its place,
		// opening the order tracking screen.
		assertEquals(View.GONE, home.findViewById(ViewIds.tabOffers).getVisibility());
		assertEquals("Track order", RunningApp.texts(home.findViewById(ViewIds.tabTrackOrderText)).trim());
		assertEquals(TrackOrderActivity.class.getName(), opened(home, ViewIds.tabTrackOrder));
	}

	@Test
	public void aCustomersMenuTabOpensTheOrderMenu() {
		// Starting with the seed user's credentials signs the customer in before the home screen
		// opens.
		Activity home = RunningApp.open(RunningApp.start(RunningApp.USER, RunningApp.PASSWORD));

		assertTrue(CustomerFacade.getInstance().isLoggedIn());
		assertTrue(home.findViewById(ViewIds.tabFav).isEnabled());
		// A signed-in customer's Menu tab opens the order screen.
		assertEquals(OrderActivity.class.getName(), opened(home, ViewIds.tabMenu));
	}

	@Test
	public void aGuestOrdersFromTheMenuTabButCannotUseFavouritesNorTrackOrders() {
		BackendStub.setting("offer_wallet_enabled", "false");
		// Signs in with a guest account, with the offer wallet off so that the Track order tab is
		// present.
		Activity home = RunningApp.open(RunningApp.start("guest.4711@guest.example.com", "Guest4711"));

		assertTrue(CustomerFacade.getInstance().isGuest());
		// For a guest, the favourites and track-order tabs and their labels are all disabled, but
		// Menu still opens the order screen.
		assertFalse(home.findViewById(ViewIds.tabFav).isEnabled());
		assertFalse(home.findViewById(ViewIds.tabFavText).isEnabled());
		assertFalse(home.findViewById(ViewIds.tabTrackOrder).isEnabled());
		assertFalse(home.findViewById(ViewIds.tabTrackOrderText).isEnabled());
		assertEquals(OrderActivity.class.getName(), opened(home, ViewIds.tabMenu));
	}
}
