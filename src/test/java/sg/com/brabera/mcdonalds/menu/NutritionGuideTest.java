package sg.com.brabera.mcdonalds.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.menu.MenuActivity;
import sg.com.brabera.mcdonalds.activity.menu.MenuCategoryActivity;
import sg.com.brabera.mcdonalds.activity.menu.MenuProductActivity;

/** The nutrition guide, from the More tab: classes of products, a class's products, a product's nutrition. */
@RunWith(RobolectricTestRunner.class)
public class NutritionGuideTest {

	@Before
	public void setUp() {
		RunningApp.reset();
	}

	/** Starts the app, taps the bottom bar's More tab and there the entry with the title. */
	static <T extends Activity> T openFromMore(String entry) {
		Activity home = RunningApp.open(RunningApp.start());
		ListActivity more = (ListActivity) sg.com.brabera.mcdonalds.customer.Screens.more(home);
		Screens.tapRow(more.getListView(), entry);
		return RunningApp.open(RunningApp.nextStarted());
	}

	@Test
	public void theGuideLeadsFromAClassToAProductsNutritionAndComposition() {
		MenuActivity classes = openFromMore("Nutrition");
		Screens.tapRow((GridView) classes.findViewById(ViewIds.gridview), "Chicken");
		MenuCategoryActivity products = RunningApp.open(RunningApp.nextStarted());
		ViewPager pager = products.findViewById(ViewIds.pager);

		assertEquals(1, pager.getCurrentItem());
		assertEquals("McChicken\n", Screens.page(products, pager));

		Screens.tapRow((ListView) RunningApp.shownPage(products, pager).findViewById(ViewIds.listView_productList),
				"McChicken");
		MenuProductActivity product = RunningApp.open(RunningApp.nextStarted());
		ViewPager sections = product.findViewById(ViewIds.pager);

		assertEquals("McChicken", product.getTitle().toString());
		String nutrition = Screens.page(product, sections);
		assertTrue(nutrition, nutrition.contains("Energy (kcal)\n400\n") && nutrition.contains("Sodium (mg)\n560\n"));
		product.getActionBar().getTabAt(1).select();
		RunningApp.idle();
		assertEquals("INGREDIENTS", product.getActionBar().getSelectedTab().getText().toString());
		String composition = Screens.page(product, sections);
		assertTrue(composition, composition.contains("Egg\nWheat\nSoy\n")
				&& composition.contains("Chicken Patty\nChicken, wheat flour, water, salt, spices\n"));
	}

}
