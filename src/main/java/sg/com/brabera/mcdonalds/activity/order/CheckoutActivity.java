/*
 * Builds the checkout list from the cart held in OrderState and takes the order through its steps.
 * placeOrder checks the payment type saved in preferences. It sends a guest to one-time password
 * verification and asks the entitlement task whether Click Ring Win comes first; checkout then
 * fetches the placed order. Each step that opens another screen goes on in onActivityResult,
 * chosen by its request code. The placed order is kept in a field and saved with the instance
 * state, because checkPayment and openConfirmation read it after the payment page returns,
 * possibly to a rebuilt activity.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.ClickRingWinActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.GuestOrderVerificationActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.KnetUnsuccessConfirmationActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.OrderConfirmationActivity;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.task.CheckCrwEntitlementTask;
import sg.com.brabera.mcdonalds.task.FetchCheckoutOrderTask;
import sg.com.brabera.mcdonalds.task.FetchTemporaryOrderStatusTask;
import sg.com.brabera.mcdonalds.task.LoadCashlessDetailsTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.ui.item.ActionButtonItem;
import sg.com.brabera.mcdonalds.ui.item.CondimentItemView;
import sg.com.brabera.mcdonalds.ui.item.SectionHeaderComponent;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.CashlessDetails;
import sg.com.brabera.wos.rests.v2.data.business.CheckoutOrder;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartCondimentInfo;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.response.order.TemporaryOrderStatusResponse;

/**
 * The checkout: the cart's lines, the condiments, the payment type and the place-order button. A guest verifies the
 * order by a one-time password and an order entitled to Click Ring Win asks for the NRIC before the order is placed;
 * the placed order goes to its payment page, or straight to the confirmation.
 */
public class CheckoutActivity extends ItemListActivity {

	/**
	 * Request codes that onActivityResult tells apart to go on after verification, after Click
	 * Ring Win or after the payment page.
	 */
	private static final int REQUEST_VERIFICATION = 1;
	private static final int REQUEST_CLICK_RING_WIN = 2;
	private static final int REQUEST_PAYMENT = 3;

