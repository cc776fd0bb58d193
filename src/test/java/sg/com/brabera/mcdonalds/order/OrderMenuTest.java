package sg.com.brabera.mcdonalds.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.order.OrderCategoryActivity;
import sg.com.brabera.mcdonalds.activity.order.OrderProductActivity;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.ui.item.ActionButtonItem;
import sg.com.brabera.mcdonalds.ui.item.ChoiceItemView;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;

/** The order menu (OrderActivity), a category's products (OrderCategoryActivity) and a product into the cart. */
@RunWith(RobolectricTestRunner.class)
public class OrderMenuTest {

	@Before
	public void setUp() {
		Ordering.reset();
	}

	@Test
	public void theOrderMenuShowsTheCategoriesOfTheStoresDayPart() {
		assertEquals(List.of("EXTRA VALUE MEALS", "BURGERS", "SIDES", "BEVERAGES", "DESSERTS"),
				categoryNames(Ordering.orderMenu(Ordering.TAMPINES)));
	}

	@Test
	public void aCategoryWithoutDisplayOrderStaysApartFromTheOneShownInThePlaceOfItsId() {
		// Burgers (id 3) has no display order, Desserts is shown third
		BackendStub.put("/menu/categories/2/displayOrder", "null");
		BackendStub.put("/menu/categories/7/displayOrder", "3");

		assertEquals(List.of("EXTRA VALUE MEALS", "DESSERTS", "BURGERS", "SIDES", "BEVERAGES"),
				categoryNames(Ordering.orderMenu(Ordering.TAMPINES)));
	}

	private static List<String> categoryNames(Activity order) {
		GridView grid = order.findViewById(ViewIds.gridview);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(ViewIds.item_title)).getText()
					.toString());
		}
		return names;
	}

	@Test
	public void aCategoryListsItsProductsAndOpensOne() {
		Activity category = Ordering.openCategory(Ordering.orderMenu(Ordering.TAMPINES), 1);

		assertEquals(OrderCategoryActivity.class, category.getClass());
		ListView products = Ordering.shownProducts(category);
		assertEquals("Big Mac\nMcChicken\nCheeseburger\n", RunningApp.texts(products));
		products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
		Intent product = RunningApp.nextStarted();
		assertEquals(OrderProductActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("1001", product.getStringExtra(RequestParam.PRODUCT_CODE.name()));
	}

	@Test
	public void aMealWithAnotherDrinkGoesIntoTheCart() {
		Activity category = Ordering.openCategory(Ordering.orderMenu(Ordering.TAMPINES), 0);
		ListView products = Ordering.shownProducts(category);
		products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
		Activity product = RunningApp.open(RunningApp.nextStarted());

		ChoiceItemView drink = Ordering.viewsOf(product.getWindow().getDecorView(), ChoiceItemView.class).get(1);
		drink.findViewById(ViewIds.dimenIcon).performClick();
		Intent toChoice = RunningApp.nextStarted();
		Activity choice = RunningApp.open(toChoice);
		ListView drinks = choice.findViewById(android.R.id.list);
		assertEquals("Coke (M)\nCoke (L)\nCoffee\n", RunningApp.texts(drinks));
		shadowOf(drinks).performItemClick(1);
		shadowOf(product).receiveResult(toChoice, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		product.findViewById(ViewIds.ivAdd).performClick();
		ItemListActivity.ItemView addToCart = Ordering.viewsOf(product.getWindow().getDecorView(), ActionButtonItem.class).get(0);
		addToCart.findViewById(ViewIds.button_select).performClick();

		assertTrue(product.isFinishing());
		ShoppingCartItem line = OrderState.getInstance().getCart().getCartItems().get(0);
		assertEquals("1501", line.getProductCode());
		assertEquals(2, line.getQuantity().intValue());
		assertEquals("3002", line.getChoiceSelections().get(0).getProductCode());
		assertEquals("4003", line.getChoiceSelections().get(1).getProductCode());
		assertEquals(2, OrderState.getInstance().getCartQuantity());
	}
}
