/*
 * Background task that fetches the menu products for the order's store and order time, then hands
 * them to OrderMenuController, which saves them into the menu data chosen by DataRegistry. It
 * returns no result.
 */
package sg.com.brabera.mcdonalds.task;

import java.util.Date;

import sg.com.brabera.mcdonalds.api.MenuService;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;
import sg.com.brabera.wos.rests.v2.data.response.menu.GetMenuProductsResponse;

/**
 * Loads the menu products of the order's store (for its order time) into the menu data in use.
 */
public class LoadMenuProductsTask extends CallbackTask<Void, Void, Void> {

    public LoadMenuProductsTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(Void... params) throws Exception {
        OrderState orderState = OrderState.getInstance();
        StoreInfo storeInfo = orderState.getStoreInfo();
        // A missing order time or store is sent as null instead of throwing here.
        Date orderTime = orderState.getOrderTime() != null ? orderState.getOrderTime().getTime() : null;
        GetMenuProductsResponse response = MenuService.getMenuProducts(
                storeInfo != null ? storeInfo.getStoreNumber() : null, orderTime);
        // Runs only after the fetch succeeds, so a failing request leaves the menu data untouched.
        OrderMenuController.getInstance().saveMenuProducts(DataRegistry.selectMenuData(), response);
        return null;
    }
}
