/*
 * Ensures the shared OrderState has a store before fetching the customer's recent orders. When no
 * store is set, it asks StoreApi for the delivery store serving the customer's billing address at
 * the current time. It then records an immediate order at that time with the returned store and
 * address point id, makes sure menu products are loaded, and stores the unavailable products.
 * Failures in that setup are only logged, so the recent-orders call at the end runs either way.
 */
package sg.com.brabera.mcdonalds.task;

import android.os.AsyncTask;

import java.util.Calendar;

import sg.com.brabera.mcdonalds.api.StoreApi;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetCustomerRecentOrdersResponse;
import sg.com.brabera.wos.rests.v2.data.response.store.GetDeliveryStoreResponse;

public class GetStoreInfoTask extends CallbackTask<Void, Void, GetCustomerRecentOrdersResponse> {

    public GetStoreInfoTask(TaskCallback<GetCustomerRecentOrdersResponse> callback) {
        super(callback);
    }

    @Override
    protected GetCustomerRecentOrdersResponse runInBackground(Void... params) throws Exception {

        if (OrderState.getInstance().getStoreInfo() == null) {
            // In this branch the store is null, so this logs the text null.
            String logMessageStoreInfo = String.valueOf(OrderState.getInstance().getStoreInfo());
            LogUtils.logDebug(GetStoreInfoTask.class, "getStoreInfo() getDeliveryStore = " + logMessageStoreInfo);

            AddressInfo billingAddress = CustomerSession.getInstance().getBillingAddress();
            Calendar nowTime = CalendarUtils.now();

            try {
                GetDeliveryStoreResponse getDeliveryStoreResponse = StoreApi.getDeliveryStore(billingAddress, nowTime.getTime(), 0);

                OrderState orderState = OrderState.getInstance();

                String getStoreInfo = String.valueOf(getDeliveryStoreResponse.getStoreInfo().getStoreNumber());

                LogUtils.logDebug(getClass(), "getStoreInfo() = " + getStoreInfo);

                orderState.setOrderType(MarketUtils.OrderTiming.IMM);
                orderState.setOrderTime(nowTime);
                // The address point id from the delivery-store response is stored as the
                // membership number.
                orderState.setMembershipNumber(getDeliveryStoreResponse.getAddressPointId());
                orderState.setStoreInfo(getDeliveryStoreResponse.getStoreInfo());

                // this sleeps
                if (MenuData.getInstance().getProducts() == null || MenuData.getInstance().getProducts().size() == 0) {
                    // Reuses a LoadMenuProductsTask already tracked by AsyncTaskExecutor, and
                    // starts a new one on the network pool only if none is tracked or the tracked
                    // one has finished; get() then blocks this background thread until it
                    // completes.
                    LoadMenuProductsTask loadMenuProductsTask = AsyncTaskExecutor.getRunningTask(LoadMenuProductsTask.class);
                    if (loadMenuProductsTask == null || loadMenuProductsTask.getStatus() == AsyncTask.Status.FINISHED) {
                        loadMenuProductsTask = new LoadMenuProductsTask(null);
                        AsyncTaskExecutor.executeByNetworkPool(loadMenuProductsTask);
                    }
                    loadMenuProductsTask.get();
                }
                // Set after the menu load, so it is skipped if the store call or the menu load
                // throws.
                orderState.setUnavailableProducts(getDeliveryStoreResponse.getUnavailableProductInfo());
            } catch (Exception e) {
                String errMessageGetStoreInfo = String.valueOf(e.getMessage());
                LogUtils.logDebug(GetStoreInfoTask.class, "getStoreInfo() exception = " + errMessageGetStoreInfo);
            }
        }

        // Runs whether the store setup succeeded, failed, or was not needed.
        return CustomerFacade.getInstance().getRecentOrders();
    }
}
