/*
 * Feeds a list with one row per product. Each row shows the product name and its thumbnail-size
 * image through a ProductImage drawable.
 */
package sg.com.brabera.mcdonalds.activity.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.CachedImageView;
import sg.com.brabera.mcdonalds.util.MarketUtils.ImageSize;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView.ProductImage;
import sg.com.brabera.wos.rests.v2.data.business.ProductNutritionInfo;

public class ProductListAdapter extends ArrayAdapter<ProductNutritionInfo> {

	private List<ProductNutritionInfo> products;
	private LayoutInflater inflater;

	public ProductListAdapter(Context ctx, List<ProductNutritionInfo> products) {
		super(ctx, 0, products);
		this.products = products;

		// The string is the value of Context.LAYOUT_INFLATER_SERVICE; the inflater serves every
		// later getView call.
		inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductNutritionInfo product = products.get(position);

		// Each non-null product gets a freshly inflated row and any recycled convertView is
		// dropped; a null product returns the passed convertView as is.
		if (product != null) {
			convertView = inflater.inflate(LayoutIds.reusable_product_row_with_image, null);

			// Held as CachedImageView, a supertype of MenuLoaderImageView, yet the view in the
			// layout must be a MenuLoaderImageView or the cast fails.
			CachedImageView drawable = (MenuLoaderImageView) convertView.findViewById(ViewIds.product_list_item_entry_drawable);
			TextView title = (TextView) convertView.findViewById(ViewIds.product_list_item_entry_title);

			title.setText(product.getProductName());
			drawable.setImageDrawable(new ProductImage(product,
					ImageSize.THUMB));
		}

		return convertView;
	}
}
