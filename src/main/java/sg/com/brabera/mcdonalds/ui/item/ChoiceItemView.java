/*
 * Shows one choice slot of a cart item as a list row that cannot be selected, and sends its
 * buttons to the screens that change it. The owning list activity builds the row. createView
 * inflates the layout, and refresh fills it from the menu data, the nutrition cache and the app
 * settings. refresh can run again later and reuses the same inflated view. A newly picked product
 * arrives through setChosen, which rewrites the shared cart item and then either redraws this row
 * or has the activity rebuild the whole list.
 */
package sg.com.brabera.mcdonalds.ui.item;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem;
import sg.com.brabera.mcdonalds.activity.grilling.CustomizeProductActivity;
import sg.com.brabera.mcdonalds.activity.order.ChoiceActivity;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.NutritionCache;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView;
import sg.com.brabera.wos.rests.v2.data.business.ChoiceShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItemCustomization;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItemCustomizations;

@SuppressLint("ViewConstructor")
public class ChoiceItemView extends ItemListActivity.ItemView {
	/**
	 * Held by reference, and setChosen edits it in place, so whoever passed it in sees the new
	 * product and sub-items.
	 */
	private final ChoiceShoppingCartItem item;
	/**
	 * Stays null until setParentProductName is called, and is passed to ChoiceActivity exactly as
	 * stored.
	 */
	private String parentProductName;
	/**
	 * Sent with both the choose and the customize intents; setPosition can change it after
	 * construction.
	 */
	private int position;
	private View itemView;

	// boolean to tell the adapter if this item is the first product of another
	// set or free choice of items
	private boolean displayHeader;

	// boolean to tell the adapter if we need to put a divider at the beginning
	// of the row
	private boolean displayDivider;

	// Set divider between item
	private int setIndex;
	/**
	 * Compared with setIndex only in the constructor to decide displayHeader; refresh just logs
	 * both values.
	 */
	private int checkSameSetIndex;

