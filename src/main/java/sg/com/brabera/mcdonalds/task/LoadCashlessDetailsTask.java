package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.OrderApi;
import sg.com.brabera.wos.rests.v2.data.business.CashlessDetails;

/**
 * Loads the cashless payment details of a store.
 *
 * @Parameters {@code String} - the store number
 * @Result {@code CashlessDetails} - the details, null when the store takes no cashless payment
 */
public class LoadCashlessDetailsTask extends CallbackTask<String, Void, CashlessDetails> {

    public LoadCashlessDetailsTask(TaskCallback<CashlessDetails> callback) {
        super(callback);
    }

    @Override
    protected CashlessDetails runInBackground(String... params) throws Exception {
        return OrderApi.getCashlessDetails(params[0]).getCashlessDetails();
    }
}
