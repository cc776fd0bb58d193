package sg.com.brabera.mcdonalds.task;

import android.app.Activity;
import android.os.AsyncTask;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import sg.com.brabera.mcdonalds.RunningApp;
import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.CheckoutOrder;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;

/**
 * The outcome of a task run as the screens run it (AsyncTaskExecutor, with this callback on an Activity); also the
 * state tasks start from, reached the way the app reaches it: a placed order.
 */
public class TaskRun<Result> extends TaskCallback<Result> {

	private boolean done;
	private Throwable error;
	private Result value;

	public TaskRun() {
		super(Robolectric.buildActivity(Activity.class).setup().get(), false);
	}

	/**
	 * Places an order of Coke (M) for tomorrow noon to the signed-in customer's first address: the delivery store as
	 * the delivery screen selects it (SelectDeliveryStoreTask, which loads the store's menu), the cart as the product
	 * screen fills it, then FetchCheckoutOrderTask.
	 */
	public static CheckoutOrder checkout(int quantity) {
		CustomerFacade.getInstance().setDeliveryAddress(CustomerSession.getInstance().getAddresses().get(0));
		Calendar noon = Calendar.getInstance(TimeZone.getTimeZone("Asia/Singapore"));
		noon.add(Calendar.DAY_OF_MONTH, 1);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		TaskRun<Void> store = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new SelectDeliveryStoreTask(store),
				new SelectDeliveryStoreTask.SelectStoreParams(MarketUtils.OrderTiming.ADV, noon, false));
		store.value();
		LoadMenuProductsTask menu = AsyncTaskExecutor.getRunningTask(LoadMenuProductsTask.class);
		RunningApp.waitUntil(() -> menu.getStatus() == AsyncTask.Status.FINISHED);
		ShoppingCartItem item = OrderService.getInstance().createCartItem(DataRegistry.selectMenuData().getProduct("4002"));
		item.setQuantity(quantity);
		OrderState.getInstance().getCart().setCartItems(new ArrayList<ShoppingCartItem>());
		OrderState.getInstance().getCart().getCartItems().add(item);
		TaskRun<CheckoutOrder> checkout = new TaskRun<>();
		AsyncTaskExecutor.executeByNetworkPool(new FetchCheckoutOrderTask(checkout));
		return checkout.value();
	}

	@Override
	protected void onComplete(Throwable th, Result param) {
		error = th;
		value = param;
		done = true;
	}

	/** The task's result, once it has reached the callback; fails when the task failed. */
	public Result value() {
		RunningApp.waitUntil(() -> done);
		if (error != null) {
			throw new AssertionError("task failed", error);
		}
		return value;
	}

	/** The ApiException code the task failed with. */
	public int errorCode() {
		RunningApp.waitUntil(() -> done);
		if (!(error instanceof ApiException)) {
			throw new AssertionError("expected an ApiException, got " + error + " / " + value);
		}
		return ((ApiException) error).getCode();
	}
}
