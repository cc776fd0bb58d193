/*
 * Binds each RecentOrder to a list row showing its number, formatted delivery time and address,
 * and wires a details button. The button opens RecentOrderDetailsActivity with those same values
 * as intent extras. Rows are recycled through convertView, so each bound field and the click
 * listener are set again on every call.
 */
package sg.com.brabera.mcdonalds.activity.trackorder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.PrefsHelper.SettingKey;
import sg.com.brabera.wos.rests.v2.data.business.RecentOrder;

public class RecentOrderAdapter extends ArrayAdapter<RecentOrder> {

	private LayoutInflater inflater;
	private List<RecentOrder> orders;
	private Context context;

	/**
	 * Resource id 0 is passed because getView inflates its own row layout and never uses the
	 * default one. The orders field is the same list given to the superclass, so a position
	 * indexes both.
	 */
	public RecentOrderAdapter(Context context, List<RecentOrder> items) {
		super(context, 0, items);
		this.orders = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips all binding and returns convertView as given, which is null when no
		// recycled view was offered.
		final RecentOrder order = orders.get(position);
		if (order != null) {
			if (convertView == null) {
				convertView = inflater.inflate(LayoutIds.recent_order_list_item, null);
			}
			TextView orderNumber = (TextView) convertView
					.findViewById(ViewIds.recent_order_order_number);
			orderNumber.setText(order.getOrderNumber());


			// uppercase text in layout
			TextView title = (TextView) convertView.findViewById(ViewIds.recent_order_order_title);
			
			// Uppercases whatever text the title already holds; on a recycled row that text is
			// already uppercase, so repeating this changes nothing.
			title.setText(title.getText().toString().toUpperCase(Locale.ENGLISH));
			try {

				Date date = DateTimeUtils.parseIsoDate(order.getOrderDeliveryTime());
				String text = DateTimeUtils.formatDeliveryWindow(date);
				TextView dateTime =
						(TextView) convertView.findViewById(ViewIds.recent_order_date_time);
				dateTime.setText(text);
			} catch (Exception e) {
				String wrongDate = order.getOrderDeliveryTime();
				LogUtils.logInfo(RecentOrderAdapter.class, "Invalid date :" + wrongDate);
			}
			
			TextView orderAddr = (TextView) convertView
			                    .findViewById(ViewIds.recent_order_order_addr);
			orderAddr.setText(order.getDeliveryAddressStr());
			
			// A fresh listener is set on every bind, replacing the one captured for the row's
			// previous order, so a recycled row opens the order it now shows.
			View detailBtn = convertView.findViewById(ViewIds.recent_order_detail_btn);
			detailBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    // Clears the saved last order number before navigating; this is the key that
				    // TrackOrderActivity's up handling reads to decide between finishing and
				    // opening home.
				    PrefsHelper.saveEncryptedStringPref(SettingKey.last_order_number, null);
					Intent intent = new Intent(context, RecentOrderDetailsActivity.class);
					intent.putExtra(RequestParam.ORDER_NUMBER.name(), order.getOrderNumber());
					intent.putExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name(), order.getOrderDeliveryTime());
					// The address uses a literal key instead of a RequestParam name, so the
					// details screen has to read it as "ORDER_ADDR".
					intent.putExtra("ORDER_ADDR", order.getDeliveryAddressStr());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
