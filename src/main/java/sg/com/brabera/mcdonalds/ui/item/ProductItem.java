/*
 * Builds one row of an ItemListActivity list from a Product. createView inflates the row, gives
 * its image view the product's thumbnail source and sets the title to the cart name. Because
 * isEnabled returns true, the row counts as enabled, unlike the header and quantity rows. onClick
 * opens the detail screen and passes the product code.
 */
package sg.com.brabera.mcdonalds.ui.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuProductDetailAddActivity;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView;
import sg.com.brabera.wos.rests.v2.data.business.Product;

/**
 * A row of one product (a variant on the browse product screen): its thumbnail and name; a tap opens its detail.
 */
public class ProductItem extends ItemListActivity.ItemView {

	private final Product product;

	public ProductItem(ItemListActivity activity, Product product) {
		super(activity);
		this.product = product;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// A null root means the layout_ attributes on the inflated root are not applied against
		// any parent at this point.
		View view = inflater.inflate(LayoutIds.reusable_product_row_with_image, null);
		MenuLoaderImageView image = (MenuLoaderImageView) view.findViewById(ViewIds.product_list_item_entry_drawable);
		image.setImageDrawable(new MenuLoaderImageView.ProductImage(product, MarketUtils.ImageSize.THUMB));
		((TextView) view.findViewById(ViewIds.product_list_item_entry_title)).setText(product.getCartName());
		return view;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), BrowseMenuProductDetailAddActivity.class);
		// The extra key is the enum constant's name(), "PRODUCT_CODE", so the detail screen must
		// read it under that same string.
		intent.putExtra(MarketUtils.RequestParam.PRODUCT_CODE.name(), product.getProductCode());
		getActivity().startActivity(intent);
	}
}
