/*
 * Lists the names of the customer's favourite orders in a plain one-line-per-item list. A
 * SyncWaitTask runs on the network pool. Only after it completes does its callback read the
 * favourites from FavouriteOrderCache and build an ArrayAdapter of their names. On failure it
 * shows the error as a toast, and no adapter is set.
 */
package sg.com.brabera.mcdonalds.activity.favouriteOrder;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.task.SyncWaitTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.FavouriteOrder;

/**
 * The activity to show the customer's favourite orders by name
 */
public class FavouriteOrderActivity extends BaseListActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Load the order menu and the favourites, then list them
		TaskCallback<Void> callback = new TaskCallback<Void>(this) {
			@Override
			protected void onComplete(Throwable error, Void result) {
				if (error != null) {
					Toast.makeText(FavouriteOrderActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
				} else {
					List<String> names = new ArrayList<String>();
					// Read from the cache only after the task completes without an error. The
					// names keep the cache's order.
					for (FavouriteOrder favourite : FavouriteOrderCache.getInstance().getFavouriteOrders()) {
						names.add(favourite.getName());
					}
					setListAdapter(new ArrayAdapter<String>(FavouriteOrderActivity.this,
							android.R.layout.simple_list_item_1, names));
				}
			}
		};
		// The task is given no arguments; all the work this screen sees happens in the callback
		// above.
		AsyncTaskExecutor.executeByNetworkPool(new SyncWaitTask(callback));
	}

	@Override
	protected void refreshOnResume() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow, enabled in initContent, simply closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
