package sg.com.brabera.mcdonalds.activity.orderConfirmation;

import android.content.Intent;
import android.view.View;

import sg.com.brabera.mcdonalds.activity.order.SelectDeliveryDetailsActivity;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;

/**
 * Base of the screens shown once an order has been sent for payment.
 */
public abstract class OrderConfirmationActivity extends BaseFragmentActivity {

	@Override
	protected void refreshOnResume() {
	}

	/**
	 * Drops the order and starts a new one from the delivery details.
	 * 
	 * @param theButton
	 *            the clicked view
	 */
	public void newOrder(View theButton) {
		MenuData.reset();
		OrderState.resetInstance();
		FavouriteOrderCache.resetInstance();

		Intent intent = new Intent(this, SelectDeliveryDetailsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