	/**
	 * Set when the checkout request returns an order; checkPayment and openConfirmation read it
	 * and need it set.
	 */
	private CheckoutOrder placedOrder;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_order_menu_product_detail);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Restored from onSaveInstanceState so that an activity rebuilt while the payment page is
		// open still knows which order to check.
		if (savedInstanceState != null) {
			placedOrder = (CheckoutOrder) savedInstanceState.getSerializable("placedOrder");
		}

		// the order's notification contacts are the customer's
		CustomerInfo customer = CustomerFacade.getInstance().getCustomerInfo();
		OrderState.getInstance().setCustomerPhone(customer.getDefaultPhoneNumber());
		OrderState.getInstance().setCustomerEmail(customer.getEmailAddress());

		// a store with cashless details takes cards too
		AsyncTaskExecutor.executeByNetworkPool(new LoadCashlessDetailsTask(new TaskCallback<CashlessDetails>(this, false) {
			@Override
			protected void onComplete(Throwable error, CashlessDetails details) {
				// A failed lookup stores null rather than leaving older details in place;
				// refreshList then rebuilds the rows, so the card option follows the result.
				OrderState.getInstance().setCashlessDetails(error == null ? details : null);
				refreshList();
			}
		}), OrderState.getInstance().getStoreInfo().getStoreNumber());
	}

	@Override
	protected void refreshOnResume() {
		// The rows are rebuilt on each resume, so lines and the total follow changes made on other
		// screens, such as the condiments.
		refreshList();
	}

	@Override
	protected List<ItemView> getItems() {
		List<ItemView> items = new ArrayList<ItemView>();
		// The subtotal adds each line's unit price times its quantity, then every condiment's
		// computed price. For example, a 6.80 product with quantity 2 gives a 13.60 line, and with
		// a 5.10 line the subtotal is 18.90.
		BigDecimal subtotal = BigDecimal.ZERO;
		// an empty cart has no list of items
		if (!OrderService.getInstance().isCartEmpty()) {
			for (ShoppingCartItem item : OrderState.getInstance().getCart().getCartItems()) {
				Product product = DataRegistry.selectMenuData().getProduct(item.getProductCode());
				BigDecimal price = product.getPrice().multiply(BigDecimal.valueOf(item.getQuantity()));
				subtotal = subtotal.add(price);
				items.add(new CartLineItem(this, product.getMenuName(), item.getQuantity(), price));
			}
		}
		List<ShoppingCartCondimentInfo> condiments = OrderState.getInstance().getCondiments().getCondiments();
		if (condiments != null) {
			for (ShoppingCartCondimentInfo condiment : condiments) {
				// A condiment without a computed price adds nothing to the subtotal.
				if (condiment.getComputedPrice() != null) {
					subtotal = subtotal.add(condiment.getComputedPrice());
				}
			}
		}
		// the amount the Click Ring Win entitlement and the minimum order go by
		OrderState.getInstance().setTotalAmount(subtotal);

		// Below the cart lines come the condiments row, the payment type header, its options and,
		// last, the place-order button, in the order the list shows them.
		items.add(new CondimentItemView(this));
		items.add(new SectionHeaderComponent(this, StringResourceIds.payment_type));
		items.add(new PaymentTypeItem(this));
		items.add(new ActionButtonItem(this, StringResourceIds.place_order, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				placeOrder();
			}
		}));
		return items;
	}

	/**
	 * Places the order once a payment type is chosen, a guest has verified it and the Click Ring Win entry is made.
	 */
	private void placeOrder() {
		OrderState order = OrderState.getInstance();
		String payType = PrefsHelper.getStringPref(PrefsHelper.SettingKey.payType);
		// A payment type counts only if it is cash or equals the current store's cashless value.
		// With nothing saved, or with a value saved for another store's cashless payment, the
		// not-selected message shows.
		if (!"CASH".equals(payType)
				&& !(order.isCashless() && order.getCashlessDetails().getUtf2().equals(payType))) {
			showMessage(getString(StringResourceIds.error_payment_type_not_selected));
		} else if (CustomerFacade.getInstance().isGuest() && order.getKioskId() == null) {
			Intent intent = new Intent(this, GuestOrderVerificationActivity.class);
			intent.putExtra(RequestParam.MOBILE_NUMBER.name(), order.getCustomerPhone());
			startActivityForResult(intent, REQUEST_VERIFICATION);
		} else {
			AsyncTaskExecutor.executeByNetworkPool(new CheckCrwEntitlementTask(new TaskCallback<Boolean>(this) {
				@Override
				protected void onComplete(Throwable error, Boolean entitled) {
					// The Click Ring Win screen comes only when the order is entitled and no
					// customer id is held yet; a failed check gives null and goes straight to
					// checkout.
					if (Boolean.TRUE.equals(entitled) && OrderState.getInstance().getCustomerId() == null) {
						startActivityForResult(new Intent(getActivity(), ClickRingWinActivity.class), REQUEST_CLICK_RING_WIN);
					} else {
						checkout();
					}
				}
			}));
		}
	}

	private void checkout() {
		AsyncTaskExecutor.executeByNetworkPool(new FetchCheckoutOrderTask(new TaskCallback<CheckoutOrder>(this) {
			@Override
			protected void onComplete(Throwable error, CheckoutOrder order) {
				// On failure the minimum order message shows when the store has a minimum and the
				// total is below it, for example an 11.90 total against 15.00. Otherwise the
				// error's own message shows, and the checkout stays open for another try.
				if (error != null) {
					// a one-time password is good for one try
					OrderState.getInstance().setKioskId(null);
					BigDecimal minimum = OrderState.getInstance().getStoreInfo().getMinOrderValue();
					showMessage(minimum != null && OrderState.getInstance().getTotalAmount().compareTo(minimum) < 0
							? getString(StringResourceIds.text_checkout_minimum_order, DateTimeUtils.formatBigDecimalPrice(minimum))
							: StringUtils.getErrorMessage(error));
					return;
				}
				placedOrder = order;
				// The order number must be decimal text such as "100002", or Integer.valueOf
				// throws.
				OrderState.getInstance().setOrderNumber(Integer.valueOf(order.getOrderNumber()));
				PrefsHelper.saveLongPref(PrefsHelper.SettingKey.last_order_time, System.currentTimeMillis());
				PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.last_order_number, order.getOrderNumber());
				// With a pay URL, the order is paid on that page, opened by ACTION_VIEW with the
				// pay parameters as its query. The result comes back under REQUEST_PAYMENT
				// whatever the page did. Without a pay URL, the confirmation opens at once with
				// the estimated delivery time.
				if (order.getPayURL() != null) {
					Uri page = Uri.parse(order.getPayURL() + "?" + order.getPayParameters());
					startActivityForResult(new Intent(Intent.ACTION_VIEW, page), REQUEST_PAYMENT);
				} else {
					openConfirmation(OrderConfirmationActivity.class, order.getEstimatedDeliveryTime());
				}
			}
		}));
	}

	/**
	 * Back from the payment page: a confirmed order shows its confirmation, an unpaid one the failed payment.
	 */
	private void checkPayment() {
		// The temporary status of the placed order, looked up by its number, decides which screen
		// follows the payment page.
		AsyncTaskExecutor.executeByNetworkPool(new FetchTemporaryOrderStatusTask(new TaskCallback<TemporaryOrderStatusResponse>(this) {
			@Override
			protected void onComplete(Throwable error, TemporaryOrderStatusResponse status) {
				// Only a confirmed delivery time counts as paid; a lookup error or a status
				// without one opens the failed payment screen with no delivery time.
				if (error == null && status.getConfirmedDeliveryTime() != null) {
					openConfirmation(OrderConfirmationActivity.class, status.getConfirmedDeliveryTime());
				} else {
					openConfirmation(KnetUnsuccessConfirmationActivity.class, null);
				}
			}
		}), placedOrder.getOrderNumber());
	}

	/**
	 * Both confirmation screens get the same extras from placedOrder; the date and time are the
	 * device's current local time as year-month-day hours:minutes:seconds.
	 */
	private void openConfirmation(Class<?> screen, String deliveryTime) {
		Intent intent = new Intent(this, screen);
		intent.putExtra(RequestParam.ORDER_NUMBER.name(), placedOrder.getOrderNumber());
		intent.putExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name(), deliveryTime);
		// toPlainString keeps the amount in plain decimal form, for example 16.40, never in
		// exponent form.
		intent.putExtra("Amount", placedOrder.getTotalOrder().toPlainString());
		intent.putExtra("TrackID", placedOrder.getOrderNumber());
		intent.putExtra("DateAndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		startActivity(intent);
		// The checkout closes, so Back from the confirmation does not return to an order already
		// placed.
		finish();
	}

	private void showMessage(String message) {
		DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd).setMessage(message)
				.setPositiveButton(StringResourceIds.ok, null).show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets initContent hand placedOrder to an activity rebuilt while the payment page is in
		// front.
		outState.putSerializable("placedOrder", placedOrder);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Verification goes on only with RESULT_OK. Click Ring Win and payment results are acted
		// on whatever their code, so a cancelled payment page still has its order status checked.
		if (requestCode == REQUEST_VERIFICATION && resultCode == RESULT_OK) {
			placeOrder();
		} else if (requestCode == REQUEST_CLICK_RING_WIN) {
			checkout();
		} else if (requestCode == REQUEST_PAYMENT) {
			checkPayment();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up button just closes the checkout.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** A line of the cart: product, quantity and price. */
	private static class CartLineItem extends ItemView {

		private final String name;
		private final int quantity;
		private final BigDecimal price;

		CartLineItem(ItemListActivity activity, String name, int quantity, BigDecimal price) {
			super(activity);
			this.name = name;
			this.quantity = quantity;
			this.price = price;
		}

		@Override
		public View createView(LayoutInflater inflater) {
			// Each line shows the product name, the quantity and the line price (unit price times
			// quantity), formatted by formatBigDecimalPrice.
			View view = inflater.inflate(LayoutIds.checkout_cart_line, null);
			((TextView) view.findViewById(ViewIds.name)).setText(name);
			((TextView) view.findViewById(ViewIds.quantity)).setText(String.valueOf(quantity));
			((TextView) view.findViewById(ViewIds.price)).setText(DateTimeUtils.formatBigDecimalPrice(price));
			return view;
		}

		@Override
		public boolean isEnabled() {
			// Cart lines only show data, so the row reports itself not enabled.
			return false;
		}
	}

	/** The payment types the order can take: cash, and the store's cashless payment where it has one. */
	private static class PaymentTypeItem extends ItemView {

		PaymentTypeItem(ItemListActivity activity) {
			super(activity);
		}

		@Override
		public View createView(LayoutInflater inflater) {
			// Cash is offered in every case; the card option is added only for a cashless store,
			// with the store's cashless value as its pay type.
			RadioGroup group = new RadioGroup(getActivity());
			addOption(group, StringResourceIds.tender_choice_cash, "CASH");
			if (OrderState.getInstance().isCashless()) {
				addOption(group, StringResourceIds.tender_choice_credit_card, OrderState.getInstance().getCashlessDetails().getUtf2());
			}
			return group;
		}

		private void addOption(RadioGroup group, int labelRes, final String payType) {
			RadioButton option = new RadioButton(getActivity());
			option.setText(labelRes);
			group.addView(option);
			// An option starts checked when its pay type is the saved preference, so the earlier
			// choice shows again after the list is rebuilt.
			option.setChecked(payType.equals(PrefsHelper.getStringPref(PrefsHelper.SettingKey.payType)));
			option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click saves the pay type at once; placeOrder reads it back from
					// preferences, not from the radio group.
					PrefsHelper.saveStringPref(PrefsHelper.SettingKey.payType, payType);
				}
			});
		}

		@Override
		public boolean isEnabled() {
			// Not enabled, like the cart lines; the choice is made through the radio buttons' own
			// click listeners.
			return false;
		}
	}
}
