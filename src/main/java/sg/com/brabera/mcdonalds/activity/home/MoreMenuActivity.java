package sg.com.brabera.mcdonalds.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.address.AddressBookActivity;
import sg.com.brabera.mcdonalds.activity.applications.McDonaldsAppListActivity;
import sg.com.brabera.mcdonalds.activity.card.SavedCardsActivity;
import sg.com.brabera.mcdonalds.activity.locator.StoreLocatorActivity;
import sg.com.brabera.mcdonalds.activity.menu.MenuActivity;
import sg.com.brabera.mcdonalds.activity.offers.OffersActivity;
import sg.com.brabera.mcdonalds.activity.privacy.PersonalDataPrivacyActivity;
import sg.com.brabera.mcdonalds.activity.trackorder.RecentOrderActivity;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.drawer.DrawerItem;
import sg.com.brabera.mcdonalds.drawer.DrawerListItem;
import sg.com.brabera.mcdonalds.drawer.DrawerManager;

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
			// the sign-out screen; its LogoutTask returns here
			startActivity(new Intent(this, PersonalDataPrivacyActivity.class));
		} else if (action == ViewIds.action_nutritions) {
			startActivity(new Intent(this, MenuActivity.class));
		} else if (action == ViewIds.action_store_locator) {
			startActivity(new Intent(this, StoreLocatorActivity.class));
		} else if (action == ViewIds.action_applications) {
			startActivity(new Intent(this, McDonaldsAppListActivity.class));
		}
	}
}
