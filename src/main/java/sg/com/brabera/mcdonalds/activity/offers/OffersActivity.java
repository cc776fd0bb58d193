/*
 * Lists offers through ItemListActivity. getItems turns each cached OfferList into an
 * OfferListItem and switches the empty-state layout. Offers come from the AppConfig cache. When it
 * is null, a LoadOffersTask runs on the network pool and its callback either calls refreshList or
 * shows a toast and closes the screen. With the tag manager config flag on, a screen view is sent
 * once through the Tag Manager data layer in initContent when the Analytics tracker is off, and on
 * each resume through trackScreen when it is on.
 */
package sg.com.brabera.mcdonalds.activity.offers;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.ItemListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.task.LoadOffersTask;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.OfferList;

public class OffersActivity extends ItemListActivity
{

	@Override
	protected void initContent(Bundle savedInstanceState)
	{
		setContentView(LayoutIds.activity_offers);
		// The two analytics paths split on isTrackerEnabled, so at most one of them reports this
		// screen.
		if (AppConfig.isEnabled(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
			if (!Analytics.getInstance().isTrackerEnabled())
			{
				TagManager manager = TagManager.getInstance(this);
		
				DataLayer dataLayer = manager.getDataLayer();
				// The event carries the customer type, login status and a fixed screen name.
				dataLayer.pushEvent("openScreen", DataLayer.mapOf("customerType", CustomerFacade.getInstance().getCustomerType(), "loginStatus", CustomerFacade
						.getInstance().getLoginStatus(), "screenName", "OffersScreen"));
			}
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

	}

	@Override
	protected void refreshOnResume()
	{	
		if (AppConfig.isEnabled(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
			if (Analytics.getInstance().isTrackerEnabled())
			{
				Analytics.getInstance().trackScreen("OffersScreen");
			}
		}
		
		AppConfig.getInstance().getOffers();
		
		// A null cache means offers were never loaded: a fetch starts, the empty view stays hidden
		// while it runs, and the list is refreshed with whatever is cached now.
		if(AppConfig.getInstance().getOffers() == null )
		{
			fetchOffers();
			findViewById(ViewIds.linear_layout_empty).setVisibility(View.GONE);
			refreshList();
		}
		else if(AppConfig.getInstance().getOffers().isEmpty()){

			findViewById(ViewIds.linear_layout_empty).setVisibility(View.VISIBLE);
			refreshList();
		}
		else
		{		
			refreshList();
		}
	}

	@Override
	protected List<ItemView> getItems()
	{
		List<ItemView> itemViews = new ArrayList<ItemView>();

		// getItems can also start a fetch, so rows built before the data arrives are replaced when
		// that fetch's callback refreshes the list.
		if (AppConfig.getInstance().getOffers() == null)
		{
			fetchOffers();
		}
		List<OfferList> offers = AppConfig.getInstance().getOffers();

		// Null and empty both show the empty-state layout and return no rows.
		if (offers == null || offers.isEmpty())
		{
			findViewById(ViewIds.linear_layout_empty).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(ViewIds.linear_layout_empty).setVisibility(View.GONE);

			for (OfferList offer : offers)
			{
				// Each offer gets its own OfferListItem, so expand states are kept per row.
				itemViews.add(new OfferListItem(this, offer));
			}
		}
		return itemViews;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			NavigationHelper.openOrderWithBackStack(this);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void fetchOffers()
	{
		TaskCallback<Void> callback = new TaskCallback<Void>(OffersActivity.this)
		{

			@Override
			protected void onComplete(Throwable exception, Void result)
			{
				if (exception == null)
				{
					// Rebuild the rows now that the task has finished loading the cache.
					refreshList();
				}
				else
				{
					Toast.makeText(OffersActivity.this, StringUtils.getErrorMessage(exception), Toast.LENGTH_SHORT).show();
					// A failed load closes the screen after showing the error message.
					finish();
				}
			}
		};

		AsyncTaskExecutor.executeByNetworkPool(new LoadOffersTask(callback), new Void[0]);
	}

}
