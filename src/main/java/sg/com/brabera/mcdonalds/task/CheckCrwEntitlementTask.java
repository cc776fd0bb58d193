/*
 * Asks OrderApi whether the current order's total amount, read from the shared OrderState, is
 * entitled to CRW, and returns that flag to the callback.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.OrderApi;
import sg.com.brabera.mcdonalds.cache.OrderState;

public class CheckCrwEntitlementTask extends CallbackTask<Void, Void, Boolean> {

    public CheckCrwEntitlementTask(TaskCallback<Boolean> callback) {
        super(callback);
    }

    @Override
    protected Boolean runInBackground(Void... params) throws Exception {
        return OrderApi.isEntitledCrw(OrderState.getInstance().getTotalAmount()).isEntitledCRW();
    }
}
