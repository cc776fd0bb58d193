package sg.com.brabera.mcdonalds.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.address.AddressBookActivity;
import sg.com.brabera.mcdonalds.activity.applications.McDonaldsAppListActivity;
import sg.com.brabera.mcdonalds.activity.card.SavedCardsActivity;
import sg.com.brabera.mcdonalds.activity.locator.StoreLocatorActivity;
import sg.com.brabera.mcdonalds.activity.menu.MenuActivity;
import sg.com.brabera.mcdonalds.activity.offers.OffersActivity;
import sg.com.brabera.mcdonalds.activity.trackorder.RecentOrderActivity;
import sg.com.brabera.mcdonalds.app.BaseApplication;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.drawer.DrawerItem;
import sg.com.brabera.mcdonalds.drawer.DrawerListItem;
import sg.com.brabera.mcdonalds.drawer.DrawerManager;
import sg.com.brabera.mcdonalds.util.AppInstalledChecker;
import sg.com.brabera.mcdonalds.util.DialogUtils2;
import sg.com.brabera.mcdonalds.util.HotlineNumber;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.wos.rests.v2.data.FollowUsLink;

/**
 * The bottom bar's More tab: the menu that drawer.DrawerManager builds from the app config (drawer_items.*), for a
 * logged in customer or not; each entry's action opens its screen.
 */
public class MoreMenuActivity extends BaseListActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_more_menu);
	}

	@Override
	protected void refreshOnResume() {
		DrawerManager.getInstance().loadItems(this);
		setListAdapter(DrawerManager.getInstance().buildAdapter(this, CustomerFacade.getInstance().isLoggedIn()));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		DrawerListItem item = (DrawerListItem) l.getItemAtPosition(position);
		if (item instanceof DrawerItem) {
			onAction(((DrawerItem) item).getActionId());
		}
	}

	private void onAction(int action) {
		if (action == ViewIds.action_order) {
			NavigationHelper.openOrder(this);
		} else if (action == ViewIds.action_menu) {
			NavigationHelper.openBrowseMenu(this);
		} else if (action == ViewIds.action_track_order) {
			NavigationHelper.openTrackOrder(this);
		} else if (action == ViewIds.action_recent_order) {
			startActivity(new Intent(this, RecentOrderActivity.class));
		} else if (action == ViewIds.action_favourite_order) {
			NavigationHelper.openFavouriteOrders(this);
		} else if (action == ViewIds.action_offers) {
			startActivity(new Intent(this, OffersActivity.class));
		} else if (action == ViewIds.action_login) {
			NavigationHelper.openLogin(this);
		} else if (action == ViewIds.action_profile) {
			NavigationHelper.openProfile(this);
		} else if (action == ViewIds.action_address_book) {
			startActivity(new Intent(this, AddressBookActivity.class));
		} else if (action == ViewIds.action_cards) {
			startActivity(new Intent(this, SavedCardsActivity.class));
		} else if (action == ViewIds.action_logout) {
			logout();
		} else if (action == ViewIds.action_nutritions) {
			startActivity(new Intent(this, MenuActivity.class));
		} else if (action == ViewIds.action_store_locator) {
			startActivity(new Intent(this, StoreLocatorActivity.class));
		} else if (action == ViewIds.action_contact_us) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HotlineNumber.getHotlineNumber())));
		} else if (action == ViewIds.action_follow_us) {
			showFollowUsLinks();
		} else if (action == ViewIds.action_about_this_app) {
			AlertDialog.Builder builder = DialogUtils2.createDialogBuilder(this, StyleIds.Dialog_Mcd);
			builder.setTitle(getString(StringResourceIds.drawer_sub_about_this_app_title));
			builder.setMessage(BaseApplication.getVersionDisplay());
			builder.setPositiveButton(getString(StringResourceIds.ok), null);
			DialogUtils2.showStyledDialog(builder.create());
		} else if (action == ViewIds.action_applications) {
			startActivity(new Intent(this, McDonaldsAppListActivity.class));
		} else if (action == ViewIds.action_region1) {
			// the market's other app: launched when installed, else its address is opened
			String appToLaunch = AppConfig.getSetting(MarketUtils.ConfigKey.app_id_to_launch);
			if (AppInstalledChecker.isAppInstalled(this, appToLaunch)) {
				startActivity(getPackageManager().getLaunchIntentForPackage(appToLaunch));
			} else {
				NavigationHelper.openUrl(this, appToLaunch, null, false, null);
			}
		}
	}

	/**
	 * Ends the customer's session on this device; the menu then shows the entries for a customer not logged in.
	 */
	private void logout() {
		PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.authToken, "");
		CustomerFacade.getInstance().clearSession();
		Toast.makeText(this, getString(StringResourceIds.log_out_successful), Toast.LENGTH_SHORT).show();
		refreshOnResume();
	}

	private void showFollowUsLinks() {
		final List<FollowUsLink> links = AppConfig.getInstance().getFollowUsLinks();
		String[] names = new String[links.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = links.get(i).getLinkName();
		}
		AlertDialog.Builder builder = DialogUtils2.createDialogBuilder(this, StyleIds.Dialog_Mcd);
		builder.setTitle(getString(StringResourceIds.drawer_sub_follow_us_title));
		builder.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				NavigationHelper.openUrl(MoreMenuActivity.this, links.get(which).getUrlLink(), null, false, null);
			}
		});
		builder.create().show();
	}
}
