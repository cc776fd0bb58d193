/*
 * Shows the offer wallets in a grid. initContent sets up the action bar, highlights the offers tab
 * and starts a network task whose callback reads the wallets from the AppConfig cache and attaches
 * an OfferWalletAdapter, or shows a toast and closes if loading fails. On resume it re-reads the
 * cache and either reloads or asks the existing adapter to redraw. Up navigation opens the order
 * screen and closes this one.
 */
package sg.com.brabera.mcdonalds.activity.offers;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.task.LoadOffersWalletTask;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.wos.rests.v2.data.OfferWallet;

public class OfferWalletActivity extends BaseFragmentActivity
{

	/**
	 * Last wallet list read from AppConfig; null until a load or resume has read the cache.
	 */
	List<OfferWallet>	offers;

	/**
	 * Stays null until the first successful load; refreshOnResume uses this to decide whether to
	 * reload.
	 */
	OfferWalletAdapter	adapter	= null;

	@Override
	protected void initContent(Bundle savedInstanceState)
	{
		setTitle(getString(StringResourceIds.action_offers));
		setContentView(LayoutIds.activity_offer_wallet);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// A mask of SHOW_HOME with value 0 clears only that flag, hiding the home icon while the
		// up arrow stays enabled.
		getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

		LocaleUtils.applyPreferredLocale(this);
		Drawable offerImg = this.getResources().getDrawable(DrawableResources.nav_offer_wallet_active);		
		// This local shadows the offers field and refers only to the tab view.
		TextView offers = (TextView) findViewById(ViewIds.tabOffers);
		TextView offersText = (TextView) findViewById(ViewIds.tabOffersText);
		offers.setCompoundDrawablesWithIntrinsicBounds(null, offerImg, null, null);
		offersText.setTextColor(this.getResources().getColor(ColourResources.red));
		
		loadOffers();
	}

	private void loadOffers()
	{
		TaskCallback<Void> callback = new TaskCallback<Void>(this)
		{

			@Override
			protected void onComplete(Throwable exception, Void result)
			{
				if (exception == null)
				{
					// The task's result is Void, so the wallets are read from the AppConfig cache
					// once it completes.
					offers = AppConfig.getInstance().getOfferWallets();

					GridView gridView = (GridView) findViewById(ViewIds.offer_grid);
					adapter = new OfferWalletAdapter(OfferWalletActivity.this, offers, OfferWalletActivity.this);
					gridView.setAdapter(adapter);
				}
				else
				{
					Toast.makeText(OfferWalletActivity.this, StringUtils.getErrorMessage(exception), Toast.LENGTH_SHORT).show();
					// On failure the activity closes after the toast instead of showing an empty
					// grid.
					finish();
				}
			}
		};

		AsyncTaskExecutor.executeByNetworkPool(new LoadOffersWalletTask(callback), new Void[0]);
	}

	@Override
	protected void refreshOnResume()
	{
		// Either null check forces a fresh load, which covers a resume before the first load has
		// finished.
		offers = AppConfig.getInstance().getOfferWallets();

		// Reload when nothing is cached yet or the grid has no adapter
		if (offers == null || adapter == null)
		{
			loadOffers();
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// Up opens the order screen and finishes this activity instead of using the default up
			// behaviour.
			NavigationHelper.openOrderWithBackStack(this);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
