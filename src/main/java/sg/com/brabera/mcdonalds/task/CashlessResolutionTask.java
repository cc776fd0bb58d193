/*
 * Runs a cashless update on a background thread and hands the response to the callback. The full
 * flag is false unless setFull(true) is called before the task runs, and when true the forced call
 * is used instead of the plain one.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.OrderApi;

import sg.com.brabera.wos.rests.v2.data.response.order.UpdateCashlessResolutionResponse;

public class CashlessResolutionTask extends CallbackTask<String, Void, UpdateCashlessResolutionResponse> {

    private boolean full;

    public CashlessResolutionTask(TaskCallback<UpdateCashlessResolutionResponse> callback) {
        super(callback);
    }

    @Override
    protected UpdateCashlessResolutionResponse runInBackground(String... orderIds) throws Exception {
        if (full)
            return OrderApi.updateCashlessForced(full);

        return OrderApi.updateCashless();
    }

    public void setFull(boolean full) {
        this.full = full;
    }
}
