package sg.com.brabera.mcdonalds.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.backend.BackendStub;
import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.order.CheckoutActivity;
import sg.com.brabera.mcdonalds.customer.Screens;
import sg.com.brabera.mcdonalds.ui.item.ActionButtonItem;

/** The steps of the ordering flow the tests of this package share, taken as the user takes them. */
final class Ordering {

	/** Indexes of the seed's stores and of the seed customer's addresses (stubs/backend/seed.json). */
	static final int STORE_1205 = 1;
	static final int RAFFLES_PLACE = 0;
	static final int TAMPINES = 1;

	private Ordering() {
	}

	/** The app and the stand-in as at a fresh start, ordering from Tampines Mall (1205) open all day, regular menu. */
	static void reset() {
		RunningApp.reset();
		RunningApp.menuHours(0, 0);
		openAllDay(STORE_1205);
	}

	/** Opens a store of the seed all day, with no hold. */
	static void openAllDay(int store) {
		BackendStub.put("/stores/" + store + "/hours", "{\"*\": \"00:00-24:00\"}");
		BackendStub.put("/stores/" + store + "/holds", "[]");
	}

	/** A daily window "HH:mm-HH:mm" of the market's local time, from minutes after now to minutes after now. */
	static String window(int fromMinutes, int toMinutes) {
		LocalTime now = LocalTime.now(ZoneId.of("Asia/Singapore"));
		DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
		return now.plusMinutes(fromMinutes).format(hhmm) + "-" + now.plusMinutes(toMinutes).format(hhmm);
	}

	/**
	 * Logged in, the Menu tab: the order menu wants the delivery details first (on resume, and again once its store
	 * lookup fails for want of an address).
	 */
	static Activity openDeliveryDetails() {
		return openDeliveryDetails(Screens.signedIn());
	}

	static Activity openDeliveryDetails(Activity home) {
		home.findViewById(ViewIds.tabMenu).performClick();
		RunningApp.open(RunningApp.nextStarted());
		RunningApp.nextStarted();
		return RunningApp.open(RunningApp.nextStarted());
	}

	/** The delivery details with the address picked from the address book at a position. */
	static Activity deliveryDetailsFor(int address) {
		Activity details = openDeliveryDetails();
		clearStarted();
		((View) details.findViewById(ViewIds.text_address_order_now).getParent().getParent()).performClick();
		Activity book = RunningApp.open(RunningApp.nextStarted());
		ListView list = book.findViewById(android.R.id.list);
		list.getAdapter().getView(address, null, list).findViewById(ViewIds.detail_indicator).performClick();
		return RunningApp.open(RunningApp.nextStarted());
	}

	/** Orders now for the address, the store lookup done: the screen the delivery details go on to. */
	static Activity orderNow(int address) {
		return orderNow(deliveryDetailsFor(address));
	}

	static Activity orderNow(Activity details) {
		clearStarted();
		details.findViewById(ViewIds.btnGo).performClick();
		return RunningApp.open(RunningApp.nextStarted());
	}

	/** Forgets the screens started so far. */
	static void clearStarted() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** The views of a type in a view tree, in tree order. */
	static <T extends View> List<T> viewsOf(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(viewsOf(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The order menu once its categories are loaded, after ordering now for the address. */
	static Activity orderMenu(int address) {
		return orderMenu(orderNow(address));
	}

	static Activity orderMenu(Activity order) {
		GridView grid = order.findViewById(ViewIds.gridview);
		RunningApp.waitUntil(() -> grid.getAdapter() != null && grid.getCount() > 0);
		return order;
	}

	/** Taps the order menu's category at a position: the category's products. */
	static Activity openCategory(Activity order, int position) {
		GridView grid = order.findViewById(ViewIds.gridview);
		clearStarted();
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return RunningApp.open(RunningApp.nextStarted());
	}

	/** Puts the products at these positions of a category of the order menu into the cart: the category's screen. */
	static Activity addToCart(Activity order, int category, int... products) {
		Activity screen = openCategory(order, category);
		for (int position : products) {
			ListView list = shownProducts(screen);
			list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
			Activity product = RunningApp.open(RunningApp.nextStarted());
			viewsOf(product.getWindow().getDecorView(), ActionButtonItem.class).get(0).findViewById(ViewIds.button_select)
					.performClick();
		}
		return screen;
	}

	/** The checkout, opened by the cart button of a screen. */
	static CheckoutActivity checkout(Activity screen) {
		clearStarted();
		shadowOf(screen).clickMenuItem(ViewIds.action_cart);
		return RunningApp.open(RunningApp.nextStarted());
	}

	/** The product list of the category page on show (FragmentPagerAdapter tags its pages by position). */
	static ListView shownProducts(Activity category) {
		ViewPager pager = category.findViewById(ViewIds.pager);
		return RunningApp.shownPage((FragmentActivity) category, pager).findViewById(ViewIds.listView_productList);
	}
}
