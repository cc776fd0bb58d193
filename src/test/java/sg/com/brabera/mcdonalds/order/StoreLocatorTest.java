/*
 * Starts the app, waits for the store list it loads into StoreLocationHolder and checks the three
 * stores, in order, by number, name and latitude. It then opens the locator from the More tab.
 * Since the map cannot start there, it checks the Play services error both in the text shown in
 * place of the map and in a dialog.
 */
package sg.com.brabera.mcdonalds.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.locator.StoreLocatorActivity;
import sg.com.brabera.mcdonalds.cache.StoreLocationHolder;
import sg.com.brabera.mcdonalds.customer.Screens;
import sg.com.brabera.wos.rests.v2.data.business.StoreLocationInfo;

/**
 * The store locator (StoreLocatorActivity, from the More tab). Google Play services do not run under Robolectric:
 * the map is never ready, so what runs is the store list loaded at the start and the screen's missing-services path.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	@Test
	public void theStartLoadsTheStoresAndTheLocatorTellsThatPlayServicesAreMissing() {
		Activity home = RunningApp.open(RunningApp.start());
		// The store list is null until the load started with the app finishes.
		RunningApp.waitUntil(() -> StoreLocationHolder.getInstance().getStoreLocations() != null);
		List<String> stores = new ArrayList<>();
		for (StoreLocationInfo store : StoreLocationHolder.getInstance().getStoreLocations()) {
			stores.add(store.getStoreNumber() + " " + store.getStoreName() + " " + store.getLatitude());
		}
		assertEquals(List.of("1101 McDonald's Raffles Place 1.28417", "1205 McDonald's Tampines Mall 1.35255",
				"1310 McDonald's Jurong Point 1.33975"), stores);

		Activity locator = RunningApp.open(Screens.choose(Screens.more(home), ViewIds.action_store_locator));

		assertEquals(StoreLocatorActivity.class, locator.getClass());
		// Instead of a map, the map view holds the error text.
		String shown = RunningApp.texts(locator.findViewById(ViewIds.map));
		assertTrue(shown, shown.contains("won't run without Google Play services"));
		// The latest dialog is the one the locator raised, and it is still open.
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("McDelivery won't run without Google Play services, which are not supported by your device.",
				shadowOf(error).getMessage().toString());
	}
}
