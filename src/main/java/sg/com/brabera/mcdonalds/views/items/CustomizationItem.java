/*
 * A list row for one customization of a product. The constructor fixes the starting quantity, and
 * createView inflates the row, fills in the name from the menu data and wires the minus and plus
 * buttons. Each button changes the quantity by one within the customization's bounds and then
 * refreshes the label. The quantity lives only in this object, and getQuantity reads it back.
 */
package sg.com.brabera.mcdonalds.views.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.wos.rests.v2.data.business.CustomizationInfo;

/**
 * A row of the customise screen: one ingredient or extra of the product with its quantity (none, light, regular,
 * extra), changed within the customization's minimum and maximum by the minus and plus buttons.
 */
public class CustomizationItem extends ItemListActivity.ItemView {

	private final String productCode;
	private final CustomizationInfo customization;
	private int quantity;
	private TextView quantityText;

	/**
	 * @param quantity the chosen quantity, or null for the customization's default
	 */
	public CustomizationItem(ItemListActivity activity, String productCode, CustomizationInfo customization,
			Integer quantity) {
		super(activity);
		this.productCode = productCode;
		this.customization = customization;
		// A quantity that is passed in is not checked against the minimum and maximum, so the
		// buttons only keep later changes within them.
		this.quantity = quantity != null ? quantity : customization.getDefaultQuantity();
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(LayoutIds.customization_row_child, null);
		((TextView) view.findViewById(ViewIds.customization_name)).setText(DataRegistry.selectMenuData()
				.getCustomization(customization.getCustomizationCode()).getName());
		// quantityText must be assigned before showQuantity runs, so showQuantity cannot be called
		// before createView.
		quantityText = (TextView) view.findViewById(ViewIds.quantity_text);
		showQuantity();

		view.findViewById(ViewIds.ivSubtract).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a minimum of 0, a quantity of 1 drops to 0, and later presses change
				// nothing.
				if (quantity > customization.getMinQuantity()) {
					quantity--;
					showQuantity();
				}
			}
		});
		view.findViewById(ViewIds.ivAdd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The strict less-than check lets the quantity reach the maximum but never go past
				// it.
				if (quantity < customization.getMaxQuantity()) {
					quantity++;
					showQuantity();
				}
			}
		});
		return view;
	}

	private void showQuantity() {
		// The label is built by OrderMenuController from the product, the customization code and
		// the current quantity, not from the number alone.
		quantityText.setText(OrderMenuController.getInstance().getCustomizationQuantityText(productCode,
				customization.getCustomizationCode(), quantity));
	}

	@Override
	public boolean isEnabled() {
		// Always false for this row; taps are handled by the minus and plus buttons set up in
		// createView.
		return false;
	}

	public CustomizationInfo getCustomization() {
		return customization;
	}

	public int getQuantity() {
		return quantity;
	}
}
