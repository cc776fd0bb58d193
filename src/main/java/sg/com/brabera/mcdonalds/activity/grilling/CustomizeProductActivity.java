/*
 * Lets the user change how much of each ingredient and extra goes into one menu product, then
 * hands the changed amounts back to the screen that opened it. The incoming CUSTOMIZATIONS_EXTRA
 * carries a product code and the current quantity maps. initContent looks up the product in the
 * cached menu data and sets the title. getItems builds one row per ingredient and per extra, each
 * starting at its current quantity. The done button's onClick sends back only the quantities that
 * differ from the defaults, along with the list position it was given.
 */
package sg.com.brabera.mcdonalds.activity.grilling;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.views.items.CustomizationItem;
import sg.com.brabera.mcdonalds.ui.item.DividerItem;
import sg.com.brabera.mcdonalds.ui.item.ProductImageItem;
import sg.com.brabera.mcdonalds.ui.item.SectionHeaderComponent;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.CustomizationInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomizationsInfo;
import sg.com.brabera.wos.rests.v2.data.business.Product;

public class CustomizeProductActivity extends sg.com.brabera.mcdonalds.app.ItemListActivity implements View.OnClickListener {

	/**
	 * Intent key used both to receive the product's current customizations and to return the
	 * edited ones.
	 */
	public static String CUSTOMIZATIONS_EXTRA = "customizations";

	private Product product;
	/**
	 * Filled by getItems and read by onClick, so the rows must be built before the done button can
	 * be pressed.
	 */
	private List<CustomizationItem> ingredients;
	private List<CustomizationItem> extras;
	/**
	 * Read from the intent with -1 when the caller sent none, and returned unchanged so the caller
	 * can match the result to a row.
	 */
	private int position;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_order_menu_product);

		// The extra must be present and is cast to the serializable class in this package, which
		// is distinct from the imported row class with the same simple name.
		sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem customizationItem = (sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem) getIntent().getSerializableExtra(CUSTOMIZATIONS_EXTRA);
		String productCode = customizationItem.getProductCode();

		// Resolved from cached menu data by code; the title here and every later step dereference
		// it.
		this.product = DataRegistry.selectMenuData().getProduct(productCode);
		this.position = getIntent().getIntExtra(MarketUtils.RequestParam.POSITION_IN_LIST.name(), -1);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(StringUtils.toDisplayText(product.getCartName()));
		
		refreshList();
	}

	@Override
	protected void refreshOnResume() {
	}

	@Override
	protected List<ItemView> getItems() {
		// The extra is read again from the intent because initContent keeps only the product, not
		// the quantity maps.
		sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem customizationItem = (sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem) getIntent().getSerializableExtra(CUSTOMIZATIONS_EXTRA);
		String productCode = product.getProductCode();

		LogUtils.logDebug(CustomizeProductActivity.class, "Customizing product :" + productCode);
		
		CustomizationsInfo customizations = product.getCustomizationsInfo();

		ingredients = new ArrayList<CustomizationItem>();
		if (customizations!=null && customizations.getIngredients()!=null) {
			for (CustomizationInfo inredient : customizations.getIngredients()) {
				// Gives null when the code has no entry in the map, and that null goes into the
				// row as is; the map itself must not be null.
				Integer ingredientQ = customizationItem.getIngredientsQuantities().get(inredient.getCustomizationCode());
				
				String code = inredient.getCustomizationCode();
				String defaultQ = String.valueOf(inredient.getDefaultQuantity());
				String minQ = String.valueOf(inredient.getMinQuantity());
				String maxQ = String.valueOf(inredient.getMaxQuantity());
				
				LogUtils.logDebug(CustomizeProductActivity.class, "Customization Inredient :" + code + " - Default:"+defaultQ+" - Min:"+minQ+" - Max:"+maxQ);
				
				ingredients.add(new CustomizationItem(this, product.getProductCode(), inredient, ingredientQ));
			}
		}


		extras = new ArrayList<CustomizationItem>();
		if (customizations!=null && customizations.getExtras()!=null) {
			for (CustomizationInfo extra : customizations.getExtras()) {
				Integer extraQ = customizationItem.getExtrasQuantities().get(extra.getCustomizationCode());
				String code = extra.getCustomizationCode();
				String defaultQ = String.valueOf(extra.getDefaultQuantity());
				String minQ = String.valueOf(extra.getMinQuantity());
				String maxQ = String.valueOf(extra.getMaxQuantity());
				
				LogUtils.logDebug(CustomizeProductActivity.class, "Customization :" + code + " - Default:"+defaultQ+" - Min:"+minQ+" - Max:"+maxQ);
		
				extras.add(new CustomizationItem(this, product.getProductCode(), extra, extraQ));
			}
		}

		// Finishing does not stop this method, so for a product with no options the toast shows
		// and the list is still built and returned.
		if (ingredients.isEmpty()&&extras.isEmpty()) {
			Toast.makeText(this, getString(StringResourceIds.error_no_grilling_options), Toast.LENGTH_SHORT).show();
			finish();
		}
		// Row order is the image, four dividers, a header, the ingredient rows, the extra rows, a
		// divider, the done button wired to this activity's onClick, and a divider.
		List<ItemView> l = new ArrayList<ItemView>();
		l.add(new ProductImageItem(this, product));
		l.add(new DividerItem(this));
		l.add(new DividerItem(this));
		l.add(new DividerItem(this));
		l.add(new DividerItem(this));
		l.add(new SectionHeaderComponent(this, StringResourceIds.customize));
		l.addAll(ingredients);
		l.addAll(extras);
		l.add(new DividerItem(this));
		l.add(new sg.com.brabera.mcdonalds.ui.item.ActionButtonItem(this, StringResourceIds.done, this));
		l.add(new DividerItem(this));
		return l;
	}

	@Override
	public void onClick(View v) {
		// Only quantities that differ from the default are returned
		HashMap<String, Integer> ingredientsQuantities = new HashMap<String, Integer>();
		for (CustomizationItem item : ingredients) {
			// For example, with a default of 1, a chosen 0 is stored as code to 0, while a chosen
			// 1 is left out.
			if (item.getCustomization().getDefaultQuantity()!=item.getQuantity()) {
				ingredientsQuantities.put(item.getCustomization().getCustomizationCode(), item.getQuantity());
			}
		}

		HashMap<String, Integer> extrasQuantities = new HashMap<String, Integer>();
		for (CustomizationItem item : extras) {
			if (item.getCustomization().getDefaultQuantity()!=item.getQuantity()) {
				extrasQuantities.put(item.getCustomization().getCustomizationCode(), item.getQuantity());
			}
		}

		// The constructor takes extras before ingredients, the reverse of the order in which they
		// are built above.
		sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem customizations = new sg.com.brabera.mcdonalds.activity.grilling.CustomizationItem(product.getProductCode(), extrasQuantities, ingredientsQuantities);

		Intent intent = new Intent();
		intent.putExtra(CUSTOMIZATIONS_EXTRA, customizations);
		intent.putExtra(MarketUtils.RequestParam.POSITION_IN_LIST.name(), position);
		setResult(RESULT_OK, intent);
		finish();		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow closes the screen without setting a result.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
