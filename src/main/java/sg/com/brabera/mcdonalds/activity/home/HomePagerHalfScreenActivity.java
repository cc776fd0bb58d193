package sg.com.brabera.mcdonalds.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.activity.trackorder.TrackOrderActivity;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.task.UpdateBrowseMenuTask;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.MarketUtils;

/**
 * The home screen: the bottom bar (activity.menu.BottomBarNavigation) leads to the app's screens. Opened from a push
 * message about an order, it goes on to that order's tracking.
 */
public class HomePagerHalfScreenActivity extends BaseFragmentActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_home);

		// the bottom bar's Home tab, logged as its other tabs are
		if (getIntent().getBooleanExtra("home_tab_clicked", false)
				&& AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)
				&& Analytics.getInstance().isEnabled()) {
			Analytics.getInstance().logEvent("navigation", "home", "bottom_navigation_click");
		}

		// a push message about an order in transit, delivered or cancelled
		if (getIntent().getBooleanExtra("extratrack_order", false)) {
			Intent intent = new Intent(this, TrackOrderActivity.class);
			intent.putExtra(MarketUtils.RequestParam.ORDER_NUMBER.name(), getIntent().getStringExtra("extratrack_order_number"));
			startActivity(intent);
		}
	}

	/**
	 * Loads the browse menu ahead of the bottom bar's Menu tab (BrowseMenuActivity shows it, refreshing it only
	 * when it is not loaded), unless a load is running.
	 */
	@Override
	protected void refreshOnResume() {
		if (!OrderMenuController.getInstance().isBrowseMenuLoaded()) {
			UpdateBrowseMenuTask running = AsyncTaskExecutor.getRunningTask(UpdateBrowseMenuTask.class);
			if (running == null || running.getStatus() == AsyncTask.Status.FINISHED) {
				AsyncTaskExecutor.executeByNetworkPool(new UpdateBrowseMenuTask(null),
						new UpdateBrowseMenuTask.DeliveryTimeParams(null));
			}
		}
	}
}
