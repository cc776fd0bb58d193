/*
 * Builds and shows the app's dialogs: titled alert builders, the existing-customer dialog,
 * progress dialogs, a picker over a list of calendars, the welcome dialog and the recent-order
 * alert. Builders from createDialogBuilder or createTitledDialog are finished by the caller and
 * passed to showBuilderDialog, which creates the dialog, stops touches outside it from cancelling
 * it, and hands it to showStyledDialog. showStyledDialog shows the dialog before restyling its
 * buttons. Most members are static, but dismissProgressDialog and createDefaultProgressDialog need
 * the lazily created instance from getInstance. For the order alert, shouldShowOrderAlert decides
 * whether it is due, and showOrderAlert reports the choice through DialogCallback.
 */
package sg.com.brabera.mcdonalds.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.simonvt.numberpicker.NumberPicker;

import sg.com.brabera.mcdonalds.BoolIds;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.customer.ForgetPasswordActivity;
import sg.com.brabera.mcdonalds.activity.customer.SSOLoginActivity;

public class DialogUtils {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static DialogUtils instance;

	/**
	 * Creates the builder's dialog, keeps it from being cancelled by touching outside and shows it styled
	 * @param builder
	 */
	public static void showBuilderDialog(AlertDialog.Builder builder) {
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		// The builder must be fully set up before this point, because the dialog is created from
		// it here.
		showStyledDialog(alertDialog);
	}

	/**
	 * Creates a dialog builder with a custom title and message. Returns the builder which can be further modified.<br/>
	 * Usage:<br/>
	 * 
	 * <pre>
	 * AlertDialog.Builder adb = createTitledDialog(activity, style, iconId, title, message);
	 * adb.setPositiveButton(buttonText, onClickListener);
	 * showBuilderDialog(adb);
	 * </pre>
	 * 
	 * @param activity
	 *            the parent activity
	 * @param style
	 *            the style of the dialog
	 * @param iconId
	 * @param title
	 * @param message
	 * @return the builder with the custom title and message
	 */
	public static AlertDialog.Builder createTitledDialog(Activity activity, int style, int iconId, String title, String message) {
		AlertDialog.Builder adb = new LocalizedAlertBuilder(activity, style);

		final LayoutInflater inflater = activity.getLayoutInflater();

		// The inflated title layout replaces the builder's default title, so the icon and the
		// title text both live in this view.
		View v = inflater.inflate(LayoutIds.reusable_dialog_title_view, null);

		ImageView iv = (ImageView) v.findViewById(ViewIds.reusable_dialog_icon);
		iv.setImageResource(iconId);
		TextView tv = (TextView) v.findViewById(ViewIds.reusable_dialog_title);
		tv.setText(title);
		adb.setCustomTitle(v);

		// The variables v and tv are reused for the content layout, and the message is placed
		// through setView rather than the builder's own message field.
		v = inflater.inflate(LayoutIds.reusable_dialog_content_view, null);

		tv = (TextView) v.findViewById(ViewIds.reusable_dialog_message);
		tv.setText(message);
		adb.setView(v);

		return adb;

	}

	/**
	 * Returns the same builder type as createTitledDialog, but without the custom title or content
	 * views.
	 */
	public static AlertDialog.Builder createDialogBuilder(Context context, int style) {
		AlertDialog.Builder adb = new LocalizedAlertBuilder(context, style);
		return adb;
	}

