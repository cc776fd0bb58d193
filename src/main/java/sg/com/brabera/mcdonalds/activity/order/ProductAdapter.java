/*
 * Binds a list of products to rows of the reusable product row layout, each showing the formatted
 * menu name and a thumbnail image loaded through MenuLoaderImageView.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.MarketUtils.ImageSize;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView.ProductImage;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.Product;

/**
 * Adapter to show the products of a category, each with its image and name.
 */
public class ProductAdapter extends ArrayAdapter<Product> {

	/**
	 * The same list is given to ArrayAdapter, so getCount and the positions in getView agree.
	 */
	private final List<Product> products;
	private LayoutInflater inflater;

	public ProductAdapter(Activity activity, List<Product> products) {
		super(activity, 0, products);
		this.products = products;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View entryView, ViewGroup parent) {
		Product product = products.get(position);
		View vi = entryView;
		// A recycled row is reused as it is; only a fresh row is inflated, without a parent. Both
		// paths reset the title and image, so no earlier product's data stays on a reused row.
		if (vi == null) {
			vi = inflater.inflate(LayoutIds.reusable_product_row_with_image, null);
		}
		((TextView) vi.findViewById(ViewIds.product_list_item_entry_title))
				.setText(StringUtils.formatMenuName(product.getMenuName()));
		((MenuLoaderImageView) vi.findViewById(ViewIds.product_list_item_entry_drawable))
				.setImageDrawable(new ProductImage(product, ImageSize.THUMB));
		return vi;
	}
}
