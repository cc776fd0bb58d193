/*
 * Lists the logged-in customer's orders for tracking and lets the user filter them by order number
 * or submit a search to SearchTrackOrderActivity. initContent styles the tab bar, may push a Tag
 * Manager event, and then loads orders for logged-in users. When there is no receipt id and
 * isLevantMarket is true, it first runs UpdateBrowseMenuTask and loads orders only if that
 * succeeds. loadTrackOrders stores the result in the orders field, which filterOrders reads. Its
 * callback then calls setupSearchView, so the search field is only wired once a load finishes,
 * successful or not. The action bar offers up navigation and a refresh that repeats the load.
 */
package sg.com.brabera.mcdonalds.activity.trackorder;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.cache.StoreInfoCache;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.task.TrackOrdersTask;
import sg.com.brabera.mcdonalds.task.UpdateBrowseMenuTask;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.AssetTypefaceSpan;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.PrefsHelper.SettingKey;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.TrackOrderInfo;

/**
 * The activity to show a list of track orders
 */
public class TrackOrderActivity extends BaseListActivity {
	/**
	 * Holds the last successfully loaded list; it stays null until then, and filterOrders treats
	 * null as no orders.
	 */
	private List<TrackOrderInfo> orders = null;
	private TrackOrderAdapter adapter;

	/**
	 * Case-insensitive substring match on the order number, uppercasing both sides with the
	 * default locale. For example, query "ab1" matches order "XAB12" because "AB1" occurs in
	 * "XAB12". An empty query matches every order. A null query throws NullPointerException as
	 * soon as orders holds at least one entry.
	 */
	private List<TrackOrderInfo> filterOrders(String query) {
		List<TrackOrderInfo> filteredOrders = new ArrayList<TrackOrderInfo>();
		if (orders != null) {
			for (TrackOrderInfo order : orders) {
				if (order.getOrderNumber().toUpperCase(LocaleUtils.getDefaultLocale())
						.contains(query.toUpperCase(LocaleUtils.getDefaultLocale()))) {
					filteredOrders.add(order);
				}
			}
		}
		return filteredOrders;
	}
	
