/*
 * Checks browsing the menu without signing in. The helpers chain: openBrowseMenu starts the app,
 * waits until the browse menu is loaded and taps the Menu tab. openCategory taps the grid row with
 * the category's name in upper case, and tapProduct taps a product on the category pager's shown
 * page. openDetail goes on to the product detail. Tests cover the day-part categories and hours,
 * switching day parts, a menu that fails to load, category tabs, a product's variants, the
 * detail's info dialogs, and placing an order while signed out.
 */
package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.customer.SSOLoginActivity;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuActivity;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuCategoryActivity;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuProductDetailAddActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.util.MarketUtils;

/**
 * Browsing the menu without ordering, from the bottom bar's Menu tab of the home screen: the categories of the day
 * part, a category's products in tabs, a product's variants and its detail with "place order".
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseMenuTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	/** Starts the app and taps the Menu tab of the home screen (not logged in). */
	static BrowseMenuActivity openBrowseMenu() {
		Activity home = RunningApp.open(RunningApp.start());
		// Tapping the tab before the browse menu has loaded would open the screen without its
		// categories.
		RunningApp.waitUntil(() -> OrderMenuController.getInstance().isBrowseMenuLoaded());
		home.findViewById(ViewIds.tabMenu).performClick();
		return RunningApp.open(RunningApp.nextStarted());
	}

	/** From the browse menu, the category's tab and then the product's detail (a product of one size). */
	static BrowseMenuProductDetailAddActivity openDetail(String category, String product) {
		BrowseMenuCategoryActivity categories = openCategory(openBrowseMenu(), category);
		tapProduct(categories, product);
		// For a product of one size, the screen that the product tap starts itself starts the
		// detail, so two activities are opened in turn without a tap between them.
		RunningApp.open(RunningApp.nextStarted());
		return RunningApp.open(RunningApp.nextStarted());
	}

	static BrowseMenuCategoryActivity openCategory(BrowseMenuActivity menu, String category) {
		// Grid rows show upper-case names, so for example "Burgers" is matched as "BURGERS".
		Screens.tapRow((GridView) menu.findViewById(ViewIds.gridview), category.toUpperCase());
		return RunningApp.open(RunningApp.nextStarted());
	}

	static void tapProduct(BrowseMenuCategoryActivity categories, String product) {
		ViewPager pager = categories.findViewById(ViewIds.pager);
		// Only the pager's shown page is searched for the product row.
		Screens.tapRow((ListView) RunningApp.shownPage(categories, pager).findViewById(ViewIds.listView_productList),
				product);
	}

	private static String title(Activity screen) {
		// String.valueOf turns a null title into "null" instead of throwing.
		return String.valueOf(screen.getActionBar().getTitle());
	}

	private static String grid(BrowseMenuActivity menu) {
		// Rows are joined with no separator, so each row keeps its trailing newline, which the
		// checks for "BREAKFAST\n" and "BURGERS\n" rely on.
		return String.join("", RunningApp.rows((GridView) menu.findViewById(ViewIds.gridview)));
	}

	/** The categories shown are those of the day part the title names. */
	private static void assertCategoriesOfTitle(BrowseMenuActivity menu) {
		// Works for whichever day part is current: a Breakfast title needs the BREAKFAST row and
		// no BURGERS row, and any other title needs the reverse.
		boolean breakfast = title(menu).equals("Breakfast");
		assertEquals(breakfast, grid(menu).contains("BREAKFAST\n"));
		assertEquals(!breakfast, grid(menu).contains("BURGERS\n"));
	}

	@Test
	public void menuTabShowsTheCategoriesOfTheDaypartWithTheMenuHours() {
		BrowseMenuActivity menu = openBrowseMenu();

		assertCategoriesOfTitle(menu);
		TextView other = menu.findViewById(ViewIds.time_group_name_label);
		// The label names the other day part, the one the bar switches to.
		assertEquals(title(menu).equals("Breakfast") ? "Regular menu" : "Breakfast", other.getText().toString());
		assertEquals("4:00 am - 11:00 am",
				((TextView) menu.findViewById(ViewIds.time_group_hours_label_breakfast)).getText().toString()
						.replace('\u202f', ' '));
		assertEquals("11:00 am - 4:00 am",
				((TextView) menu.findViewById(ViewIds.time_group_hours_label_regular)).getText().toString()
						.replace('\u202f', ' '));
	}

	@Test
	public void tappingTheDaypartBarSwitchesBetweenBreakfastAndRegularMenu() {
		BrowseMenuActivity menu = openBrowseMenu();
		String before = title(menu);

		menu.findViewById(ViewIds.topBar).performClick();
		// The switch happens after the click, so the test waits for the title to change.
		RunningApp.waitUntil(() -> !title(menu).equals(before));

		// After the switch, the label names the day part that was shown before.
		assertEquals(before, ((TextView) menu.findViewById(ViewIds.time_group_name_label)).getText().toString());
		assertCategoriesOfTitle(menu);
	}

	@Test
	public void aMenuThatCannotBeLoadedShowsTheError() {
		BrowseMenuActivity menu = openBrowseMenu();
		String before = title(menu);
		// Puts the backend into full-system maintenance, so reloading the menu on the next tap
		// fails.
		BackendStub.maintenance(MarketUtils.VerificationType.FULL_SYSTEM.getCode());

		menu.findViewById(ViewIds.topBar).performClick();
		RunningApp.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
		// The failed reload leaves the title, and so the day part, unchanged.
		assertEquals(before, title(menu));
	}

	@Test
	public void aCategoryShowsItsProductsAndTheOtherCategoriesInTabs() {
		RunningApp.menuHours(0, 0);
		BrowseMenuCategoryActivity categories = openCategory(openBrowseMenu(), "Burgers");
		ViewPager pager = categories.findViewById(ViewIds.pager);

		assertEquals("BURGERS", categories.getActionBar().getSelectedTab().getText().toString());
		// The burgers page lists its three product rows, one name per line.
		assertEquals("Big Mac\nMcChicken\nCheeseburger\n", Screens.page(categories, pager));

		// Selects the tab at index 4, the desserts tab, and idles so that the pager shows that
		// page before it is read.
		categories.getActionBar().getTabAt(4).select();
		RunningApp.idle();

		assertEquals("DESSERTS", categories.getActionBar().getSelectedTab().getText().toString());
		assertEquals("McFlurry Oreo\nApple Pie\nSeasonal Pie\n", Screens.page(categories, pager));
	}

	@Test
	public void aProductShowsItsVariantsAndAVariantOpensItsDetail() {
		RunningApp.menuHours(0, 0);
		BrowseMenuCategoryActivity categories = openCategory(openBrowseMenu(), "Sides");
		tapProduct(categories, "Fries");
		Activity variants = RunningApp.open(RunningApp.nextStarted());

		// The product's screen lists its three sizes, one line each.
		assertEquals("Fries (S)\nFries (M)\nFries (L)\n", RunningApp.texts(variants.findViewById(ViewIds.linear_layout)));

		Screens.tap(variants, "Fries (L)");
		Intent detail = RunningApp.nextStarted();
		assertEquals(BrowseMenuProductDetailAddActivity.class.getName(), detail.getComponent().getClassName());
		// The large variant opens the detail with product code "3003".
		assertEquals("3003", detail.getStringExtra(MarketUtils.RequestParam.PRODUCT_CODE.name()));
		Activity large = RunningApp.open(detail);
		assertEquals("Fries", title(large));
		// The detail's first line names the size, and the title is the product's name without the
		// size.
		assertTrue(RunningApp.texts(large.findViewById(ViewIds.linear_layout)).startsWith("Large\n"));
	}

	@Test
	public void theDetailInfoIconsShowTheProductsAllergenFoodAndNutritionInformation() {
		RunningApp.menuHours(0, 0);
		BrowseMenuProductDetailAddActivity detail = openDetail("Burgers", "Big Mac");

		detail.findViewById(ViewIds.order_product_allergen_info).performClick();
		assertEquals("Contains milk, egg, wheat, soy and sesame.", message());
		detail.findViewById(ViewIds.order_product_food_info).performClick();
		assertEquals("Beef patties grilled fresh to order.", message());
		detail.findViewById(ViewIds.order_product_nutritional_info).performClick();
		// The nutrition dialog's text is the product description, the food text and the allergen
		// text joined with no separators.
		assertEquals("Two all-beef patties, special sauce, lettuce, cheese, pickles, onions on a sesame seed bun."
				+ "Beef patties grilled fresh to order.Contains milk, egg, wheat, soy and sesame.", message());
	}

	/**
	 * Reads the latest alert's message and dismisses the dialog, so the next icon's dialog opens
	 * on its own.
	 */
	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
		dialog.dismiss();
		return text;
	}

	@Test
	public void placeOrderOnTheDetailLeadsToTheLoginWithTheProductKept() {
		RunningApp.menuHours(0, 0);
		BrowseMenuProductDetailAddActivity detail = openDetail("Burgers", "Big Mac");
		assertEquals("Big Mac", title(detail));

		Screens.tap(detail, "PLACE ORDER");

		// Signed out, placing an order starts the login screen and finishes the detail screen.
		assertEquals(SSOLoginActivity.class.getName(), RunningApp.nextStarted().getComponent().getClassName());
		assertTrue(detail.isFinishing());
		// After the tap, AppConfig.getApiUrl() returns the product's code "1001".
		assertEquals("1001", AppConfig.getInstance().getApiUrl());
	}
}
