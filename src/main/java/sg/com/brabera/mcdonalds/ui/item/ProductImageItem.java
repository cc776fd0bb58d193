package sg.com.brabera.mcdonalds.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuProductActivity;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuProductDetailAddActivity;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.Product;

/**
 * The product's large image at the top of a product screen, with its variation name when asked for, and the
 * nutrition, food and allergen info icons, shown on the screens that have their XML onClick handlers
 * (BrowseMenuProductActivity and BrowseMenuProductDetailAddActivity open the info dialogs).
 */
public class ProductImageItem extends ItemListActivity.ItemView {

	private final Product product;
	private boolean showVariation;

	public ProductImageItem(ItemListActivity activity, Product product) {
		super(activity);
		this.product = product;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(LayoutIds.component_product_image, null);

		MenuLoaderImageView image = (MenuLoaderImageView) view.findViewById(ViewIds.order_product_image);
		image.setImageDrawable(new MenuLoaderImageView.ProductImage(product, MarketUtils.ImageSize.LARGE));

		TextView variation = (TextView) view.findViewById(ViewIds.order_product_product_variation_name);
		if (showVariation && StringUtils.hasText(product.getVariationName())) {
			variation.setText(product.getVariationName());
			variation.setVisibility(View.VISIBLE);
		}

		if (!(getActivity() instanceof BrowseMenuProductActivity
				|| getActivity() instanceof BrowseMenuProductDetailAddActivity)) {
			view.findViewById(ViewIds.order_product_nutritional_layout).setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	public void setShowVariation(boolean showVariation) {
		this.showVariation = showVariation;
	}
}
