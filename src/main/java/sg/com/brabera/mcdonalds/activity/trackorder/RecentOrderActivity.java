/*
 * Shows a logged-in customer's recent orders in a list and offers a button to start a new order.
 * initContent lets the screen go further only when the customer is logged in and the customer
 * session holds a billing address. It then calls loadRecentOrders, which runs a task on the
 * network pool. The task's callback builds a RecentOrderAdapter from the response and installs it
 * on the list. A failed load leaves the list without an adapter, and nothing is reloaded on
 * resume.
 */
package sg.com.brabera.mcdonalds.activity.trackorder;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.task.GetStoreInfoTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.ButtonCustomFont;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetCustomerRecentOrdersResponse;

/**
 * The activity to show a list of recent orders
 */
public class RecentOrderActivity extends BaseListActivity {

	/**
	 * Built only inside the success branch of the load callback, so it stays null until a load
	 * succeeds.
	 */
	private RecentOrderAdapter adapter;

	@Override
	protected void refreshOnResume() {
		// Not required.
	}

	/**
	 * Only starts the asynchronous fetch; the list changes later through the callback, so it stays
	 * empty until the result arrives.
	 */
	private void loadRecentOrders() {
		TaskCallback<GetCustomerRecentOrdersResponse> callback = new TaskCallback<GetCustomerRecentOrdersResponse>(
				RecentOrderActivity.this) {
			@Override
			protected void onComplete(Throwable error, GetCustomerRecentOrdersResponse items) {
				// On error this callback does nothing itself, so the list keeps whatever adapter
				// it had, which is none on the first load.
				if (error == null) {
					adapter = new RecentOrderAdapter(RecentOrderActivity.this, items.getRecentOrders());
					setListAdapter(adapter);
				}
			}
		};
		
		GetStoreInfoTask getRecentOrdersTask =
				new GetStoreInfoTask(callback);
		
		AsyncTaskExecutor.executeByNetworkPool(getRecentOrdersTask);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_recent_order);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Passing 0 with the DISPLAY_SHOW_HOME mask clears only that flag, hiding the home icon
		// while the up arrow enabled just before stays visible.
		getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

		CustomerFacade customerFacade = CustomerFacade.getInstance();
		// Guests get the layout only: no orders are requested and the new-order button gets no
		// click listener.
		if(customerFacade.isLoggedIn()) {
		    if (CustomerSession.getInstance().getBillingAddress() == null) {
		        // Without a billing address the method stops after the toast, leaving both the
		        // list and the button inactive.
		        Toast.makeText(RecentOrderActivity.this, getString(StringResourceIds.error_select_address),
		                Toast.LENGTH_LONG).show();
	            return;
	        }
	        
		    // The button listener is attached right after the load is started, so the button works
		    // while the fetch is still running.
		    loadRecentOrders();
		    ButtonCustomFont btnStartNewOrder = (ButtonCustomFont) findViewById(ViewIds.btn_start_new_order);
		    btnStartNewOrder.setOnClickListener( new View.OnClickListener() {
	            public void onClick(View v) {
	                NavigationHelper.openSelectDelivery(RecentOrderActivity.this);
	            }
	        });
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Up in the action bar just closes this screen and is consumed here rather than passed to
		// the base class.
		if (itemId == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
