package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizeAllActivity;

/**
 * Customising all the items of a meal at once: the "special request" button of the order's product screen
 * (a customer ordering the Big Mac Extra Value Meal).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeAllTest {

	private Activity meal;

	@Before
	public void setUp() {
		RunningApp.reset();
		// Set before the app starts.
		RunningApp.menuHours(0, 0);
		Activity home = RunningApp.open(RunningApp.start(RunningApp.USER, RunningApp.PASSWORD));
		// Ordering is opened for the customer's first address before the menu tab is used.
		OfferWalletTest.openOrderForTheFirstAddress(home);
		home.findViewById(ViewIds.tabMenu).performClick();
		Activity order = RunningApp.open(RunningApp.nextStarted());
		GridView categories = order.findViewById(ViewIds.gridview);
		// Categories load asynchronously. Wait until the grid has rows before tapping one.
		RunningApp.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
		Screens.tapRow(categories, "EXTRA VALUE MEALS");
		FragmentActivity products = RunningApp.open(RunningApp.nextStarted());
		ViewPager pager = products.findViewById(ViewIds.pager);
		Screens.tapRow((ListView) RunningApp.shownPage(products, pager).findViewById(ViewIds.listView_productList),
				"Big Mac Extra Value Meal");
		meal = RunningApp.open(RunningApp.nextStarted());
	}

	private CustomizeAllActivity openSpecialRequest(Intent[] started) {
		Screens.tap(meal, "SPECIAL REQUEST");
		// The Intent is kept in started[0] so that the result can later be returned to the meal
		// screen against it.
		started[0] = RunningApp.nextStarted();
		CustomizeAllActivity all = RunningApp.open(started[0]);
		// Group 0 is expanded so that its customisation rows exist to be read and clicked.
		list(all).expandGroup(0);
		RunningApp.idle();
		return all;
	}

	private static ExpandableListView list(Activity all) {
		// The list has no id; it is the content view's first child.
		return (ExpandableListView) ((ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The row of the list (a direct child) that shows the text. */
	private static View row(ExpandableListView list, String text) {
		View view = Screens.withText(list, text, 0);
		// Climbs from the view showing the text up to its row, the list's direct child.
		while (view.getParent() != list) {
			view = (View) view.getParent();
		}
		return view;
	}

	@Test
	public void theItemsCustomisationsAreChangedAndSavedTogether() {
		Intent[] started = new Intent[1];
		CustomizeAllActivity all = openSpecialRequest(started);
		ExpandableListView list = list(all);
		assertEquals("Big Mac\nPickles\n+ $0.00\nRegular\nOnions\n+ $0.00\nRegular\nBig Mac Sauce\n+ $0.00\nRegular\n"
				+ "Cheese\n+ $0.00\nNo\nReset\nDone\n", RunningApp.texts(list));

		// Add on Cheese raises it from No to Extra (+ $0.60). Subtract on Pickles lowers it from
		// Regular to No.
		row(list, "Cheese").findViewById(ViewIds.ivAdd).performClick();
		row(list, "Pickles").findViewById(ViewIds.ivSubtract).performClick();
		RunningApp.idle();
		String shown = RunningApp.texts(list);
		assertTrue(shown, shown.contains("Pickles\n+ $0.00\nNo\n") && shown.contains("Cheese\n+ $0.60\nExtra\n"));
		Screens.tap(all, "Done");
		assertTrue(all.isFinishing());
		// Done only finishes the screen. Its result is handed to the meal screen by hand.
		Screens.returnResult(meal, started[0], all);

		// Reopening must show the saved choices, with the untouched Onions still Regular.
		String again = RunningApp.texts(list(openSpecialRequest(started)));
		assertTrue(again, again.contains("Pickles\n+ $0.00\nNo\n") && again.contains("Onions\n+ $0.00\nRegular\n")
				&& again.contains("Cheese\n+ $0.60\nExtra\n"));
	}
}
