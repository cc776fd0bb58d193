/*
 * Address book screen for picking a delivery address; it returns the chosen index to its caller
 * under "KEY_ADDRESS_SELECTED" with RESULT_OK. When the cart has items, choosing an address first
 * asks for confirmation. On yes it logs a remove_from_cart analytics event (when that is enabled),
 * resets the menu data, order state and favourites, and then returns. Screen views are reported
 * through the Tag Manager data layer in initContent or through Analytics.trackScreen in
 * refreshOnResume, depending on whether Firebase is enabled. Up navigation leads to
 * SelectDeliveryDetailsActivity.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.Map;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.activity.address.AddressBookActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.DialogUtils;

/**
 * On editing the delivery address reset cart, menu, and favourites.
 * 
 * The output is the selected address index.
 */
public class SelectDeliveryAddressActivity extends AddressBookActivity {

	@Override
	protected void initContent(Bundle savedInstanceState) {

		super.initContent(savedInstanceState);
		// With tag manager on and Firebase off, the openScreen event is pushed once when the
		// content is set up; the Firebase case is handled in refreshOnResume, so each view is
		// reported by only one path.
		if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
			if (!Analytics.getInstance().isFirebaseEnabled()) {
				TagManager tm = TagManager.getInstance(this);
				DataLayer dataLayer = tm.getDataLayer();
				Map<String, Object> data = DataLayer.mapOf("customerType",
						CustomerFacade.getInstance().getCustomerType(),
						"loginStatus", CustomerFacade.getInstance()
								.getLoginStatus(), "screenName",
						"SelectDeliveryAddressScreen");
				dataLayer.pushEvent("openScreen", data);
			}
		}
		// Shows the up arrow; its press arrives in onOptionsItemSelected as android.R.id.home.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void refreshOnResume() {
		super.refreshOnResume();
		if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
			if (Analytics.getInstance().isFirebaseEnabled()) {
				Analytics.getInstance().trackScreen("SelectDeliveryAddressScreen");
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up always goes to the delivery details screen, with no transition animation.
			Intent upIntent = new Intent(this,
					SelectDeliveryDetailsActivity.class);
			upIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				// This activity is NOT part of this app's task, so create a new
				// task
				// when navigating up, with a synthesized back stack.
				TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
				taskStackBuilder.addNextIntentWithParentStack(upIntent);
				taskStackBuilder.startActivities();
			} else {
				// This activity is part of this app's task, so just navigate up
				NavUtils.navigateUpTo(this, upIntent);
			}
			// Consumes the up press; every other menu item falls through to the superclass.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void editAddress(final int position) {
		// A non-empty cart is discarded when the address changes, so the user confirms first; with
		// an empty cart the index is returned at once.
		if (!OrderService.getInstance().isCartEmpty()) {
			AlertDialog.Builder dialog = DialogUtils.createDialogBuilder(this,
					StyleIds.Dialog_Mcd);
			dialog.setIcon(DrawableResources.ic_dialog_alert);
			dialog.setTitle(getString(StringResourceIds.action_change_delivery));
			dialog.setMessage(getString(StringResourceIds.text_shopping_cart_will_be_lost));
			// "Yes" is attached as the negative button and "no" as the positive one with no
			// listener, so declining only closes the dialog and leaves the cart untouched.
			dialog.setNegativeButton(getString(StringResourceIds.yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Fire removed from cart event
							// for change address
							if (AppConfig
									.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
								if (Analytics.getInstance().isFirebaseEnabled()) {

									OrderState.getInstance();
									OrderState.getInstance().getCart();
									// The cart items are read here, before the resets below clear
									// the order state; the event is logged only when at least one
									// item is found.
									ArrayList<Bundle> items = Analytics.getInstance()
											.getCartItems(false);
									if (!items.isEmpty()) {
										Bundle removeFromCartParams = new Bundle();
										removeFromCartParams.putParcelableArrayList(
												"items", items);
										removeFromCartParams
												.putString(
														"cart_removal_reason",
														"change address");
										Analytics.getInstance().logEvent(
												"remove_from_cart",
												removeFromCartParams);
									}
								}
							}
							// Resets the menu data, order state and favourites, so none of the old
							// cart, menu or favourites carries over to the new address.
							MenuData.reset();
							OrderState.resetInstance();
							FavouriteOrderCache.resetInstance();
							returnSelectedAddress(position);
						}
					});
			dialog.setPositiveButton(getString(StringResourceIds.no), null);
			// Skips showing the dialog when the activity is already finishing.
			if (!isFinishing())
				DialogUtils.showBuilderDialog(dialog);
		} else {
			returnSelectedAddress(position);
		}
	}

	/**
	 * return the selected address index and set the result code
	 */
	private void returnSelectedAddress(int position) {
		// The result holds the index of the chosen address in the list, and finish() returns
		// control to the caller.
		Intent data = new Intent();
		data.putExtra("KEY_ADDRESS_SELECTED",
				position);

		setResult(Activity.RESULT_OK, data);
		finish();
	}

}
