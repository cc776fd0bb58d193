/*
 * Handles the order-session timeout. It may report the abandoned cart and the timeout to
 * analytics, then discards the cached menu, order and favourite-order state, resets two stored
 * preferences and shows the time-up popup. Both analytics calls need the tag manager config
 * setting to be true and the analytics instance to be enabled.
 */
package sg.com.brabera.mcdonalds.activity.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.PrefsHelper.SettingKey;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;

public class OrderTimeoutReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// send the remove from the cart ga
		if(AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled))
		{
			if(Analytics.getInstance().isEnabled())	{
				
				// The cart is read here, before the resets further down act on the same
				// OrderState.
				ShoppingCart cart = OrderState.getInstance().getCart();
				
				ArrayList<Parcelable> cartItems = Analytics.getInstance().getCartItems(false);
				
				// The removal event is sent only when the analytics cart list is non-empty and the
				// order cart exists and also holds items. If either side is empty, nothing is
				// reported.
				if(!cartItems.isEmpty() && cart != null && !cart.getCartItems().isEmpty())
		        { 
					Bundle bundle = new Bundle();
			        bundle.putParcelableArrayList("items",  cartItems);
			        bundle.putString("cart_removal_reason", "session timeout");
			        Analytics.getInstance().trackEvent("remove_from_cart", bundle);
		            
		        }
				
			}
		}
				
		// clear current order state
		MenuData.reset();
		// The menu data, order state and favourite-order cache are all reset, so no part of the
		// timed-out order survives into the next session.
		OrderState.resetInstance();
		FavouriteOrderCache.resetInstance();
		
	
		//Reset Address PopUp Flag
		PrefsHelper.saveBooleanPrefCommit(SettingKey.address_timeout, Boolean.FALSE);
		
		// The cashless payment attempt counter goes back to zero. It is stored with apply, unlike
		// the commit used for the address flag above.
		PrefsHelper.saveIntPrefApply(SettingKey.cashlesspaymenttried, 0);
		
		String title = context.getResources().getString(StringResourceIds.time_session_alert);
		final String message = context.getResources().getString(StringResourceIds.time_up_message);
		
		//send hit for session timeout
		if(AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled))
		{
			if(Analytics.getInstance().isEnabled())	{
				Analytics.getInstance().sendEvent("session", "", "session_timeout");
			}
		}
		// The popup is shown last, after the state has been cleared and the timeout hit has been
		// sent.
		McDonaldsApplication.showPopupAlert(title, message, true);
		
	}
}
