/*
 * Handles a day-part broadcast by reading a title, message and clear flag from the intent, logging
 * them as a warning and showing a popup. When the flag is set, it first resets the menu data,
 * order state and favourite-order cache.
 */
package sg.com.brabera.mcdonalds.activity.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.LogUtils;

public class DayPartStartBroadcastReceiver extends BroadcastReceiver {
	
    public DayPartStartBroadcastReceiver() {
        super();
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("dayPartMessage");
        String title = intent.getStringExtra("title");
        // A missing isClearCart extra defaults to false, so the receiver then only shows the popup
        // and leaves the cached state alone.
        boolean isClearCart = intent.getBooleanExtra("isClearCart", false);
        
        LogUtils.logWarning(DayPartStartBroadcastReceiver.class, title + " " + message);
        if(!isClearCart) {            
            McDonaldsApplication.showPopupAlert(title, message, false);
        } else {
        	
            //end of daypart: clear the cart and order state
            MenuData.reset();
    		// The resets run before the popup is raised, so the cached state is already discarded
    		// while the alert is showing.
    		OrderState.resetInstance();
    		FavouriteOrderCache.resetInstance();
    		
    		McDonaldsApplication.showPopupAlert(title, message, true);
        }
    }
}
