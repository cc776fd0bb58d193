/*
 * An item view holding an empty View that is sized from a dimension resource and reports itself as
 * not enabled.
 */
package sg.com.brabera.mcdonalds.ui.item;

import android.view.LayoutInflater;
import android.view.View;

import sg.com.brabera.mcdonalds.Dimens;
import sg.com.brabera.mcdonalds.app.ItemListActivity;

/**
 * A blank gap between the rows of an item list.
 */
public class DividerItem extends ItemListActivity.ItemView {

	public DividerItem(ItemListActivity activity) {
		super(activity);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = new View(getActivity());
		// The View's minimum height is the activity's vertical padding, converted to whole pixels
		// by truncation.
		view.setMinimumHeight((int) getResources().getDimension(Dimens.activity_vertical_padding));
		return view;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
