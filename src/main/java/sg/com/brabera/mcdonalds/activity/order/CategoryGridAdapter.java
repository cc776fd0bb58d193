/*
 * Turns a list of DisplayCategory entries into grid tiles, each showing the category name in upper
 * case and an image built from the category's id, image URL and one size fixed at construction.
 * The same list is handed to ArrayAdapter and kept here, so getView reads entries by position from
 * the list the adapter counts.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView.CategoryImage;
import sg.com.brabera.wos.rests.v2.data.business.DisplayCategory;

/**
 * Adapter to show two dimensional tiles of images and title
 */
public class CategoryGridAdapter extends ArrayAdapter<DisplayCategory> {

	private final List<DisplayCategory> categories;
	private LayoutInflater inflater;
	/**
	 * The one size given to every CategoryImage, so all tiles ask for images of the same size.
	 */
	private final int imageSize;

	public CategoryGridAdapter(Context context, List<DisplayCategory> categories, int imageSize) {
		super(context, 0, categories);
		this.categories = categories;
		this.imageSize = imageSize;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View entryView, ViewGroup parent) {
		
		DisplayCategory category = categories.get(position);
		View vi = entryView;
		if (category != null) {
			// A fresh layout is inflated for every non-null category instead of reusing entryView;
			// a null entry returns entryView as it was passed in.
			vi = inflater.inflate(LayoutIds.reusable_category_grid_item, null);
			((TextView) vi.findViewById(ViewIds.item_title)).setText(category
					.getCategoryName().toUpperCase());
			MenuLoaderImageView mi = ((MenuLoaderImageView) vi
					.findViewById(ViewIds.item_image));
			CategoryImage categoryImage = new CategoryImage(category.getCategoryId(),imageSize,
																	category.getImageUrl());
			mi.setImageDrawable(categoryImage);
		}
		return vi;
	}
}
