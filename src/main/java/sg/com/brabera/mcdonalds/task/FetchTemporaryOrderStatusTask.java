/*
 * Looks up the status of a temporary order by its order number through OrderService's
 * trackOrderStatus and returns the response to the callback.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.wos.rests.v2.data.response.order.TemporaryOrderStatusResponse;

public class FetchTemporaryOrderStatusTask extends CallbackTask<String, Void, TemporaryOrderStatusResponse> {

    public FetchTemporaryOrderStatusTask(TaskCallback<TemporaryOrderStatusResponse> callback) {
        super(callback);
    }

    @Override
    protected TemporaryOrderStatusResponse runInBackground(String... params) throws Exception {

        // Only the first order number is tracked; with none given, the result is null.
        if (params.length > 0) {
            String orderNo = params[0];
            return OrderService.getInstance().trackOrderStatus(orderNo);
        }

        return null;
    }
}
