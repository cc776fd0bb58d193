/*
 * Backs an expandable list in which each group is one ordered product and each child row is one of
 * its ingredients or extras, with minus and plus buttons to change the quantity. The list keeps
 * two item lists: `products` stays as passed in and is used for group rows and child counts, while
 * `workingItems` is a copy that the buttons edit. Each quantity map stores only the codes whose
 * quantity differs from the catalogue default, so a missing key means the default. Save checks
 * every product against its add-on limit, then returns the working copy to the calling activity.
 * Reset copies `products` again to throw away the edits.
 */
package sg.com.brabera.mcdonalds.activity.grilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.Dimens;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.Customization;
import sg.com.brabera.wos.rests.v2.data.business.CustomizationInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomizationsInfo;
import sg.com.brabera.wos.rests.v2.data.business.Product;

public class CustomizationExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Items as passed to the constructor; they are never edited here, so reset can always rebuild
	 * the working copy from them.
	 */
	private ArrayList<CustomizationItem> products;
	/**
	 * Copy of `products` whose quantity maps the add and subtract buttons change through their
	 * tags; this is the list that save returns.
	 */
	private ArrayList<CustomizationItem> workingItems;
	private LayoutInflater inflater;

	private Context context;
	/**
	 * Group and child last touched by the plus button, or the group and child that broke the
	 * add-on limit when save was pressed.
	 */
	private int selectedGroup, selectedChild;
	/**
	 * Becomes true once any group with children has been drawn and is not cleared here; the last
	 * group row reads it to decide whether to show the no-item message.
	 */
	private Boolean hasChildren = Boolean.FALSE;
	/**
	 * True after any plus or minus press and false again after reset.
	 */
	boolean changed;

    /**
     * Throws away all edits by copying the untouched `products` again, so the next redraw shows
     * the catalogue quantities.
     */
    OnClickListener resetListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            workingItems = copyItems(products);
            changed = false;
            CustomizationExpandableAdapter.this.notifyDataSetChanged();
        }
    };
    /**
     * Save refuses to finish while any product has more countable extras than its add-on limit; it
     * marks the first such product and redraws instead.
     */
    OnClickListener saveListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean showWarning = false;
            // Products with no product record or a limit of -1 are skipped, so with the setting
            // off every save goes straight through.
            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.max_can_add_quantity_enabled)) {
                for (int i = 0; i < workingItems.size(); i++) {
                    CustomizationItem customizationItem = workingItems.get(i);
                    Product product = DataRegistry.selectMenuData().getProduct(customizationItem.getProductCode());
                    if (product == null || product.getMaxAddOn() == -1) continue;
                    // Output slot that `computeRemainingAddOn` fills with the child position of
                    // the extra that crossed the limit.
                    int[] selectedIndex = new int[1];
                    // Stops at the first product over its limit. For example, with a limit of 3
                    // and extras at 2 and 2, the total reaches 4 at the second extra, so the
                    // result is negative and that group is marked.
                    if (!showWarning && computeRemainingAddOn(i, selectedIndex) < 0) {
                        showWarning = true;
                        if (selectedIndex[0] != -1)
                            selectedChild = selectedIndex[0];
                        selectedGroup = i;
                        // A full invalidate rebuilds every row, so the group header shows its
                        // maximum-reached tip.
                        notifyDataSetInvalidated();
                        break;
                    }
                }
            }
            if (showWarning == false) {
                Intent callback = new Intent();
                // The working copy goes back in the result, and the caller's ITEM_INDEX extra is
                // echoed (0 if it was absent) so the caller knows which order line was edited.
                // `context` must be an Activity for these casts to work.
                callback.putExtra("customizations_list", workingItems);
                callback.putExtra("ITEM_INDEX", ((Activity) context).getIntent().getIntExtra("ITEM_INDEX", 0));
                ((Activity) context).setResult(Activity.RESULT_OK, callback);
                ((Activity) context).finish();
            }
        }
    };
    /**
     * Lowers one quantity by one, never below the customization's minimum, and writes into the map
     * the tag shares with the working item.
     */
    OnClickListener subtractListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            changed = true;
            ItemTag tagData = (ItemTag) v.getTag();
            // This is the working item's own map, not a copy, so changes made through it are the
            // edits that save returns.
            final HashMap<String, Integer> quantities = tagData.quantities;
            final CustomizationInfo info = tagData.info;
            final Customization c = DataRegistry.selectMenuData().getCustomization(info.getCustomizationCode());
            Integer oldQuan = quantities.get(info.getCustomizationCode());
            // No entry means the default quantity. When the option-items setting is exactly
            // "true", a non-countable customization counts as 1 instead.
            if (oldQuan == null) {
                String setting = AppConfig.getSetting(MarketUtils.ConfigKey.m4d_option_items_enabled);
                if (setting != null && !"".equals(setting)) {
                    if (setting.equals("true")) {
                        if (!c.getCountable())
                            oldQuan = 1;
                        else
                            oldQuan = info.getDefaultQuantity();
                    } else
                        oldQuan = info.getDefaultQuantity();
                } else
                    oldQuan = info.getDefaultQuantity();
            }
            int minQuan = info.getMinQuantity();
            // For example, with default 1 and minimum 0, the first press goes from 1 to 0 and
            // stores 0. A second press would give -1, which is below the minimum, so nothing
            // changes.
            if (oldQuan - 1 >= minQuan) {
                // Coming back to the default removes the key, which keeps the map holding only
                // changes from the default.
                if (oldQuan - 1 == info.getDefaultQuantity()) {
                    quantities.remove(info.getCustomizationCode());
                } else {
                    quantities.put(info.getCustomizationCode(), oldQuan - 1);
                }
                notifyDataSetChanged();
            }
        }
    };
    /**
     * Raises one quantity by one up to its maximum; a non-countable customization with option
     * items on is capped at 1.
     */
    OnClickListener addListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            changed = true;
            ItemTag tagData = (ItemTag) v.getTag();
            selectedGroup = tagData.groupIndex;
            selectedChild = tagData.childIndex;

            Product product = DataRegistry.selectMenuData().getProduct(tagData.productCode);
            // This limit check runs before the quantity changes and does not stop it. It only
            // forces a full redraw when the group is already over its limit.
            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.max_can_add_quantity_enabled))
                if (product != null && product.getMaxAddOn() != -1) {
                    if (computeRemainingAddOn(tagData.groupIndex, null) < 0) {
                        notifyDataSetInvalidated();
                    }
                }
            final HashMap<String, Integer> quantities = tagData.quantities;
            final CustomizationInfo info = tagData.info;
            final Customization c = DataRegistry.selectMenuData().getCustomization(info.getCustomizationCode());
            // Upper bound for this press: the customization's own maximum, or 1 for non-countable
            // options when the option-items setting is "true".
            int maxQuan = 0;
            Integer oldQuan = quantities.get(info.getCustomizationCode());
            // No stored entry: the start value is worked out the same way as in subtract, and the
            // cap is chosen with it.
            if (oldQuan == null) {
                String setting = AppConfig.getSetting(MarketUtils.ConfigKey.m4d_option_items_enabled);
                if (setting != null && !"".equals(setting)) {
                    if (setting.equals("true")) {
                        if (!c.getCountable()) {
                            oldQuan = 1;
                            maxQuan = 1;
                        } else {
                            oldQuan = info.getDefaultQuantity();
                            maxQuan = info.getMaxQuantity();
                        }
                    } else {
                        oldQuan = info.getDefaultQuantity();
                        maxQuan = info.getMaxQuantity();
                    }
                } else {
                    oldQuan = info.getDefaultQuantity();
                    maxQuan = info.getMaxQuantity();
                }
            } else {
                // An entry already exists, so only the cap needs working out; the start value is
                // the stored one.
                String setting = AppConfig.getSetting(MarketUtils.ConfigKey.m4d_option_items_enabled);
                if (setting != null && !"".equals(setting)) {
                    if (setting.equals("true")) {
                        if (!c.getCountable()) {
                            maxQuan = 1;
                        } else {
                            maxQuan = info.getMaxQuantity();
                        }
                    } else {
                        maxQuan = info.getMaxQuantity();
                    }
                } else {
                    maxQuan = info.getMaxQuantity();
                }
            }
            // For example, with default 0 and maximum 2, a missing key starts at 0 and becomes 1,
            // then 2; a third press is refused.
            if (oldQuan + 1 <= maxQuan) {
                // A value that lands back on the default is removed instead of stored, for the
                // same reason as in subtract.
                if (oldQuan + 1 == info.getDefaultQuantity()) {
                    quantities.remove(info.getCustomizationCode());
                } else {
                    quantities.put(info.getCustomizationCode(), oldQuan + 1);
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * The `root` list becomes `products` and is only read; edits happen on a copy made straight
     * away.
     */
    public CustomizationExpandableAdapter(Context context,
                                          final ArrayList<CustomizationItem> root) {
		this.products = root;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.workingItems = copyItems(products);
	}

	/**
	 * Data carried by the add and subtract buttons of a child row.
	 */
	private static class ItemTag {
		/**
		 * Points to the shown item's ingredient or extra map, matching `info`, so the listener
		 * changes the right map.
		 */
		public HashMap<String, Integer> quantities;
		public CustomizationInfo info;
		public String productCode;
		/**
		 * Group and child positions of the row at bind time; the plus button copies them into
		 * `selectedGroup` and `selectedChild`.
		 */
		public Integer groupIndex;
		public Integer childIndex;
	}

	/**
	 * Caches a child row's views, plus two settings read once when the row is first built and
	 * reused each time the row is recycled.
	 */
	private static class ChildViewHolder {
		public TextView nameView;
		public TextView priceView;
		public LinearLayout tipsLayout;

		public View spacerView;
		public View buttonLayout;
		public Button saveButton;
		public Button resetButton;

		public TextView quantityText;
		public ImageButton subtractButton;
		public ImageButton addButton;
		public View dividerView;
		public String optionItemsEnabled;
		public int marketId;

		public ChildViewHolder() {
		}
	}

	/**
	 * Returns how many countable extras may still be added to the item, or -1
	 * when the limit is exceeded (the offending child index is then stored in
	 * selectedIndex) or no limit applies.
	 */
	private int computeRemainingAddOn(int index, int[] selectedIndex) {
		// Looks the item up in the working copy, so the limit is checked against the user's
		// current, unsaved quantities.
		CustomizationItem item = workingItems.get(index);
		String prodCode = item.getProductCode();
		if (item == null) {
			return -1;
		}
		Product product = DataRegistry.selectMenuData().getProduct(prodCode);
		if (product != null) {
			Integer mxAddOn = product.getMaxAddOn();
			// A null or -1 limit means no cap applies, and the method returns -1.
			if (mxAddOn != null && mxAddOn != -1) {
				// Only countable extras count toward the limit; ingredients and non-countable
				// extras are left out.
				HashMap<String, Integer> map = item.getExtrasQuantities();
				int totalQ = 0;
				Iterator<Entry<String, Integer>> extrasIterator;
				for (int i = 0; i < product.getCustomizationsInfo().getExtras()
						.size(); i++) {
					CustomizationInfo info = product.getCustomizationsInfo()
							.getExtras().get(i);
					Customization c = DataRegistry.selectMenuData().getCustomization(
							info.getCustomizationCode());
					Integer quant = null;
					if (c.getCountable() == true) {
						// A missing map key falls back to the default quantity, so unchanged
						// extras still count toward the total.
						quant = info.getDefaultQuantity();
						extrasIterator = map.entrySet().iterator();
						while (extrasIterator.hasNext()) {
							Entry<String, Integer> pair = extrasIterator.next();
							String key = pair.getKey();
							String code = info.getCustomizationCode();
							if (key.equals(code)) {
								quant = pair.getValue();
								break;
							}

						}
						if (quant != null) {
							totalQ += quant;
						}
						// Returns as soon as the running total passes the limit. For example, with
						// limit 3 and extras at 2 and 2, it stops at the second extra.
						if (totalQ > mxAddOn) {
							if (selectedIndex != null) {
								selectedIndex[0] = i;
								// When ingredients are listed first in the child rows, the extras
								// index is shifted by the ingredient count so that it matches the
								// child position used in `getChildView`.
								if (AppConfig.getBoolSettingOr(
										MarketUtils.ConfigKey.grill_included_enabled,
										true) && product.getCustomizationsInfo().getIngredients() != null) {
									selectedIndex[0] += product
											.getCustomizationsInfo()
											.getIngredients().size();
								}
							}
							return -1;
						}
					}
				}
				// Reached only when the total never went past the limit, so the result here is 0
				// or more.
				return mxAddOn - totalQ;
			}
		}
		return -1;
	}

	/**
	 * Copies the list and both quantity maps, so editing the working maps does not change
	 * `products`. The map values are Integers, which cannot change, so a shallow clone is enough.
	 */
	private ArrayList<CustomizationItem> copyItems(
			ArrayList<CustomizationItem> objects) {
		ArrayList<CustomizationItem> results = new ArrayList<CustomizationItem>();
		for (CustomizationItem item : objects) {
			HashMap<String, Integer> m1 = (HashMap<String, Integer>) item
					.getExtrasQuantities().clone();
			HashMap<String, Integer> m2 = (HashMap<String, Integer>) item
					.getIngredientsQuantities().clone();
			results.add(new CustomizationItem(item.getProductCode(), m1, m2));
		}
		return results;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; the holder saved in its tag avoids looking up
		// its views again.
		View rowView = null;
		if (convertView != null) {
			rowView = convertView;
		} else {
			rowView = inflater
					.inflate(LayoutIds.customization_row_child, null);
		}

		// Performance Improvement by implementing ViewHolder
		ChildViewHolder holder = (ChildViewHolder) rowView.getTag();
		if (null == holder) {
			holder = new ChildViewHolder();
			rowView.setTag(holder);
			holder.nameView = (TextView) rowView
					.findViewById(ViewIds.customization_name);
			holder.priceView = (TextView) rowView
					.findViewById(ViewIds.customization_item_price);
			holder.tipsLayout = (LinearLayout) rowView
					.findViewById(ViewIds.customization_tips);
			LinearLayout headerLayout = (LinearLayout) rowView
					.findViewById(ViewIds.customization_header);
			holder.spacerView = rowView
					.findViewById(ViewIds.customization_child_spacer);
			holder.buttonLayout = rowView
					.findViewById(ViewIds.customization_child_btn_layout);
			holder.saveButton = (Button) rowView
					.findViewById(ViewIds.customization_child_btnSave);
			holder.resetButton = (Button) rowView
					.findViewById(ViewIds.customization_child_btnReset);
			holder.quantityText = (TextView) rowView
					.findViewById(ViewIds.quantity_text);
			holder.subtractButton = (ImageButton) rowView
					.findViewById(ViewIds.ivSubtract);
			holder.addButton = (ImageButton) rowView.findViewById(ViewIds.ivAdd);
			holder.dividerView = rowView.findViewById(ViewIds.child_divider);
			// Read only when the holder is created, so a recycled row keeps these values even if
			// the settings change later.
			holder.optionItemsEnabled = AppConfig
					.getSetting(MarketUtils.ConfigKey.m4d_option_items_enabled);
			holder.marketId = AppConfig
					.getIntegerSetting(MarketUtils.ConfigKey.market_id);
		}
		// initialize each views value
		holder.tipsLayout.setVisibility(View.GONE);
		holder.quantityText.setTextColor(context.getResources().getColor(
				ColourResources.default_text_colour));
		// The row reads the working copy, so it shows edited quantities; the product code is the
		// same as in `products`.
		CustomizationItem customizationItem = workingItems.get(groupPosition);
		CustomizationsInfo info = DataRegistry.selectMenuData()
				.getProduct(customizationItem.getProductCode()).getCustomizationsInfo();

		CustomizationInfo customizationInfo;
		HashMap<String, Integer> map;
		// Child ordering follows the same flags as `getChildrenCount`: extras only, ingredients
		// only, or ingredients first and then extras. For example, with 3 ingredients, child 4 is
		// extras[1].
		if (AppConfig.getBoolSettingOr(
				MarketUtils.ConfigKey.grill_included_enabled, true) == false) {
			customizationInfo = info.getExtras().get(childPosition);
			map = customizationItem.getExtrasQuantities();
		} else {
			if (AppConfig.getBoolSettingOr(
					MarketUtils.ConfigKey.grill_addon_enabled, true) == false) {
				customizationInfo = info.getIngredients().get(childPosition);
				map = customizationItem.getIngredientsQuantities();
			}

			else {
				// A missing ingredient list counts as 0, so the child position maps straight to
				// the extras.
				int ingredientCount = info.getIngredients() != null ? info
						.getIngredients().size() : 0;
				if (childPosition >= ingredientCount) {
					customizationInfo = info.getExtras().get(
							childPosition - ingredientCount);
					map = customizationItem.getExtrasQuantities();
				} else {
					customizationInfo = info.getIngredients().get(childPosition);
					map = customizationItem.getIngredientsQuantities();
				}
			}
		}
		Customization customization1 = DataRegistry.selectMenuData().getCustomization(
				customizationInfo.getCustomizationCode());
		holder.nameView.setText(customization1.getName());

		int quan = 0;
		// Same default rule as the buttons: a missing key means the default, or 1 for a
		// non-countable option when option items are "true".
		Integer soideQuantity = map
				.get(customizationInfo.getCustomizationCode());
		if (soideQuantity == null) {
			String setting = holder.optionItemsEnabled;
			if (setting != null && !"".equals(setting)) {
				if (holder.optionItemsEnabled.equals("true")) {
					if (!customization1.getCountable()) {
						soideQuantity = 1;
					} else
						soideQuantity = customizationInfo.getDefaultQuantity();
				} else
					soideQuantity = customizationInfo.getDefaultQuantity();
			} else
				soideQuantity = customizationInfo.getDefaultQuantity();
		}
		quan = soideQuantity;

		// Show price
		if (AppConfig
				.getBoolSettingOr(
						MarketUtils.ConfigKey.grilling_price_enabled, false)) {
			holder.priceView.setVisibility(View.VISIBLE);
			// Only units above the charge threshold are billed. For example, with threshold 1,
			// unit price 0.50 and quantity 3, the price is 0.50 × 2 = 1.00.
			final int FREE_QUANTITY = customizationInfo.getChargeThreshold();
			final int dquan = customizationInfo.getDefaultQuantity();
			double price = 0;
			if (quan > FREE_QUANTITY) {
				price = customizationInfo.getUnitPrice().doubleValue()
						* (quan - FREE_QUANTITY);
			} else if (holder.marketId == MarketUtils.DialingCode.BAHRAIN.getCode()
					&& customization1.getCountable() == false) {
				// For a Bahrain market with a non-countable customization at or under the
				// threshold, units above the default are still charged.
				if (quan > dquan) {
					price = customizationInfo.getUnitPrice().doubleValue() * (quan - dquan);
				}
			}
			String priceText = "+ " + DateTimeUtils.formatPrice(price);
			holder.priceView.setText(priceText);
		} else {
			holder.priceView.setVisibility(View.GONE);
		}

		// Save and reset appear only under the last child of the last group, so they sit once at
		// the bottom of the fully expanded list.
		if (groupPosition == (products.size() - 1)) {
			if (childPosition == (getChildrenCount(groupPosition) - 1)) {

				holder.spacerView.setVisibility(View.VISIBLE);
				holder.buttonLayout.setVisibility(View.VISIBLE);
			} else {
				holder.spacerView.setVisibility(View.GONE);
				holder.buttonLayout.setVisibility(View.GONE);
			}
		} else {
			holder.spacerView.setVisibility(View.GONE);
			holder.buttonLayout.setVisibility(View.GONE);
		}
		holder.saveButton.setOnClickListener(saveListener);
		holder.resetButton.setOnClickListener(resetListener);
		// The shown label comes from the order menu controller instead of the raw number.
		String quantityText = OrderMenuController.getInstance()
				.getCustomizationQuantityText(customizationItem.getProductCode() ,customizationInfo.getCustomizationCode(), quan);
		// For an Egypt market, a quantity of 2 on a customization whose default is 0 and whose
		// maximum is above 2 shows the "regular" string instead.
		if(holder.marketId == MarketUtils.DialingCode.EGYPT.getCode()
				&& customizationInfo.getDefaultQuantity() == 0
				&& quan == 2
				&& customizationInfo.getMaxQuantity() > 2){
			quantityText = StringUtils.getString(StringResourceIds.customization_regular);
		}
		holder.quantityText.setText(quantityText);

		holder.subtractButton.setOnClickListener(subtractListener);
		// Each button keeps one tag object that is overwritten on every bind, so a recycled row's
		// button always acts on the row it currently shows.
		ItemTag tag = (ItemTag) holder.subtractButton.getTag();
		if (tag == null) {
			tag = new ItemTag();
			holder.subtractButton.setTag(tag);
		}
		// `map` is the working item's own ingredient or extra map, so the listeners change it in
		// place.
		tag.quantities = map;
		tag.info = customizationInfo;
		tag.groupIndex = groupPosition;
		tag.childIndex = childPosition;
		tag.productCode = customizationItem.getProductCode();

		holder.addButton.setOnClickListener(addListener);
		ItemTag tag2 = (ItemTag) holder.addButton.getTag();
		if (tag2 == null) {
			tag2 = new ItemTag();
			holder.addButton.setTag(tag2);
		}
		tag2.quantities = map;
		tag2.info = customizationInfo;
		tag2.groupIndex = groupPosition;
		tag2.childIndex = childPosition;
		tag2.productCode = customizationItem.getProductCode();
		holder.dividerView.setVisibility(View.VISIBLE);
		return rowView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Counts from `products`, which share product codes with the working copy; both flags default
	 * to true, which shows ingredients and extras together.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		CustomizationItem item = products.get(groupPosition);

		CustomizationsInfo info = DataRegistry.selectMenuData()
				.getProduct(item.getProductCode()).getCustomizationsInfo();
		int quantityExtras = info.getExtras() != null ? info
				.getExtras().size() : 0;

		int quantityIngre = info.getIngredients() != null ? info
				.getIngredients().size() : 0;
		if (AppConfig.getBoolSettingOr(
				MarketUtils.ConfigKey.grill_included_enabled, true) == false) {
			return quantityExtras;
		}
		if (AppConfig.getBoolSettingOr(
				MarketUtils.ConfigKey.grill_addon_enabled, true) == false) {
			return quantityIngre;
		}

		// Logs the raw extras and ingredients lists only in the combined case; the counts above
		// treat a null list as 0.
		String info_getExtras = String.valueOf(info.getExtras());
		String info_getIngre = String.valueOf(info.getIngredients());
		LogUtils.logDebug(CustomizationExpandableAdapter.class,"[DEBUG] getChildrenCount ProductCustomizations info.getExtras()= " + info_getExtras+ "info.getIngredients()= " + info_getIngre);
		return quantityExtras + quantityIngre;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return products.get(groupPosition);
	}

	
	@Override
	public int getGroupCount() {
		return products.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// Static Class for improving the performance
	private static class GroupViewHolder {
		public View spacerView;
		public TextView productNameView;
		public TextView maxQuantityText;
		public TextView quantityTipText;
		public ImageView expandIcon;
		public View groupSpacer;
		public View groupButtonLayout;
		public View groupSaveButton;
		public View groupResetButton;
		public View noItemMessage;
		public View groupDivider;

		public GroupViewHolder() {
		}
	}

	/**
	 * Draws the product header with its add-on limit and, when over that limit, a maximum-reached
	 * tip. It also shows the group-level save and reset when the last group is collapsed.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View rowView = null;
		if (convertView != null) {
			rowView = convertView;
		} else {
			rowView = inflater
					.inflate(LayoutIds.customization_row_group, null);
		}

		// Performance Improvement by implementing ViewHolder
		GroupViewHolder holder = (GroupViewHolder) rowView.getTag();
		if (holder == null) {
			holder = new GroupViewHolder();
			rowView.setTag(holder);
			holder.spacerView = rowView
					.findViewById(ViewIds.customization_group_spacer1);
			holder.productNameView = (TextView) rowView
					.findViewById(ViewIds.product_name);
			holder.maxQuantityText = (TextView) rowView
					.findViewById(ViewIds.customization_max_quantity);
			holder.quantityTipText = (TextView) rowView
					.findViewById(ViewIds.customization_quantity_tip);
			holder.expandIcon = ((ImageView) rowView
					.findViewById(ViewIds.ivExpand));
			holder.groupSpacer = rowView
					.findViewById(ViewIds.customization_group_spacer);
			holder.groupButtonLayout = rowView
					.findViewById(ViewIds.customization_group_btn_layout);
			holder.groupSaveButton = rowView
					.findViewById(ViewIds.customization_group_btnSave);
			holder.groupResetButton = rowView
					.findViewById(ViewIds.customization_group_btnReset);
			holder.noItemMessage = rowView
					.findViewById(ViewIds.No_Grill_Item_Message);
			holder.groupDivider = rowView.findViewById(ViewIds.divider);
		}

		CustomizationItem item = products.get(groupPosition);
		Product product = DataRegistry.selectMenuData().getProduct(
				item.getProductCode());
		String getExtras = item.getProductCode();

		LogUtils.logDebug(CustomizationExpandableAdapter.class,
				"[DEBUG] getGroupView ProductCustomizations = "+ getExtras);

		// The top spacer is shown only above the first group.
		if (groupPosition == 0) {
			holder.spacerView.setVisibility(View.VISIBLE);
		} else {
			holder.spacerView.setVisibility(View.GONE);
		}

		holder.productNameView.setText(product.getCartName());
		if (AppConfig
				.isSettingTrue(MarketUtils.ConfigKey.max_can_add_quantity_enabled)) {
			Integer max = product.getMaxAddOn();
			// The limit text appears only when the product has a real limit. The first group's
			// text also gets an extra top margin taken from the activity vertical margin.
			if (max != null && max != -1) {
				holder.maxQuantityText.setText(context.getResources()
						.getString(StringResourceIds.customize_canadd_text, max));
				if (groupPosition == 0) {
					MarginLayoutParams layoutParams = (MarginLayoutParams) holder.maxQuantityText
							.getLayoutParams();
					layoutParams.topMargin = (int) context.getResources()
							.getDimension(Dimens.activity_vertical_margin);
					holder.maxQuantityText.setLayoutParams(layoutParams);
				}

				holder.maxQuantityText.setVisibility(TextView.VISIBLE);
				// Runs against the working copy, so the tip tracks unsaved edits; a negative
				// result here always means the limit has been passed.
				if (computeRemainingAddOn(groupPosition, null) < 0) {
					holder.quantityTipText.setText(context.getResources()
							.getText(StringResourceIds.customize_maximum));
					holder.quantityTipText.setVisibility(TextView.VISIBLE);
				} else {
					holder.quantityTipText.setVisibility(TextView.GONE);
				}
			} else {
				holder.maxQuantityText.setVisibility(TextView.GONE);
				holder.quantityTipText.setVisibility(TextView.GONE);
			}
		}
		// A product with no children shows no expand arrow, and is treated as collapsed so the
		// button placement below still works.
		if (getChildrenCount(groupPosition) == 0
				|| getChildrenCount(groupPosition) == 0) {
			holder.expandIcon.setVisibility(View.INVISIBLE);
			isExpanded = false;
		} else {
			holder.expandIcon.setVisibility(View.VISIBLE);
			holder.expandIcon
					.setImageResource(isExpanded ? DrawableResources.ic_navigation_down
							: DrawableResources.ic_navigation_next_item);
			hasChildren = Boolean.TRUE;

			String getMenuNam = product.getMenuName();
		}
		// When the last group is collapsed its children are hidden, so the save and reset buttons
		// move onto the group row itself.
		if (groupPosition == (products.size() - 1) && !isExpanded) {
			holder.groupSpacer.setVisibility(View.VISIBLE);
			holder.groupButtonLayout.setVisibility(View.VISIBLE);
		} else {
			holder.groupSpacer.setVisibility(View.GONE);
			holder.groupButtonLayout.setVisibility(View.GONE);
		}
		holder.groupSaveButton.setOnClickListener(saveListener);
		holder.groupResetButton.setOnClickListener(resetListener);
		// If no group with children has been drawn by the time the last group is drawn, its save
		// and reset are hidden and the no-item message is shown.
		if (groupPosition == (getGroupCount() - 1) && !hasChildren) {
			holder.groupSaveButton.setVisibility(View.GONE);
			holder.groupResetButton.setVisibility(View.GONE);
			holder.noItemMessage.setVisibility(View.VISIBLE);
		}
		holder.groupDivider.setVisibility(View.VISIBLE);
		return rowView;
	}

	/**
	 * Ids are plain positions, so the list must not treat them as stable across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Rows cannot be selected; all interaction goes through the row's buttons.
	 */
	@Override
	public boolean isChildSelectable(int i, int childPosition) {
		return false;
	}
}
