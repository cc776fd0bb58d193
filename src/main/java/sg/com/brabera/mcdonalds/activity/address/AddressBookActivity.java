package sg.com.brabera.mcdonalds.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import sg.com.brabera.mcdonalds.activity.order.SelectDeliveryDetailsActivity;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.cache.CustomerSession;

/**
 * The customer's address book. Picking an address (its detail indicator) takes it back to the delivery details
 * as KEY_ADDRESS_SELECTED, with the order mode and advance order time that the delivery details passed in.
 * Under the last row, Add new address opens the address editor and Next takes the checked address.
 */
public class AddressBookActivity extends BaseListActivity implements AddressAdapter.AddressActionListener {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void refreshOnResume() {
		setListAdapter(new AddressAdapter(this, CustomerSession.getInstance().getAddresses(), this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onItemLongClick(int position) {
		return false;
	}

	@Override
	public void onItemDetailClick(int position) {
		editAddress(position);
	}

	/**
	 * Add new address button: the address editor adds one (the list shows it on resume).
	 */
	public void addAddress(View view) {
		startActivity(new Intent(this, AddressEditActivity.class));
	}

	/**
	 * Next button: the checked address, as picking it.
	 */
	public void nextAddress(View view) {
		editAddress(((AddressAdapter) getListAdapter()).getDefaultIndex());
	}

	/**
	 * Goes back to the delivery details with the address at the given position.
	 */
	protected void editAddress(int position) {
		Intent intent = new Intent(this, SelectDeliveryDetailsActivity.class);
		intent.putExtras(getIntent());
		intent.putExtra("KEY_ADDRESS_SELECTED", position);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