	@Override
	protected void refreshOnResume() {
		// Reports the screen view on every resume, but only when tagging is enabled and the
		// tracker is active.
		if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)
				&& Analytics.getInstance().isScreenTrackerActive()) {
				Analytics.getInstance().trackScreen("Track your Order");
		}
	}
	
	/**
	 * Sets RESULT_OK only when the launching intent carried EXTRA_FAV_HAS_BEEN_ADDED as true;
	 * otherwise no result is set before finishing. The result intent carries no extras.
	 */
	private void finishWithResult() {
        Intent data = new Intent();
        if(getIntent().getBooleanExtra("EXTRA_FAV_HAS_BEEN_ADDED", false)) {
            setResult(RESULT_OK, data);
        } 
        finish();
    }

	/**
	 * Unlike the other two screens, this runs its task with execute() rather than through
	 * AsyncTaskExecutor's network pool. Each call creates a new task.
	 */
	private void loadTrackOrders() {
		TaskCallback<List<TrackOrderInfo>> callback = new TaskCallback<List<TrackOrderInfo>>(
				TrackOrderActivity.this) {
			@Override
			protected void onComplete(Throwable error, List<TrackOrderInfo> items) {
				// On error, orders and adapter keep their previous values, so a failed refresh
				// keeps showing the last list.
				if (error == null) {
					orders = items;
					adapter = new TrackOrderAdapter(TrackOrderActivity.this, orders);
					setListAdapter(adapter);
				}
				// Runs after every load, failed or not, so the hint and listener are reset each
				// time. An order number from the intent is also submitted again each time.
				setupSearchView();
			}
		};
		
		new TrackOrdersTask(callback).execute();
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_track_order);

		Drawable iconTrackOrder = null;
		// Chooses the active-tab icon by language tag: el-CY gets nav_cy_trackorder_red, and every
		// other tag gets nav_track_active.
		if (LocaleUtils.getCurrentLanguageTag().equals("el-CY"))
			iconTrackOrder = getResources().getDrawable(DrawableResources.nav_cy_trackorder_red);
		else
			iconTrackOrder = getResources().getDrawable(DrawableResources.nav_track_active);

		TextView iconTrack = (TextView) findViewById(ViewIds.tabTrackOrder);
		iconTrack.setCompoundDrawablesWithIntrinsicBounds(null, iconTrackOrder, null, null);
		TextView textStoreLocator = (TextView) findViewById(ViewIds.tabTrackOrderText);
		// Marks the track-order tab as current by colouring its label red.
		textStoreLocator.setTextColor(getResources().getColor(ColourResources.red));

		if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)
				&& !Analytics.getInstance().isScreenTrackerActive()) {
			final TagManager tagManager = TagManager.getInstance(this);
			final DataLayer dataLayer = tagManager.getDataLayer();
			Map<String, Object> loginTypeEvent = DataLayer.mapOf("customerType", CustomerFacade
					.getInstance().getCustomerType(), "loginStatus", CustomerFacade
					.getInstance().getLoginStatus(), "screenName", "TrackOrderScreen");

			dataLayer.pushEvent("openScreen", loginTypeEvent);
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

		CustomerFacade customerFacade = CustomerFacade.getInstance();
		if(customerFacade.isLoggedIn()) {
    		// The menu update runs only when both hold: OrderState has no receipt id and
    		// isLevantMarket is true. In every other case orders load at once.
    		if(OrderState.getInstance().getReceiptId()==null && MarketUtils.isLevantMarket()) {
    		    // Update the browse menu first, then load the track orders
    		    OrderMenuController.setBrowseMenuMode(true);
    		    StoreInfoCache storeInfoCache = (StoreInfoCache)DataRegistry.selectMenuData();
    		    TaskCallback<Void> callback = new TaskCallback<Void>(TrackOrderActivity.this) {
                    @Override
                    protected void onComplete(Throwable error, Void result) {
                        // If the menu update fails, loadTrackOrders is never called, so the list
                        // stays empty and setupSearchView never runs.
                        if(error==null) {
                            loadTrackOrders();
                        }
                    }
                };
                
                UpdateBrowseMenuTask updateMenuTask =
                        new UpdateBrowseMenuTask(callback);
                UpdateBrowseMenuTask.DeliveryTimeParams params = new UpdateBrowseMenuTask.DeliveryTimeParams(null);
                AsyncTaskExecutor.executeByNetworkPool(updateMenuTask, params);
    		} else {
        	    loadTrackOrders();
    		}
		}
	}

	/**
	 * Can be called repeatedly; each call sets the searchable info, the hint and a new query
	 * listener again. The hint gets a typeface span from the bundled font asset.
	 */
	public void setupSearchView() {

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		final SearchView searchView = (SearchView) findViewById(ViewIds.track_order_search);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setQueryHint(StringUtils.applySpan(getString(StringResourceIds.track_order_search_hint),
				new AssetTypefaceSpan(this, "fonts/RobotoCondensed-Regular.ttf")));

		searchView.setOnQueryTextListener(new OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String search) {

				// This local list shadows the field. The field still holds the full result, so
				// each keystroke filters all loaded orders, not the previous match.
				List<TrackOrderInfo> orders = filterOrders(search);
				adapter = new TrackOrderAdapter(TrackOrderActivity.this, orders);
				setListAdapter(adapter);

				// Reapply the typeface span to the query without
				// triggering this listener again
				searchView.setOnQueryTextListener(null);
				searchView.setQuery(
						StringUtils.applySpan(search, new AssetTypefaceSpan(TrackOrderActivity.this,
								"fonts/RobotoCondensed-Regular.ttf")), false);
				searchView.setOnQueryTextListener(this);
				// Returning false leaves the SearchView's default handling in place as well.
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting opens SearchTrackOrderActivity with ACTION_SEARCH, so the query is
				// run by that screen's task rather than against the local list.
				Intent intent = new Intent(getBaseContext(), SearchTrackOrderActivity.class);
				intent.setAction(Intent.ACTION_SEARCH);
				intent.putExtra("query", query);
				startActivity(intent);
				return false;
			}
		});

		// An order number passed in the launching intent is placed in the field and submitted.
		// This filters the list through the change listener and also opens the search screen
		// through the submit listener.
		String orderNumber = getIntent().getStringExtra(RequestParam.ORDER_NUMBER.name());
		if( orderNumber != null && !orderNumber.isEmpty()) {
		    searchView.setQuery(orderNumber, true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(LayoutResources.track_order, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
		    // An empty saved last order number, or none at all given the "" default, finishes
		    // through finishWithResult. A non-empty one opens home with a back stack and closes
		    // this screen.
		    if(PrefsHelper.getStringOrDefault(SettingKey.last_order_number, "").isEmpty())  {
		        finishWithResult();
		    } else {
		        NavigationHelper.openHomeWithBackStack(this);
		        finish();
		    }
			return true;
		} else if (itemId == ViewIds.action_refresh) {
			// Refresh repeats only the order load, which calls setupSearchView again when done;
			// the browse-menu update is not repeated.
			loadTrackOrders();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
