/*
 * Inflates the section header layout and sets its title text. isEnabled returns false, so the
 * header row is never treated as enabled.
 */
package sg.com.brabera.mcdonalds.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.ItemListActivity;

/**
 * The title row of a section of an item list.
 */
public class SectionHeaderComponent extends ItemListActivity.ItemView {

	/**
	 * A string resource id, not text; setText(int) resolves it from the view's resources.
	 */
	final int labelRes;

	public SectionHeaderComponent(ItemListActivity activity, int labelRes) {
		super(activity);
		this.labelRes = labelRes;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(LayoutIds.component_section_header, null);
		((TextView) view.findViewById(ViewIds.header_title)).setText(labelRes);
		return view;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
