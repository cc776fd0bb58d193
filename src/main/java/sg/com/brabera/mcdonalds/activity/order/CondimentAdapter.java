/*
 * Lists the condiments of an order, showing each one's menu name, unit price and a working
 * quantity that the user changes with plus and minus buttons. The working quantities live in a
 * separate list that matches the condiments by index, and the button clicks change only that list
 * before redrawing. updatePrices copies the quantities back into the condiment objects, computes
 * each subtotal from the menu price and passes the list to OrderState. Edits therefore reach the
 * order only when updatePrices is called. A condiment whose code is not found in the menu data
 * gets a hidden row and is saved with quantity zero.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartCondimentInfo;

public class CondimentAdapter extends ArrayAdapter<ShoppingCartCondimentInfo> {

	/**
	 * Working quantities, one for each condiment at the same index; changed by the row buttons and
	 * written to the condiment objects only in updatePrices.
	 */
	private ArrayList<Integer> quantities;
	private final List<ShoppingCartCondimentInfo> condiments;
	private LayoutInflater inflater;

	public CondimentAdapter(Context context,
			List<ShoppingCartCondimentInfo> condiments) {
		super(context, 0, condiments);
		this.condiments = condiments;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Filled from each condiment's own quantity, so the list starts in step with the cart data
		// and has the same size as condiments.
		quantities = new ArrayList<Integer>(condiments.size());
		for (ShoppingCartCondimentInfo condiment : this.condiments) {
			quantities.add(condiment.getQuantity());
		}
	}

	/**
	 * 
	 * @param position
	 *            of the condiment selected
	 * @param add
	 *            true if add, false if remove
	 */
	private void adjustQuantity(int position, boolean add) {
		// Adding is allowed up to the configured maximum, inclusive, and removing stops at zero.
		// With a max of 10, a quantity of 10 gives 11 > 10, so nothing changes; a quantity of 0
		// gives -1 < 0 on remove, so nothing changes.
		int quantity = quantities.get(position);
		if (add) {
			// add
			int maxQuantity = AppConfig
					.getIntegerSetting(ConfigKey.cart_item_quantity_max);
			if (quantity + 1 <= maxQuantity) {
				quantities.set(position, quantity + 1);
				LogUtils.logInfo(CondimentAdapter.class, "add " + quantity);
				// Redraws the rows so getView shows the new quantity from the working list.
				notifyDataSetChanged();
			}
		} else {
			// remove
			if (quantity - 1 >= 0) {
				quantities.set(position, quantity - 1);
				LogUtils.logInfo(CondimentAdapter.class, "remove " + quantity);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * reset all quantities to zero
	 */
	public void clearQuantities() {

		// Only the working list is zeroed; the condiment objects keep their quantities until
		// updatePrices runs.
		for (int position = 0; position < condiments.size(); position++) {
			quantities.set(position, 0);
			notifyDataSetChanged();
		}
	}

	/**
	 * Update condiment quantities and prices and store them in the order state
	 */
	public void updatePrices() {

		for (int position = 0; position < condiments.size(); position++) {
			// The working quantity is written back first and is overwritten with zero below if the
			// product is missing.
			condiments.get(position).setQuantity(quantities.get(position));

			Product condimentProduct = DataRegistry.selectMenuData()
					.getProduct(condiments.get(position).getCondimentCode());
			if (condimentProduct == null) {
				// A condiment missing from the menu data is stored with zero quantity, which
				// matches getView hiding its row; its computed price is left as it was.
				condiments.get(position).setQuantity(0);
			} else {
				//get condiment price
				double condimentPrice = DateTimeUtils
						.toDouble(condimentProduct.getPrice());
				//compute subtotal
				double price = condimentPrice * quantities.get(position);
				BigDecimal computedPrice = BigDecimal.valueOf(price);
				//update condiment price 
				condiments.get(position).setComputedPrice(computedPrice);
				String logMsg = String
						.valueOf(condiments.get(position).getComputedPrice());
				LogUtils.logInfo(CondimentAdapter.class, "ii:" + logMsg);
			}
		}
		// Hands the same list object, now holding the updated quantities and prices, to the order
		// state.
		OrderState.getInstance().getCondiments().setCondiments(condiments);
	}

	@Override
	public View getView(int position, View entryView, ViewGroup parent) {

		// A null entry gets a newly inflated, hidden row instead of reusing entryView.
		ShoppingCartCondimentInfo condiment = condiments.get(position);
		if (condiment == null) {
			View vi = inflater.inflate(LayoutIds.condiment_row, null);
			vi.setVisibility(View.GONE);
			return vi;
		}
		View rowView = entryView;
		if (rowView == null) {
			rowView = inflater.inflate(LayoutIds.condiment_row, null);
		}

		condiment.getCondimentCode();
		Product condimentProduct = DataRegistry.selectMenuData().getProduct(
				condiment.getCondimentCode());
		// Hidden by the same rule that updatePrices uses to zero the quantity.
		if (condimentProduct == null) {
			rowView.setVisibility(View.GONE);
			return rowView;
		} else {
			rowView.setVisibility(View.VISIBLE);
			
			((TextView) rowView.findViewById(ViewIds.name))
					.setText(condimentProduct.getMenuName());
			double priceVal = DateTimeUtils.toDouble(condimentProduct
					.getPrice());
			// Shows the unit price with a leading "+", not the subtotal for the current quantity.
			String priceText = "+"
					+ DateTimeUtils.formatPrice(priceVal);
			((TextView) rowView.findViewById(ViewIds.price)).setText(priceText);
			((TextView) rowView.findViewById(ViewIds.quantity)).setText(String
					.valueOf(quantities.get(position)));
			rowView.findViewById(ViewIds.limit).setVisibility(View.INVISIBLE);
			// The listeners are replaced on every bind because rows are recycled, and each one
			// captures this row's position.
			rowView.findViewById(ViewIds.ivAdd).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							adjustQuantity(position, true);
						}
					});
			rowView.findViewById(ViewIds.ivSubtract).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							adjustQuantity(position, false);
						}
					});
			// Only the last row shows the buttons group; every other row hides it.
			if (position == condiments.size() - 1) {
				rowView.findViewById(ViewIds.buttons).setVisibility(View.VISIBLE);
			} else {
				rowView.findViewById(ViewIds.buttons).setVisibility(View.GONE);
			}
		}
		return rowView;
	}
}
