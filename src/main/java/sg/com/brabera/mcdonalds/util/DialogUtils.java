package sg.com.brabera.mcdonalds.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.concurrent.TimeUnit;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;

/**
 * The alert shown when a new order starts shortly after the last one.
 */
public class DialogUtils {

	// how long after an order a new one gets the order alert
	private static final long RECENT_ORDER_MILLIS = TimeUnit.HOURS.toMillis(1);

	/**
	 * The choices of the order alert
	 */
	public interface DialogCallback {
		/** Order again was chosen */
		void onOk();

		/** Track order was chosen */
		void onTrackOrder();

		/** The alert was cancelled with the back key */
		void onCancel();

		/** Cancel was chosen: no new order */
		void onHome();
	}

	/**
	 * Whether the order alert is due
	 * 
	 * @param lastOrderTime
	 *            the time of the last order in milliseconds, 0 when there is none
	 */
	public static boolean shouldShowOrderAlert(long lastOrderTime) {
		return lastOrderTime > 0 && System.currentTimeMillis() - lastOrderTime < RECENT_ORDER_MILLIS;
	}

	/**
	 * Shows the alert about the recent order
	 * 
	 * @param activity
	 * @param callback
	 *            told of the choice
	 */
	public static void showOrderAlert(Activity activity, final DialogCallback callback) {
		final Dialog dialog = new Dialog(activity, StyleIds.Dialog_Mcd);
		dialog.setContentView(LayoutIds.dialog_reorder);
		dialog.setCanceledOnTouchOutside(false);

		dialog.findViewById(ViewIds.reorder_dialog_btn_order_again).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.onOk();
			}
		});
		dialog.findViewById(ViewIds.reorder_dialog_btn_track_order).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.onTrackOrder();
			}
		});
		dialog.findViewById(ViewIds.reorder_dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.onHome();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				callback.onCancel();
			}
		});

		dialog.show();
	}
}
