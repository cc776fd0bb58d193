/*
 * Picks the delivery store for the customer's billing address and a chosen order timing, then
 * prepares the menu for it. The background run looks the store up through StoreApi, writes the
 * timing, store and unavailable products into the shared OrderState, and may schedule timeout
 * alarms. It then loads the ordered categories, waiting for them, and starts a menu product load
 * without waiting. Any failure clears MenuData, OrderState and FavouriteOrderCache before the
 * exception goes to the callback, so no half-set order is left behind.
 */
package sg.com.brabera.mcdonalds.task;

import android.os.AsyncTask;

import java.util.Calendar;

import sg.com.brabera.mcdonalds.activity.timer.TimeoutAlarmScheduler;
import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.api.StoreApi;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.response.store.GetDeliveryStoreResponse;

public class SelectDeliveryStoreTask extends CallbackTask<SelectDeliveryStoreTask.SelectStoreParams, Void, Void> {

    public SelectDeliveryStoreTask(TaskCallback<Void> callback) {
        super(callback);
    }

    /**
     * Only params[0] is read, so at least one SelectStoreParams must be passed. With none, the
     * index error is caught below and the caches are reset like any other failure.
     */
    @Override
    protected Void runInBackground(SelectStoreParams... params) throws Exception {
        try {
            // Set address from customer session to get store
            AddressInfo addressInfo = CustomerSession.getInstance().getBillingAddress();

            // Start Order should not proceed without address info
            if (addressInfo == null) {
                throw new ApiException(MarketUtils.ResultCode.NO_ADDRESS_SELECTED.getCode());
            }

            // The store lookup takes an int flag rather than a boolean: 1 for advance orders, 0
            // for every other timing.
            int performAdvanceOrderCheck = 0;
            if (params[0].mode == MarketUtils.OrderTiming.ADV) {
                performAdvanceOrderCheck = 1;
            }

            // The order time is sent as epoch milliseconds taken from the Calendar.
            GetDeliveryStoreResponse getDeliveryStoreResponse = StoreApi.getDeliveryStore(addressInfo, params[0].time.getTime(), performAdvanceOrderCheck);

            // A null response becomes an empty one, so the setters below get its default values
            // instead of failing on null.
            if (getDeliveryStoreResponse == null) {
                getDeliveryStoreResponse = new GetDeliveryStoreResponse();
            }

            OrderState orderState = OrderState.getInstance();
            orderState.setOrderType(params[0].mode);
            orderState.setOrderTime(params[0].time);
            // The address point id from the response is stored as the order's membership number.
            orderState.setMembershipNumber(getDeliveryStoreResponse.getAddressPointId());
            orderState.setStoreInfo(getDeliveryStoreResponse.getStoreInfo());
            orderState.setUnavailableProducts(getDeliveryStoreResponse.getUnavailableProductInfo());

            // Timeout alarms are scheduled only when resetTimer is false.
            if (!params[0].resetTimer) {
                TimeoutAlarmScheduler.getInstance().scheduleTimeoutAlarms();
            }
            MenuData menuData = DataRegistry.selectMenuData();
            // Categories are loaded only when none are cached. get() blocks this background thread
            // until the load ends, and an error from that task is rethrown so the failure path
            // below runs.
            if (menuData.getOrderedCategories() == null || menuData.getOrderedCategories().size() == 0) {
                LoadOrderedCategoriesTask loadOrderedCategoriesTask = new LoadOrderedCategoriesTask(null);
                AsyncTaskExecutor.executeByNetworkPool(loadOrderedCategoriesTask);
                loadOrderedCategoriesTask.get();
                if (loadOrderedCategoriesTask.getError() != null) {
                    throw loadOrderedCategoriesTask.getError();
                }
            }

            LoadMenuProductsTask loadMenuProductsTask = AsyncTaskExecutor.getRunningTask(LoadMenuProductsTask.class);
            // A new product load starts only if none is registered or the registered one has
            // finished, which avoids two loads running at once. It is not awaited, so this task
            // can complete before products arrive.
            if (loadMenuProductsTask == null || loadMenuProductsTask.getStatus() == AsyncTask.Status.FINISHED) {
                AsyncTaskExecutor.executeByNetworkPool(new LoadMenuProductsTask(null));
            }

            return null;
        }

        // Handle error here to stop execution
        catch (Exception e){
            MenuData.reset();
            OrderState.resetInstance();
            FavouriteOrderCache.resetInstance();
            throw e;
        }
    }

    /**
     * Carries the order timing, the order time and the resetTimer flag. resetTimer is boxed from a
     * primitive, so it is never null when unboxed above.
     */
    public static class SelectStoreParams {
        private MarketUtils.OrderTiming mode;
        private Calendar time;
        private Boolean resetTimer;
        public SelectStoreParams(MarketUtils.OrderTiming mode, Calendar time, boolean resetTimer) {
            this.mode = mode;
            this.time = time;
            this.resetTimer = resetTimer;
        }
    }
}
