package sg.com.brabera.mcdonalds.activity.orderConfirmation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.order.SelectDeliveryDetailsActivity;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;

/**
 * The placed order (its number, delivery time and total, from the extras the checkout puts), and the base of the
 * screens shown once an order has been sent for payment.
 */
public class OrderConfirmationActivity extends BaseFragmentActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_order_confirmation);
		Intent intent = getIntent();
		((TextView) findViewById(ViewIds.confirm_header)).setText(CustomerFacade.getInstance().isGuest()
				? StringResourceIds.guest_order_confirmation_header : StringResourceIds.order_confirmation_title);
		((TextView) findViewById(ViewIds.order_number_text)).setText(getString(StringResourceIds.confirm_order_number,
				intent.getStringExtra(RequestParam.ORDER_NUMBER.name())));
		try {
			String time = DateTimeUtils.formatDeliveryWindow(DateTimeUtils.parseIsoDate(
					intent.getStringExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name())));
			((TextView) findViewById(ViewIds.text_delivery_time)).setText(getString(StringResourceIds.confirm_delivery_timing, time));
		} catch (Exception e) {
		}
		((TextView) findViewById(ViewIds.summary_total_price_text)).setText(getString(StringResourceIds.total,
				DateTimeUtils.formatBigDecimalPrice(new BigDecimal(intent.getStringExtra("Amount")))));
	}

	@Override
	protected void refreshOnResume() {
	}

	/**
	 * Opens the tracking of the customer's orders.
	 * 
	 * @param theButton
	 *            the clicked view
	 */
	public void trackOrder(View theButton) {
		NavigationHelper.openTrackOrder(this);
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
