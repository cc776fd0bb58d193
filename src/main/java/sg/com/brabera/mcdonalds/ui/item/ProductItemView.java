/*
 * Renders one shopping cart item as a list row. createView looks up the product in the menu data,
 * fills in its name and thumbnail, and shows the details and customize buttons depending on
 * nutrition data and the grilling setting. The set header and dividers depend on browse mode, on
 * setIndex matching checkSameSetIndex, and on flags given through the setters, which must be set
 * before createView. The customize button copies the item's current customizations into a
 * CustomizationItem and starts CustomizeProductActivity for a result, passing the row position
 * along.
 */
package sg.com.brabera.mcdonalds.ui.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizeProductActivity;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.NutritionCache;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItemCustomization;

public class ProductItemView extends ItemListActivity.ItemView {
	private final ShoppingCartItem item;
	private int position;
	private View itemView;
	/**
	 * This is the set number of this item, compared with checkSameSetIndex to decide whether the
	 * set header shows.
	 */
	int setIndex;
	int checkSameSetIndex;
	private boolean hideDivider;
	private boolean displayDivider;
	private boolean containsChoicesOnly;
	private int marketId;

	public ProductItemView(ItemListActivity activity, ShoppingCartItem item,
			int position) {
		super(activity);
		this.item = item;
		this.position = position;

	}

