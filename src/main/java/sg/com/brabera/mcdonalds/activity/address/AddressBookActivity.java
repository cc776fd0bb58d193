package sg.com.brabera.mcdonalds.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import sg.com.brabera.mcdonalds.activity.order.SelectDeliveryDetailsActivity;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.cache.CustomerSession;

/**
 * The customer's address book. Picking an address (its detail indicator) takes it back to the delivery details
 * as KEY_ADDRESS_SELECTED, with the order mode and advance order time that the delivery details passed in.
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
