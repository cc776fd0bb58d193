package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.customer.SSOLoginActivity;
import sg.com.brabera.mcdonalds.activity.offers.OffersActivity;

/** The offers of the market, from the More tab: each published offer with its details and terms. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	@Test
	public void theOffersScreenListsThePublishedOffersWithTheirDetailsAndTerms() {
		OffersActivity offers = NutritionGuideTest.openFromMore("Offers");
		View list = offers.findViewById(ViewIds.linear_layout);
		RunningApp.waitUntil(() -> ((ViewGroup) list).getChildCount() > 0);

		assertEquals("Details\nTerms and conditions\nDetails\nTerms and conditions\n", RunningApp.texts(list));

		Screens.withText(list, "Details", 0).performClick();
		Screens.withText(list, "Terms and conditions", 1).performClick();
		assertEquals("Details\nBreakfast for $5\nA Sausage McMuffin with Egg and a coffee for $5.00 every morning until 11am.\n"
				+ "Terms and conditions\nDetails\nTerms and conditions\nOrders above $30 only.\n", RunningApp.texts(list));
	}

	@Test
	public void anOfferForCustomersAsksAGuestToLogIn() {
		OffersActivity offers = NutritionGuideTest.openFromMore("Offers");
		View list = offers.findViewById(ViewIds.linear_layout);
		RunningApp.waitUntil(() -> ((ViewGroup) list).getChildCount() > 0);

		list.findViewById(ViewIds.offer_image).performClick();

		assertEquals(SSOLoginActivity.class.getName(), RunningApp.nextStarted().getComponent().getClassName());
	}
}