	/**
	 * The view is not inflated here, so refresh does nothing until createView runs. Example:
	 * setIndex 2 with checkSameSetIndex 2 sets displayHeader to true, while 2 with 1 leaves it
	 * false. Nothing later resets it.
	 */
	public ChoiceItemView(ItemListActivity activity,
			ChoiceShoppingCartItem item, int position, int setIndex,
			int checkSameSetIndex) {
		super(activity);
		this.item = item;
		this.position = position;
		this.setIndex = setIndex;
		this.checkSameSetIndex = checkSameSetIndex;

		if (setIndex == checkSameSetIndex) {
			displayHeader = true;
		}

		// looked up for the current market, result is not used
		MarketUtils.DialingCode dc = MarketUtils.findByCode(MarketUtils.DialingCode.class,
				AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// Inflated with no parent, so the row is not attached here; the adapter that calls
		// createView places it.
		itemView = inflater.inflate(LayoutIds.component_choice, null);
		refresh();
		return itemView;
	}

	/**
	 * Returning false keeps the list from treating the row itself as selectable; the row's buttons
	 * handle the actions.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void refresh() {
		// Before createView there is no view to fill.
		if (itemView == null) {
			return;
		}

		View divider = itemView.findViewById(ViewIds.divider);
		// The divider is only ever made visible in this method, never hidden, so it can also come
		// from the nutrition branch or the browse-mode check below.
		if (displayDivider) {
			divider.setVisibility(View.VISIBLE);
		}

		TextView desc = (TextView) itemView.findViewById(ViewIds.dimenDesc);
		final Product product = DataRegistry.selectMenuData().getProduct(
				item.getProductCode());
		// A code missing from the menu data leaves the row with layout defaults and no listeners
		// attached.
		if (product == null) {
			return;
		}

		desc.setText(product.getCartName());
		MenuLoaderImageView image = (MenuLoaderImageView) itemView
				.findViewById(ViewIds.order_product_image);
		image.setImageDrawable(new MenuLoaderImageView.ProductImage(product,
				MarketUtils.ImageSize.THUMB));

		// The details button appears only when nutrition info exists for the product, and showing
		// it also forces the divider on, whatever displayDivider says.
		if (NutritionCache.getInstance().getProductNutritionInfo(
				product.getProductCode()) == null) {
			itemView.findViewById(ViewIds.button_details).setVisibility(
					View.GONE);
		} else {
			itemView.findViewById(ViewIds.button_details).setVisibility(
					View.VISIBLE);
			itemView.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
		}

		Button select_button = (Button) itemView
				.findViewById(ViewIds.dimenIcon);
		// Does the same as onClick below: it opens ChoiceActivity with request code 3, so the
		// result returns to the activity under that code.
		select_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChoiceActivity.class);
				intent.putExtra(ChoiceActivity.EXTRA_CHOICE_CODE,
						item.getChoiceCode());
				intent.putExtra(ChoiceActivity.EXTRA_PRODUCT_NAME, parentProductName);
				intent.putExtra(ChoiceActivity.EXTRA_POSITION, position);
				getActivity().startActivityForResult(intent, 3);
			}
		});

		Button details_button = (Button) itemView
				.findViewById(ViewIds.button_details);
		details_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationHelper.openMenuProduct(getActivity(),
						item.getProductCode());
			}
		});

		// The customize listener is attached only when the product is grillable and the grilling
		// setting is true; otherwise this code gives the button no listener.
		if (product.getGrillable()) {
			boolean customizationEnabled = AppConfig
					.isSettingTrue(MarketUtils.ConfigKey.grilling_enabled);
			if (customizationEnabled) {
				Button customize_button = (Button) itemView
						.findViewById(ViewIds.button_customize);
				customize_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Maps each customization code to its quantity. Null customizations or
						// null lists give empty maps, and a repeated code keeps the last quantity
						// seen.
						HashMap<String, Integer> extras = new HashMap<String, Integer>();
						HashMap<String, Integer> ingredients = new HashMap<String, Integer>();
						if (null != item.getCustomizations()) {
							if (item.getCustomizations().getExtras() != null)
								for (ShoppingCartItemCustomization extra : item
										.getCustomizations().getExtras()) {
									extras.put(extra.getCustomizationCode(),
											extra.getQuantity());
								}
							if (item.getCustomizations().getIngredients() != null)
								for (ShoppingCartItemCustomization ingredient : item
										.getCustomizations().getIngredients()) {
									ingredients.put(
											ingredient.getCustomizationCode(),
											ingredient.getQuantity());
								}
						}

						CustomizationItem customizations = new CustomizationItem(
								item.getProductCode(), extras, ingredients);
						Intent intent = new Intent(getActivity(),
								CustomizeProductActivity.class);
						intent.putExtra(
								CustomizeProductActivity.CUSTOMIZATIONS_EXTRA,
								customizations);
						intent.putExtra(MarketUtils.RequestParam.POSITION_IN_LIST.name(), position);
						// Request code 1 sets customization results apart from choice results,
						// which use code 3.
						getActivity().startActivityForResult(intent, 1);
					}
				});
			}
		}

		TextView mIndex = (TextView) itemView
				.findViewById(ViewIds.dimenDescLine2);
		// Only when MarketUtils is initialized does the second line get customization text;
		// otherwise it keeps the layout's text and the top line is hidden in both branches.
		if (MarketUtils.initialized) {
			mIndex.setText(OrderMenuController.getInstance()
					.getCustomizationText(item));
		} else {

			TextView mTopLine = (TextView) itemView
					.findViewById(ViewIds.dividertop);
			if (OrderMenuController.getInstance().getBrowseMenuMode()) {
				mTopLine.setVisibility(View.GONE);

			} else {
				itemView.findViewById(ViewIds.divider).setVisibility(
						View.VISIBLE);
				LogUtils.logDebug(ChoiceItemView.class, "mSetIndex mSetIndex = "
						+ setIndex);
				LogUtils.logDebug(ChoiceItemView.class,
						"mSetIndex mCheckSameSetIndex = " + checkSameSetIndex);
				mTopLine.setVisibility(View.GONE);
			}
		}

		// Hides the second line when it is null or only whitespace, e.g. "  " trims to length 0.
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
	}

	public boolean getDisplayDivider() {
		return this.displayDivider;
	}

	public boolean getDisplayHeader() {
		return this.displayHeader;
	}

	public ChoiceShoppingCartItem getItem() {
		return item;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Row-level click handler that mirrors the select button and uses the same extras and request
	 * code 3.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), ChoiceActivity.class);
		intent.putExtra(ChoiceActivity.EXTRA_CHOICE_CODE, item.getChoiceCode());
		intent.putExtra(ChoiceActivity.EXTRA_PRODUCT_NAME, parentProductName);
		intent.putExtra(ChoiceActivity.EXTRA_POSITION, position);
		getActivity().startActivityForResult(intent, 3);
	}

	/**
	 * Searches this choice's products one by one for the code. A code that matches none leaves the
	 * item unchanged. A match resets customizations and rebuilds the components and nested choices
	 * from the chosen product.
	 */
	public void setChosen(String productCode) {
		Product chosen = null;
		for (Product product : OrderMenuController.getInstance()
				.getChoiceProducts(item.getChoiceCode())) {
			if (product.getProductCode().equals(productCode)) {
				chosen = product;
				break;
			}
		}
		if (null == chosen) {
			// code is not one of this choice's products
			return;
		}
		item.setProductCode(chosen.getProductCode());
		item.setCustomizations(new ShoppingCartItemCustomizations());
		// Taken before the components and choices are replaced, so it describes the previous
		// selection.
		boolean wasNested = OrderService.getInstance()
				.hasComponentsOrChoices(item);
		item.setComponents(OrderService.getInstance().buildComponentItems(
				chosen.getComponentInfos()));
		item.setChoiceSelections(OrderService.getInstance().buildChoiceItems(
				chosen.getChoiceInfos()));
		boolean isNested = OrderService.getInstance().hasComponentsOrChoices(
				item);

		// If the old or the new product has sub-items, the whole list is refreshed through the
		// activity; otherwise only this row is redrawn.
		if (wasNested || isNested) {
			getActivity().refreshList();
		} else {
			refresh();
		}
	}

	/**
	 * Read by the adapter through getDisplayDivider and applied at the next refresh.
	 */
	public void setDisplayDivider(boolean displayDivider) {
		this.displayDivider = displayDivider;
	}

	public void setParentProductName(String parentProductName) {
		this.parentProductName = parentProductName;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
