package sg.com.brabera.mcdonalds.activity.grilling;

import android.os.Bundle;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;

/**
 * Customises all the grillable items of a meal at once: one group per item in the CustomizationExpandableAdapter,
 * whose save button returns the "customizations_list" to the product screen (request 2).
 */
public class CustomizeAllActivity extends BaseFragmentActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void initContent(Bundle savedInstanceState) {
		ArrayList<CustomizationItem> customizations = (ArrayList<CustomizationItem>) getIntent()
				.getSerializableExtra("customizations_list");

		ExpandableListView listView = new ExpandableListView(this);
		listView.setAdapter(new CustomizationExpandableAdapter(this, customizations));
		setContentView(listView);
	}

	@Override
	protected void refreshOnResume() {
	}
}
