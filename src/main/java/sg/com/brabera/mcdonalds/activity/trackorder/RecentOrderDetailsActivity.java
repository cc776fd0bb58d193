/*
 * Fills the recent order row layout from intent extras: the order number, the estimated delivery
 * window and the address. It also hides the row's detail button.
 */
package sg.com.brabera.mcdonalds.activity.trackorder;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;

/**
 * The activity to show a recent order: its number, delivery time and address
 */
public class RecentOrderDetailsActivity extends BaseFragmentActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.recent_order_list_item);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		((TextView) findViewById(ViewIds.recent_order_order_number))
				.setText(getIntent().getStringExtra(RequestParam.ORDER_NUMBER.name()));
		String deliveryTime = getIntent().getStringExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name());
		// Parsing and formatting share one try, so a missing or malformed date is only logged and
		// the date field keeps its layout text. The address below is still set.
		try {
			((TextView) findViewById(ViewIds.recent_order_date_time))
					.setText(DateTimeUtils.formatDeliveryWindow(DateTimeUtils.parseIsoDate(deliveryTime)));
		} catch (Exception e) {
			LogUtils.logInfo(RecentOrderDetailsActivity.class, "Invalid date :" + deliveryTime);
		}
		((TextView) findViewById(ViewIds.recent_order_order_addr)).setText(getIntent().getStringExtra("ORDER_ADDR"));
		// The detail button of the reused row layout is hidden on this screen.
		findViewById(ViewIds.recent_order_detail_btn).setVisibility(View.GONE);
	}

	@Override
	protected void refreshOnResume() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes this screen, returning to the one beneath it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
