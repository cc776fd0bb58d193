/*
 * Calls OrderService's confirmOrder in the background and passes the resulting CheckoutOrder to
 * the callback; the task takes no parameters.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.wos.rests.v2.data.business.CheckoutOrder;

public class FetchCheckoutOrderTask extends CallbackTask<Void, Void, CheckoutOrder> {

    public FetchCheckoutOrderTask(TaskCallback<CheckoutOrder> callback) {
        super(callback);
    }

    @Override
    protected CheckoutOrder runInBackground(Void... params) throws Exception {
        return OrderService.getInstance().confirmOrder();
    }
}
