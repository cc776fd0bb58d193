/*
 * Sends a cashless-resolution update for one customer token on a background thread and hands the
 * response to the callback.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.OrderApi;

import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;
import sg.com.brabera.wos.rests.v2.data.response.order.UpdateCashlessResolutionResponse;

public class UpdateCashlessResolutionTask extends CallbackTask<UpdateCashlessResolutionTask.CustomerTokenRequest, Void, UpdateCashlessResolutionResponse> {

    public UpdateCashlessResolutionTask(TaskCallback<UpdateCashlessResolutionResponse> callback) {
        super(callback);
    }

    @Override
    protected UpdateCashlessResolutionResponse runInBackground(CustomerTokenRequest... customerTokenInfos) throws Exception {
        // Only the first request is read, so execute needs at least one; an empty argument array
        // makes this index throw.
        return OrderApi.updateCashlessResolution(customerTokenInfos[0].token);
    }

    /**
     * Wraps the token so it can travel through the task's varargs parameter; the enclosing class
     * reads its private field directly.
     */
    public static class CustomerTokenRequest {
        private CustomerTokenInfo token;

        public CustomerTokenRequest(CustomerTokenInfo token) {
            this.token = token;
        }
    }
}
