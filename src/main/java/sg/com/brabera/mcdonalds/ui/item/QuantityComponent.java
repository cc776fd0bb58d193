package sg.com.brabera.mcdonalds.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sg.com.brabera.mcdonalds.app.ItemListActivity;

/**
 * The row of an item list that holds the quantity picker.
 */
public class QuantityComponent extends ItemListActivity.ItemView {

	private final QuantityOrderButtonComponent picker;

	public QuantityComponent(ItemListActivity activity, QuantityOrderButtonComponent picker) {
		super(activity);
		this.picker = picker;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// The picker keeps the quantity, so the same view moves into the row each time the list is built
		if (picker.getParent() != null) {
			((ViewGroup) picker.getParent()).removeView(picker);
		}
		return picker;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
