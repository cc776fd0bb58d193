/*
 * Shows the condiment selection layout as a list row, and opening it starts
 * CondimentSelectActivity from the hosting activity without any extras.
 */
package sg.com.brabera.mcdonalds.ui.item;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.activity.order.CondimentSelectActivity;
import sg.com.brabera.mcdonalds.app.ItemListActivity;

public class CondimentItemView extends ItemListActivity.ItemView {

	private Activity activity;

	public CondimentItemView(ItemListActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(LayoutIds.component_condiment_selection,
				null);

		return view;
	}

	/**
	 * Returning true lets the list deliver taps to onClick.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity, CondimentSelectActivity.class);
		activity.startActivity(intent);
	}

}
