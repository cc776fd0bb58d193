package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizeProductActivity;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuProductDetailAddActivity;
import sg.com.brabera.mcdonalds.activity.menu.MenuProductActivity;
import sg.com.brabera.mcdonalds.activity.order.ChoiceActivity;
import sg.com.brabera.mcdonalds.app.ItemListActivity;

/**
 * The rows of a meal on its detail screen (browse menu, Big Mac Extra Value Meal): the component row with its
 * customise button, the choice rows that open the choice list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductRowsTest {

	private BrowseMenuProductDetailAddActivity meal;

	@Before
	public void setUp() {
		RunningApp.reset();
		RunningApp.menuHours(0, 0);
		meal = BrowseMenuTest.openDetail("Extra Value Meals", "Big Mac Extra Value Meal");
	}

	/** The row (an item view) that shows the text. */
	private static View row(Activity screen, String text) {
		View view = Screens.withText(screen.findViewById(ViewIds.linear_layout), text, 0);
		while (!(view instanceof ItemListActivity.ItemView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	private static void tapIn(View row, int id) {
		row.findViewById(id).performClick();
		RunningApp.idle();
	}

	private static String quantity(Activity screen, String customization) {
		return ((TextView) row(screen, customization).findViewById(ViewIds.quantity_text)).getText().toString();
	}

	@Test
	public void theDetailsButtonOfARowOpensTheProductsNutrition() {
		tapIn(row(meal, "Coke (M)"), ViewIds.button_details);
		MenuProductActivity nutrition = RunningApp.open(RunningApp.nextStarted());

		assertEquals("Coca-Cola (M)", nutrition.getTitle().toString());
		String page = Screens.page(nutrition, (ViewPager) nutrition.findViewById(ViewIds.pager));
		assertTrue(page, page.contains("Energy (kcal)\n200\n"));
	}

	@Test
	public void aChoiceRowOpensTheChoicesAndShowsTheOneChosen() {
		tapIn(row(meal, "Fries (M)"), ViewIds.dimenIcon);
		Intent started = RunningApp.nextStarted();
		ChoiceActivity choices = RunningApp.open(started);

		assertEquals("Big Mac Extra Value Meal", choices.getTitle().toString());
		assertEquals("Fries (M)\nFries (L)\n", RunningApp.texts(choices.getListView()));

		Screens.tapRow((ListView) choices.getListView(), "Fries (L)");
		assertTrue(choices.isFinishing());
		Screens.returnResult(meal, started, choices);

		String rows = RunningApp.texts(meal.findViewById(ViewIds.linear_layout));
		assertTrue(rows, rows.contains("Fries (L)\n") && !rows.contains("Fries (M)\n"));
	}

	@Test
	public void theCustomiseButtonOfAComponentChangesItsIngredientsAndKeepsThem() {
		tapIn(row(meal, "Big Mac"), ViewIds.button_customize);
		Intent started = RunningApp.nextStarted();
		CustomizeProductActivity customize = RunningApp.open(started);

		assertEquals("Big Mac", customize.getActionBar().getTitle().toString());
		assertEquals("Regular", quantity(customize, "Pickles"));
		assertEquals("No", quantity(customize, "Cheese"));

		tapIn(row(customize, "Pickles"), ViewIds.ivSubtract);
		tapIn(row(customize, "Cheese"), ViewIds.ivAdd);
		assertEquals("No", quantity(customize, "Pickles"));
		assertEquals("Extra", quantity(customize, "Cheese"));
		Screens.tap(customize, "DONE");
		Screens.returnResult(meal, started, customize);

		tapIn(row(meal, "Big Mac"), ViewIds.button_customize);
		CustomizeProductActivity again = RunningApp.open(RunningApp.nextStarted());
		assertEquals("No", quantity(again, "Pickles"));
		assertEquals("Regular", quantity(again, "Onions"));
		assertEquals("Extra", quantity(again, "Cheese"));
	}
}
