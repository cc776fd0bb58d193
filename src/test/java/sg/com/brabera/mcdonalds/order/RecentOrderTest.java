/*
 * Checks the recent orders screen opened from the More tab in two cases. In the first, an order
 * for the Tampines address has already set the delivery details: its single row is read, its
 * details are opened and the two screens' texts are compared. In the second, the screen is opened
 * straight after signing in, without an address.
 */
package sg.com.brabera.mcdonalds.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.trackorder.RecentOrderDetailsActivity;
import sg.com.brabera.mcdonalds.customer.Screens;

/** The customer's recent orders (RecentOrderActivity, from the More tab) and one order's details. */
@RunWith(RobolectricTestRunner.class)
public class RecentOrderTest {

	@Before
	public void setUp() {
		Ordering.reset();
	}

	private static Activity openRecentOrders(Activity from) {
		// Forgets the screens started so far, so the Intent opened next is the one the More menu's
		// recent orders item starts.
		Ordering.clearStarted();
		return RunningApp.open(Screens.choose(Screens.more(from), ViewIds.action_recent_order));
	}

	@Test
	public void theRecentOrdersListTheCustomersOrdersAndShowOne() {
		Activity recent = openRecentOrders(Ordering.orderMenu(Ordering.TAMPINES));
		ListView list = recent.findViewById(android.R.id.list);
		// The list is filled after the orders load, so the adapter is awaited.
		RunningApp.waitUntil(() -> list.getAdapter() != null);

		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("100001", text(row, ViewIds.recent_order_order_number));
		row.findViewById(ViewIds.recent_order_detail_btn).performClick();
		Intent details = RunningApp.nextStarted();
		assertEquals(RecentOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		View order = RunningApp.open(details).findViewById(android.R.id.content);
		assertEquals("100001", text(order, ViewIds.recent_order_order_number));
		// Only the date part is fixed here; the full date and time text is compared with the row's
		// below.
		assertTrue(text(order, ViewIds.recent_order_date_time).startsWith("02/06/2025 "));
		assertEquals(text(row, ViewIds.recent_order_date_time), text(order, ViewIds.recent_order_date_time));
		// The address comes from the stored order, not from the Tampines address picked to reach
		// the screen.
		assertEquals("One Raffles Place, 1 Raffles Place #20-01, Singapore 048616",
				text(order, ViewIds.recent_order_order_addr));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void withoutADeliveryAddressTheRecentOrdersAskForOne() {
		Activity recent = openRecentOrders(Screens.signedIn());

		// Without delivery details, the screen only shows this toast and never sets an adapter on
		// its list.
		assertEquals("Please select a delivery address.", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) recent.findViewById(android.R.id.list)).getAdapter());
	}
}
