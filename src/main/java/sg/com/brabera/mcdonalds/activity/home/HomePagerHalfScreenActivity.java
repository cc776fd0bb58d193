package sg.com.brabera.mcdonalds.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Locale;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.trackorder.TrackOrderActivity;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.task.UpdateBrowseMenuTask;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.LoaderImageView;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.ResourceLookup;
import sg.com.brabera.wos.rests.v2.data.business.Advertisement;
import sg.com.brabera.wos.rests.v2.data.business.AdvertisementLeftBottom;

/**
 * The home screen: the advertisements loaded at the start in a pager over the upper half of the screen (a tap opens
 * one in AdvertisementViewerActivity), the left-bottom advertisements in the grid below it (a tap does its action),
 * and the bottom bar (activity.menu.BottomBarNavigation), which leads to the app's screens. Opened from a push message
 * about an order, it goes on to that order's tracking.
 */
public class HomePagerHalfScreenActivity extends BaseFragmentActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_home);
		showAdvertisements();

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

	private void showAdvertisements() {
		final List<Advertisement> advertisements = AppConfig.getInstance().getAdvertisements();
		ViewPager pager = (ViewPager) findViewById(ViewIds.pager);
		pager.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels / 2;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return advertisements.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final Advertisement advertisement = advertisements.get(position);
				View page = imageView(advertisement.getImageUrl());
				page.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(HomePagerHalfScreenActivity.this, AdvertisementViewerActivity.class);
						intent.putExtra("AdvertisementView_Advertisement", advertisement);
						intent.putExtra("AdvertisementViewer_Action_Id", actionId(advertisement.getType()));
						startActivity(intent);
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		final List<AdvertisementLeftBottom> leftBottomAds = AppConfig.getInstance().getLeftBottomAds();
		ExpandableHeightGridView grid = (ExpandableHeightGridView) findViewById(ViewIds.home_offer_grid);
		grid.setExpanded(true);
		grid.setAdapter(new ArrayAdapter<AdvertisementLeftBottom>(this, 0, leftBottomAds) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return imageView(getItem(position).getImageUrl());
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AdvertisementLeftBottom leftBottom = leftBottomAds.get(position);
				Advertisement advertisement = new Advertisement();
				advertisement.setExtraId(leftBottom.getExtraId());
				NavigationHelper.handleAdvertisementAction(HomePagerHalfScreenActivity.this, advertisement,
						actionId(leftBottom.getType()));
			}
		});
	}

	private View imageView(String imageUrl) {
		LoaderImageView image = new LoaderImageView(this, null);
		image.setImageDrawable(imageUrl);
		return image;
	}

	/**
	 * @return the id of the action an advertisement's type names, as NavigationHelper.handleAdvertisementAction
	 *         takes it: action_TYPE, 0 for an unknown type
	 */
	private int actionId(String type) {
		return ResourceLookup.getResourceId(getClass(), this, "id",
				"action_" + String.valueOf(type).toLowerCase(Locale.ENGLISH));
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