	@Override
	public View createView(LayoutInflater inflater) {
		itemView = inflater.inflate(LayoutIds.component_choice, null);
		TextView desc = (TextView) itemView.findViewById(ViewIds.dimenDesc);

		final Product product = DataRegistry.selectMenuData().getProduct(
				item.getProductCode());
		// A product code missing from the menu data gives a hidden row, and the rest of the setup,
		// including refresh, is skipped.
		if (product == null) {
			itemView.setVisibility(View.GONE);
			return itemView;
		}
		String name = product.getMenuName();

		// Falls back to the cart name when the menu name is empty, removing embedded newlines and
		// surrounding whitespace.
		if (!StringUtils.hasText(name)) {
			name = product.getCartName();
			name = name.replace("\n", "").trim();
		}
		desc.setText(name);
		MenuLoaderImageView image = (MenuLoaderImageView) itemView
				.findViewById(ViewIds.order_product_image);
		image.setImageDrawable(new MenuLoaderImageView.ProductImage(product,
				MarketUtils.ImageSize.THUMB));

		// The details button shows only when nutrition info exists for the product, and its
		// divider is shown along with it.
		if (NutritionCache.getInstance().getProductNutritionInfo(
				product.getProductCode()) == null) {
			itemView.findViewById(ViewIds.button_details).setVisibility(
					View.GONE);
		} else {
			itemView.findViewById(ViewIds.button_details).setVisibility(
					View.VISIBLE);
			itemView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
		}

		itemView.findViewById(ViewIds.dimenIcon).setVisibility(View.GONE);

		// Set divider between item
		itemView.findViewById(ViewIds.dividertop)
				.setVisibility(View.GONE);
		Button details_button = (Button) itemView
				.findViewById(ViewIds.button_details);
		details_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationHelper.openMenuProduct(getActivity(),
						product.getProductCode());
			}
		});

		// A listener is attached only when the product is grillable and grilling is enabled in the
		// config.
		if (product.getGrillable()) {
			boolean customizationEnabled = AppConfig
					.isSettingTrue(MarketUtils.ConfigKey.grilling_enabled);
			if (customizationEnabled) {
				Button customize_button = (Button) itemView
						.findViewById(ViewIds.button_customize);
				customize_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds code-to-quantity maps from the item's current customizations; a
						// repeated code keeps its last quantity, and null lists leave the maps
						// empty.
						HashMap<String, Integer> ingredients = new HashMap<String, Integer>();
						HashMap<String, Integer> extras = new HashMap<String, Integer>();
						if (null != item.getCustomizations()) {
							if (item.getCustomizations().getIngredients() != null)
								for (ShoppingCartItemCustomization ingredient : item
										.getCustomizations().getIngredients()) {
									ingredients.put(
											ingredient.getCustomizationCode(),
											ingredient.getQuantity());
								}
							if (item.getCustomizations().getExtras() != null)
								for (ShoppingCartItemCustomization extra : item
										.getCustomizations().getExtras()) {
									extras.put(extra.getCustomizationCode(),
											extra.getQuantity());
								}
						}

						CustomizationItem customizations = new CustomizationItem(
								product.getProductCode(), extras, ingredients);
						Intent intent = new Intent(getActivity(),
								CustomizeProductActivity.class);
						intent.putExtra(
								CustomizeProductActivity.CUSTOMIZATIONS_EXTRA,
								customizations);
						intent.putExtra(MarketUtils.RequestParam.POSITION_IN_LIST.name(), position);
						getActivity().startActivityForResult(intent, 1);
					}
				});
			}
		}

		TextView mTopLine = (TextView) itemView.findViewById(ViewIds.dividertop);

		// In browse mode the set header is hidden and none of the set logic runs.
		if (OrderMenuController.getInstance().getBrowseMenuMode()) {
			mTopLine.setVisibility(View.GONE);

		} else {
			itemView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
			LogUtils.logDebug(ProductItemView.class, "mSetIndex mSetIndex = " + setIndex);
			LogUtils.logDebug(ProductItemView.class, "mSetIndex mCheckSameSetIndex = "
					+ checkSameSetIndex);
			// Only a row whose setIndex equals checkSameSetIndex gets the set header; any other
			// row hides it.
			if (setIndex == checkSameSetIndex) {

				if(!hideDivider)//not to display the text if product coming from component
					mTopLine.setVisibility(View.VISIBLE);

				// For sets made only of choices, the product description and divider are hidden,
				// leaving just the header.
				if(containsChoicesOnly)
				{
					itemView.findViewById(ViewIds.product_desc_bottom_layout).setVisibility(View.GONE);
					itemView.findViewById(ViewIds.product_desc_layout).setVisibility(View.GONE);
					itemView.findViewById(ViewIds.divider).setVisibility(View.GONE);
				}

				// setIndex is zero-based, so setIndex 0 shows the text_set string followed by 1.
				mTopLine.setText(StringUtils
						.getString(StringResourceIds.text_set)
						+ " " + (setIndex + 1));
			} else {
				mTopLine.setVisibility(View.GONE);
			}
			
		}

		// refresh runs after the divider logic above, so displayDivider can make the divider
		// visible again even after the choices-only branch hid it.
		refresh();

		TextView mIndex = (TextView) itemView.findViewById(ViewIds.dimenDescLine2);

		// A description line left empty or whitespace-only is hidden.
		if (mIndex.getText() != null) {
			if (mIndex.getText().toString().trim().length() <= 0) {
				mIndex.setVisibility(View.GONE);
			}
		} else {
			mIndex.setVisibility(View.GONE);
		}

		// hide description if not have
		TextView mIndex2 = (TextView) itemView.findViewById(ViewIds.grill_index);
		if (mIndex2.getText() != null) {
			if (mIndex2.getText().toString().trim().length() <= 0) {
				mIndex2.setVisibility(View.GONE);
			}

		} else {
			mIndex2.setVisibility(View.GONE);
		}

		//Hide description line2 for Japan
		marketId = AppConfig
				.getIntegerSetting(MarketUtils.ConfigKey.market_id);
		// For the Japan market both lines are hidden whatever their content.
		if (marketId == MarketUtils.DialingCode.JAPAN.getCode()) {
			mIndex.setVisibility(View.GONE);
			mIndex2.setVisibility(View.GONE);
		}

		return itemView;
	}

	@Override
	public boolean isEnabled() {
		// The row itself does not respond to taps; interaction goes through the details and
		// customize buttons.
		return false;
	}

	@Override
	public void refresh() {
		// There is nothing to update until createView has built the view.
		if (itemView == null) {
			return;
		}

		View divider = itemView.findViewById(ViewIds.divider);
		// This only ever shows the divider; a false flag leaves its current visibility unchanged.
		if (displayDivider) {
			divider.setVisibility(View.VISIBLE);
		}

	}

	public boolean getDisplayDivider() {
		return this.displayDivider;
	}

	public ShoppingCartItem getItem() {
		return item;
	}

	public int getPosition() {
		return position;
	}

	public void setContainsChoicesOnly(boolean p) {
		this.containsChoicesOnly = p;
	}

	public void setDisplayDivider(boolean displayDivider) {
		this.displayDivider = displayDivider;
	}

	public void setHideDividerFromComponent(boolean hideDivider) {
		this.hideDivider = hideDivider;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The three-argument constructor leaves both indexes at 0, so they match and, outside browse
	 * mode, the header reads text_set followed by 1 unless hideDivider is set.
	 */
	public ProductItemView(ItemListActivity activity, ShoppingCartItem item,
			int position, int setIndex, int checkSameSetIndex) {
		super(activity);
		this.item = item;
		this.position = position;
		this.setIndex = setIndex;
		this.checkSameSetIndex = checkSameSetIndex;
	}
}
