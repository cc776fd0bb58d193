package sg.com.brabera.mcdonalds.activity.home;

import android.content.Intent;
import android.os.Bundle;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.activity.trackorder.TrackOrderActivity;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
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

	@Override
	protected void refreshOnResume() {
	}
}
