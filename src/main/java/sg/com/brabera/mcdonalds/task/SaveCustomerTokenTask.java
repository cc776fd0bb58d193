/*
 * Sets the given CustomerTokenInfo as the customer's default token through CustomerService. The
 * token is supplied in the constructor rather than as an execute parameter, and the callback
 * receives no result value.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;

public class SaveCustomerTokenTask extends CallbackTask<Void, Void, Void> {

    private CustomerTokenInfo tokenInfo;

    public SaveCustomerTokenTask(TaskCallback<Void> callback, CustomerTokenInfo tokenInfo) {
        super(callback);
        this.tokenInfo = tokenInfo;
    }

    @Override
    protected Void runInBackground(Void... params) throws Exception {
        CustomerService.setDefaultToken(this.tokenInfo);
        return null;
    }
}
