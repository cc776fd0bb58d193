package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizeAllActivity;

/**
 * Customising all the items of a meal at once. The order product screen opens it from its "special request" button
 * while ordering; here it is started with the extras that screen puts (the meal's grillable items), on the menu the
 * browse screens loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeAllTest {

	@Before
	public void setUp() {
		RunningApp.reset();
		BrowseMenuTest.menuHours(0, 0);
		BrowseMenuTest.openDetail("Extra Value Meals", "Big Mac Extra Value Meal");
	}

	@Test
	public void theItemsCustomisationsAreChangedAndSavedTogether() {
		ArrayList<CustomizationItem> items = new ArrayList<>();
		items.add(new CustomizationItem("1001", new HashMap<String, Integer>(), new HashMap<String, Integer>()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizeAllActivity.class);
		intent.putExtra("customizations_list", items);
		Activity all = RunningApp.open(intent);
		ExpandableListView list = (ExpandableListView) ((ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0);

		assertEquals("Big Mac\nReset\nDone\n", RunningApp.texts(list));
		list.expandGroup(0);
		RunningApp.idle();
		assertEquals("Big Mac\nPickles\n+ $0.00\nRegular\nOnions\n+ $0.00\nRegular\nBig Mac Sauce\n+ $0.00\nRegular\n"
				+ "Cheese\n+ $0.00\nNo\nReset\nDone\n", RunningApp.texts(list));

		row(list, "Cheese").findViewById(ViewIds.ivAdd).performClick();
		row(list, "Pickles").findViewById(ViewIds.ivSubtract).performClick();
		RunningApp.idle();
		String shown = RunningApp.texts(list);
		assertTrue(shown, shown.contains("Pickles\n+ $0.00\nNo\n") && shown.contains("Cheese\n+ $0.60\nExtra\n"));

		Screens.tap(all, "Done");
		assertTrue(all.isFinishing());
		@SuppressWarnings("unchecked")
		ArrayList<CustomizationItem> saved = (ArrayList<CustomizationItem>) shadowOf(all).getResultIntent()
				.getSerializableExtra("customizations_list");
		assertEquals(Integer.valueOf(1), saved.get(0).getExtrasQuantities().get("CZ03"));
		assertEquals(Integer.valueOf(0), saved.get(0).getIngredientsQuantities().get("CZ01"));
	}

	/** The row of the list (a direct child) that shows the text. */
	private static View row(ExpandableListView list, String text) {
		View view = Screens.withText(list, text, 0);
		while (view.getParent() != list) {
			view = (View) view.getParent();
		}
		return view;
	}
}
