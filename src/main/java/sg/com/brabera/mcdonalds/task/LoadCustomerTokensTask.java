package sg.com.brabera.mcdonalds.task;

import java.util.List;

import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;

/**
 * Loads the customer's saved cards.
 *
 * @Parameters {@code String} - the payment method of the cards, e.g. "SOP"
 * @Result {@code List<CustomerTokenInfo>} - the saved cards
 */
public class LoadCustomerTokensTask extends CallbackTask<String, Void, List<CustomerTokenInfo>> {

    public LoadCustomerTokensTask(TaskCallback<List<CustomerTokenInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<CustomerTokenInfo> runInBackground(String... params) throws Exception {
        return CustomerService.getCustomerTokens(params[0]);
    }
}