	/**
	 * Creates the dialog for an existing customer
	 * 
	 * @param activity
	 * @param style
	 * @param header
	 * @param username
	 */
	public static Dialog createExistingCustomerDialog(final Activity activity, final int style, String header, final String username) {
		AlertDialog.Builder adb = new LocalizedAlertBuilder(activity, style);
		// A plain Dialog with its own content layout, so the three buttons below are the layout's
		// views rather than dialog buttons.
		final Dialog dialog = new Dialog(activity, style);
		dialog.setContentView(LayoutIds.dialog_existing_customer);
		TextView tv = (TextView) dialog.findViewById(ViewIds.reusable_dialog_title);
		tv.setText(header);
		tv = (TextView) dialog.findViewById(ViewIds.btn_sign_in);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sign-in opens the login screen and finishes the current activity. The dialog
				// itself is not dismissed here.
				Intent intent = new Intent(activity, SSOLoginActivity.class);

				activity.startActivity(intent);
				activity.finish();
			}
		});
		tv = (TextView) dialog.findViewById(ViewIds.btn_reset_pwd);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset password passes the username under "EXTRA_USERNAME" and keeps the current
				// activity open.
				Intent intent = new Intent(activity, ForgetPasswordActivity.class);
				intent.putExtra("EXTRA_USERNAME", username);
				activity.startActivity(intent);
			}
		});
		tv = (TextView) dialog.findViewById(ViewIds.btn_cancel);
		// Touches outside the dialog do not close it, so the cancel button is the only button that
		// dismisses it.
		dialog.setCanceledOnTouchOutside(false);

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();

			}
		});

		return dialog;

	}

	public static DialogUtils getInstance() {
		if (instance == null) {
			instance = new DialogUtils();
		}
		return instance;
	}

	/**
	 * The title and message start from the default strings and are replaced only by non-empty
	 * text, which is then shown with the Roboto Condensed span.
	 */
	public static ProgressDialog createProgressDialog(Activity activity, String title, String message, boolean cancellable, boolean indeterminate) {
		ProgressDialog dialog = new ProgressDialog(activity, StyleIds.Dialog_Mcd);
		dialog = new ProgressDialog(activity, StyleIds.Dialog_Mcd);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		dialog.setTitle(activity.getString(StringResourceIds.progress_load_default_title));
		if (!StringUtils.isEmpty(title)) {
			dialog.setTitle(StringUtils.applySpan(title, new AssetTypefaceSpan(activity, "fonts/RobotoCondensed-Regular.ttf")));
		}
		dialog.setMessage(activity.getString(StringResourceIds.progress_load_default_message));
		if (!StringUtils.isEmpty(message)) {
			dialog.setMessage(StringUtils.applySpan(message, new AssetTypefaceSpan(activity, "fonts/RobotoCondensed-Regular.ttf")));
		}
		dialog.setCancelable(cancellable);
		dialog.setIndeterminate(indeterminate);
		// The range of 0 to 100 starts at 0.
		dialog.setMax(100);
		dialog.setProgress(0);
		dialog.setIcon(DrawableResources.ic_dialog_info);

		return dialog;

	}

	/**
	 * Dismisses the progress dialog
	 * 
	 * @param dialog
	 */
	public void dismissProgressDialog(ProgressDialog dialog) {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Creates the default progress dialog
	 * 
	 * @param activity
	 */
	public ProgressDialog createDefaultProgressDialog(Activity activity) {
		// Passes the default strings in explicitly, so here they get the font span that the
		// fallbacks in createProgressDialog do not. The result is neither cancellable nor
		// indeterminate.
		return createProgressDialog(activity, activity.getString(StringResourceIds.progress_load_default_title),
				activity.getString(StringResourceIds.progress_load_default_message), false, false);
	}

	/**
	 * Offers one entry per calendar: options[i] labels calendars.get(i), so the picker index maps
	 * directly to the calendar. The list of calendars must not be empty.
	 */
	public static class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, net.simonvt.numberpicker.NumberPicker.OnValueChangeListener {
		public interface CalendarSelectionListener {
			void onCalendarSelected(net.simonvt.numberpicker.NumberPicker picker, Calendar calendarSelected);
		}

		private final net.simonvt.numberpicker.NumberPicker picker;
		private final CalendarSelectionListener listener;
		private final List<Calendar> calendars;

		public NumberPickerDialog(Context context, int theme, CalendarSelectionListener listener, List<Calendar> calendars, String[] options) {
			super(context, theme);
			this.listener = listener;
			this.calendars = calendars;

			// The negative button carries the "ok" text and is the one whose click submits the
			// selection in onClick. The positive button carries "cancel" and only closes the
			// dialog.
			setButton(BUTTON_NEGATIVE, StringUtils.toStyledText(context.getText(StringResourceIds.ok).toString()), this);
			setButton(BUTTON_POSITIVE, StringUtils.toStyledText(context.getText(StringResourceIds.cancel).toString()), this);
			setIcon(0);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(LayoutIds.dialog_mcd_number_picker, null);
			setView(view);

			picker = (net.simonvt.numberpicker.NumberPicker) view.findViewById(ViewIds.numberPicker);
			picker.setMinValue(0);
			// The index range is 0 to size - 1. For example, 3 calendars give indexes 0, 1 and 2.
			picker.setMaxValue(calendars.size() - 1);
			picker.setDisplayedValues(options);
			// Blocking descendant focus keeps the picker's inner text field from taking input.
			// With wrapping off, the wheel stops at the first and last entry.
			picker.setDescendantFocusability(net.simonvt.numberpicker.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			picker.setWrapSelectorWheel(false);
		}

		private void submitSelection() {
			if (listener != null) {
				picker.clearFocus();
				picker.computeScroll();
				// The picker's index selects the calendar. For example, a value of 2 passes
				// calendars.get(2) to the listener.
				int newVal = picker.getValue();
				listener.onCalendarSelected(picker, calendars.get(newVal));
			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case BUTTON_NEGATIVE:
				submitSelection();
				break;
			}
		}

		@Override
		public void onValueChange(net.simonvt.numberpicker.NumberPicker picker, int oldVal, int newVal) {
			// the selection is only passed on when the dialog button is clicked
		}
	}

	/**
	 * Buttons are looked up only after show(), since AlertDialog.getButton can return null before
	 * the dialog is shown. Each check also covers a button that was never set.
	 */
	public static void showStyledDialog(AlertDialog dialog) {
		dialog.show();
		Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (button != null)
			button.setBackgroundResource(DrawableResources.list_selector_holo_light);
		button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (button != null)
			button.setBackgroundResource(DrawableResources.list_selector_holo_light);
		button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		if (button != null)
			button.setBackgroundResource(DrawableResources.list_selector_holo_light);
	}

	/**
	 * Shows the welcome dialog
	 */
	public static void showWelcomeDialog(Activity activity) {

		AlertDialog.Builder builder = DialogUtils.createDialogBuilder(activity, StyleIds.Dialog_Mcd);
		builder.setIcon(DrawableResources.ic_dialog_alert);
		// The dialog cannot be cancelled with the back key, so the OK button is the only way to
		// close it.
		builder.setCancelable(false);
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(LayoutIds.dialog_welcome, null);
		builder.setTitle(activity.getString(StringResourceIds.text_welcome_mcdelivery));

		TextViewCustomFont tv = (TextViewCustomFont) layout.findViewById(ViewIds.description_existing_signin);
		// The benefits text depends on the loyalty_enabled boolean resource.
		if (activity.getResources().getBoolean(BoolIds.loyalty_enabled)) {

			tv.setText(StringResourceIds.text_welcome_loyaly_benefits);
		} else {
			tv.setText(StringResourceIds.text_welcome_benefits);
		}
		builder.setView(layout);
		builder.setNeutralButton(activity.getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}

		});
		// The dialog is not shown when the activity is already finishing, so it is never attached
		// to a window that is going away.
		if (!activity.isFinishing()) {
			showBuilderDialog(builder);
		}

	}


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
		// Example: an order placed 30 minutes ago gives 1,800,000 ms, which is less than
		// 3,600,000, so the alert is due. An order 90 minutes ago gives 5,400,000 ms, so it is
		// not. A lastOrderTime of 0 means there was no order, so it returns false.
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
		// Each button dismisses the dialog before calling its callback.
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
		// Dismissing through a button does not fire this listener. Touches outside are also
		// ignored, so onCancel comes from the back key.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				callback.onCancel();
			}
		});

		dialog.show();
	}
}
