/*
 * Feeds a grid with one cell per nutrition classification. Each cell shows the classification's
 * name and a numbered thumb built from its class code and the URL of the large image that
 * NutritionCache holds for it.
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
import sg.com.brabera.mcdonalds.cache.NutritionCache;
import sg.com.brabera.mcdonalds.util.MarketUtils.ImageSize;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView.NumberedCategoryThumb;
import sg.com.brabera.wos.rests.v2.data.business.Image;
import sg.com.brabera.wos.rests.v2.data.business.NutritionClassification;

public class CategoryGridAdapter extends ArrayAdapter<NutritionClassification> {

	private List<NutritionClassification> classifications;
	private LayoutInflater inflater;

	public CategoryGridAdapter(Context ctx,
			List<NutritionClassification> classifications) {
		super(ctx, 0, classifications);
		this.classifications = classifications;

		// The string is the value of Context.LAYOUT_INFLATER_SERVICE; the inflater is kept for
		// every later getView call.
		inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NutritionClassification classification = classifications.get(position);

		// A recycled convertView is never reused: each non-null item gets a newly inflated cell,
		// while a null item returns the convertView passed in, possibly null.
		if (classification != null) {
			convertView = inflater.inflate(LayoutIds.reusable_category_grid_item, null);

			TextView title = ((TextView) convertView.findViewById(ViewIds.item_title));
			title.setText(classification.getName());

			// The returned Image is dereferenced below, so the cache must hold one for each
			// classification shown.
			Image image = NutritionCache.getInstance().getImageForClassification(
					classification, ImageSize.LARGE);
			MenuLoaderImageView view = ((MenuLoaderImageView) convertView.findViewById(ViewIds.item_image));
			view.setImageDrawable(new NumberedCategoryThumb(
					classification.getClassCode(), image.getImageUrl()));
		}

		return convertView;
	}
}
