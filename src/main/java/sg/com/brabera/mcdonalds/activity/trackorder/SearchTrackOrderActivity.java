/*
 * Takes a search intent, runs FetchTrackOrdersTask with the query on the network pool, and lists
 * the matches through TrackOrderAdapter. If the task fails, it shows the error as a toast instead.
 * initContent sets up the layout and, when tag management is enabled and the screen tracker is
 * inactive, pushes an openScreen event to the Tag Manager data layer. It then handles the
 * launching intent. refreshOnResume covers the other tracking case by reporting the screen view
 * through Analytics.
 */
package sg.com.brabera.mcdonalds.activity.trackorder;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.task.FetchTrackOrdersTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.TrackOrderInfo;

/**
 * The activity to show a list of search result
 */
public class SearchTrackOrderActivity extends BaseListActivity {

	@Override
	protected void refreshOnResume() {
		if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)
			&& Analytics.getInstance().isScreenTrackerActive()) {
		    Analytics.getInstance().trackScreen("Search Track Orders");
		}
	}
	
	/**
	 * Any intent whose action is not ACTION_SEARCH is ignored, leaving the list empty.
	 * TrackOrderActivity's submit puts the text under "query", which is the value of
	 * SearchManager.QUERY.
	 */
	private void handleSearchIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			// now do your searching
			searchOrders(query);
		}
	}

	/**
	 * The query is handed to the task unchanged, whether null or empty; no local filtering is done
	 * here.
	 */
	private void searchOrders(String query) {
		TaskCallback<List<TrackOrderInfo>> callback = new TaskCallback<List<TrackOrderInfo>>(
				SearchTrackOrderActivity.this) {
		
			@Override
			protected void onComplete(Throwable error, List<TrackOrderInfo> result) {
				// StringUtils.getErrorMessage turns the throwable into the toast text, and the
				// list keeps its previous adapter.
				if (error != null) {
					Toast.makeText(SearchTrackOrderActivity.this, StringUtils.getErrorMessage(error),
							Toast.LENGTH_LONG).show();
				} else {
					// A new adapter replaces any earlier one on each successful result.
					TrackOrderAdapter adapter = new TrackOrderAdapter(SearchTrackOrderActivity.this, result);
					setListAdapter(adapter);
				}
			}
		};
		AsyncTaskExecutor.executeByNetworkPool(new FetchTrackOrdersTask(callback), query);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(LayoutIds.activity_search_track_order);
		// The two tracking paths exclude each other. When the tracker is inactive, this event
		// fires as the content is created. When it is active, refreshOnResume records the screen
		// on resume instead.
		if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)
				&& !Analytics.getInstance().isScreenTrackerActive()) {
			final TagManager tagManager = TagManager.getInstance(this);
			final DataLayer dataLayer = tagManager.getDataLayer();
			Map<String, Object> loginTypeEvent = DataLayer.mapOf("customerType", CustomerFacade
					.getInstance().getCustomerType(), "loginStatus", CustomerFacade
					.getInstance().getLoginStatus(), "screenName", "SearchTrackOrderScreen");

			dataLayer.pushEvent("openScreen", loginTypeEvent);
		}
		// Handles only the intent that created this activity.
		handleSearchIntent(getIntent());
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(LayoutResources.search_track_order, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
				// Up is consumed here and never reaches the base class handler.
				NavigationHelper.finishWithOk(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
