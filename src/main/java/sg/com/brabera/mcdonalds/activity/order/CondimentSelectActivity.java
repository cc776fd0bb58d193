/*
 * Edits the condiment quantities of the current order in a list backed by CondimentAdapter. The
 * list comes from the order state when it has one; otherwise it is built from the menu's condiment
 * infos. Leaving by back or by the up button first runs the adapter's updatePrices.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.wos.rests.v2.data.business.CondimentInfo;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartCondimentInfo;

/**
 * The extra condiments of the order with their quantities (at first the menu's default quantities); leaving the
 * screen keeps the quantities and their prices in the order state.
 */
public class CondimentSelectActivity extends BaseListActivity {

	private CondimentAdapter adapter;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		getActionBar().setDisplayHomeAsUpEnabled(true);

		List<ShoppingCartCondimentInfo> condiments = OrderState.getInstance().getCondiments().getCondiments();
		// Null means no condiments are stored yet, so each menu condiment gets a new cart entry
		// with its code, group id and default quantity.
		if (condiments == null) {
			condiments = new ArrayList<ShoppingCartCondimentInfo>();
			for (CondimentInfo condimentInfo : DataRegistry.selectMenuData().getCondimentInfos()) {
				ShoppingCartCondimentInfo condiment = new ShoppingCartCondimentInfo();
				condiment.setCondimentCode(condimentInfo.getCondimentCode());
				condiment.setCondimentGroupId(condimentInfo.getGroupId());
				condiment.setQuantity(condimentInfo.getDefaultQuantity());
				condiments.add(condiment);
			}
		}
		adapter = new CondimentAdapter(this, condiments);
		setListAdapter(adapter);
	}

	@Override
	protected void refreshOnResume() {
	}

	@Override
	public void onBackPressed() {
		// Called before the superclass handling, so prices are updated while the screen is still
		// open.
		adapter.updatePrices();
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button goes through onBackPressed, so it also updates prices.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
