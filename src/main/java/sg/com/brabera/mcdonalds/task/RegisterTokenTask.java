/*
 * Sends a token delete request through the customer service on a background thread. The token info
 * comes from the constructor, not from the execute arguments.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.CustomerService;

import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;

public class RegisterTokenTask extends CallbackTask<Void,Void,Void> {
    private CustomerTokenInfo tokenInfo;

    public RegisterTokenTask(TaskCallback<Void> callback,CustomerTokenInfo tokenInfo ) {
        super(callback);
        this.tokenInfo=tokenInfo;
    }

    @Override
    protected Void runInBackground(Void... customerTokenInfos) throws Exception {
        CustomerService.deleteToken(tokenInfo);
        return null;
    }
}
