/*
 * Refreshes the browse menu for a delivery time, or for no time when none is given, and saves it
 * through OrderMenuController. If the registered MenuData then has no ordered categories, it runs
 * a LoadOrderedCategoriesTask on the network pool and waits for it. The callback therefore fires
 * only after the categories are loaded or an error is thrown.
 */
package sg.com.brabera.mcdonalds.task;

import java.util.Calendar;
import java.util.Date;

import sg.com.brabera.mcdonalds.api.MenuService;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.wos.rests.v2.data.response.menu.GetBrowseMenuResponse;

public class UpdateBrowseMenuTask extends CallbackTask<UpdateBrowseMenuTask.DeliveryTimeParams, Void, Void> {

    public UpdateBrowseMenuTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(DeliveryTimeParams... params) throws Exception {
        Date deliveryTime = null;
        // A null Calendar stays a null Date, which is passed to getBrowseMenu as is.
        if(params[0].deliveryTime != null) {
            deliveryTime = params[0].deliveryTime.getTime();
        }

        String logMessageUpdateBrowseMenuTask = String.valueOf(deliveryTime);
        LogUtils.logDebug(UpdateBrowseMenuTask.class, "deliveryTime " + logMessageUpdateBrowseMenuTask);

        GetBrowseMenuResponse res = MenuService.getBrowseMenu(deliveryTime, new Date());
        // Checked right after the network call, so a cancelled task neither saves the menu nor
        // loads categories.
        if (isCancelled()) {
            // If task is cancelled, skip processing of response
            return null;
        }

        if (res == null) {
            // A null response is replaced with an empty one so that saveBrowseMenu still runs.
            res = new GetBrowseMenuResponse();
        }

        OrderMenuController.getInstance().saveBrowseMenu(res, isCancelled());
        final MenuData menuData = DataRegistry.selectMenuData();
        if (menuData.getOrderedCategories() == null || menuData.getOrderedCategories().size() == 0) {
            LoadOrderedCategoriesTask loadOrderedCategoriesTask = new LoadOrderedCategoriesTask(null);
            AsyncTaskExecutor.executeByNetworkPool(loadOrderedCategoriesTask);
            // get() blocks this background thread until the category task ends.
            loadOrderedCategoriesTask.get();
            if (loadOrderedCategoriesTask.getError() != null) {
                throw getError();
            }
        }
        return null;
    }

    public static class DeliveryTimeParams {
        /**
         * The default of now is always overwritten by the constructor, even when it is passed
         * null.
         */
        private Calendar deliveryTime = CalendarUtils.now();

        public DeliveryTimeParams(Calendar deliveryTime) {
            this.deliveryTime = deliveryTime;
        }
    }
}
