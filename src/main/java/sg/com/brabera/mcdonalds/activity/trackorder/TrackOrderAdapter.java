/*
 * Binds each TrackOrderInfo to a list row showing its number, its formatted expected delivery time
 * and a status label. The label is coloured according to whether the order is cancelled. Rows are
 * recycled through convertView, so the number, title and status are set again on every call.
 */
package sg.com.brabera.mcdonalds.activity.trackorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.TrackOrderInfo;

public class TrackOrderAdapter extends ArrayAdapter<TrackOrderInfo> {

	private LayoutInflater inflater;
	private List<TrackOrderInfo> orders;
	private Context context;

	/**
	 * Resource id 0 is passed because getView inflates its own row layout. The orders field is the
	 * same list the superclass holds, so a position indexes both.
	 */
	public TrackOrderAdapter(Context context, List<TrackOrderInfo> items) {
		super(context, 0, items);
		this.orders = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips binding and returns convertView as given, which can be null.
		TrackOrderInfo order = orders.get(position);
		if (order != null) {
			if (convertView == null) {
				convertView = inflater.inflate(LayoutIds.track_order_list_item, null);
			}
			TextView orderNumber = (TextView) convertView
					.findViewById(ViewIds.track_order_order_number);
			orderNumber.setText(order.getOrderNumber());

			TextView dateTime = (TextView) convertView
					.findViewById(ViewIds.track_order_order_date_time);

			TextView title = (TextView) convertView.findViewById(ViewIds.track_order_order_title);

			// uppercase text in layout
			title.setText(title.getText().toString().toUpperCase(Locale.ENGLISH));
			
			// A parse or format failure is only logged, and the date view keeps its earlier text,
			// including text from a recycled row.
			try {

				Date date = DateTimeUtils.parseIsoDate(order.getExpectedDeliveryTime());
				String text = DateTimeUtils.formatDeliveryWindow(date);
				dateTime.setText(text);
			} catch (Exception e) {
				String wrongDate = order.getExpectedDeliveryTime();
				LogUtils.logInfo(TrackOrderAdapter.class, "Invalid date :" + wrongDate);
			}

			TextView status = (TextView) convertView.findViewById(ViewIds.track_order_order_status);
			// MarketUtils.getOrderStatusTextRes maps the status code to a text resource, which is
			// resolved against the adapter's context.
			status.setText(StringUtils.resolveText(context,
					MarketUtils.getOrderStatusTextRes(order.getOrderStatus())));
			int cancelledStatus = MarketUtils.OrderStatus.ORDER_STATUS_CANCELLED.getCode();
			// Only the cancelled code gets the cancelled colour; every other code, unknown ones
			// included, gets dark gold. Both branches set a colour, so a recycled row never keeps
			// the previous order's colour.
			if (order.getOrderStatus() == cancelledStatus) {
				status.setTextColor(context.getResources().getColor(
						ColourResources.recent_order_status_cancelled_colour));
			} else {
				status.setTextColor(context.getResources().getColor(ColourResources.dark_gold));
			}
		}
		return convertView;
	}
}
