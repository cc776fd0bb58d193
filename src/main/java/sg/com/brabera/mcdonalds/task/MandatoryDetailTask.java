/*
 * Runs the customer facade's mandatory-detail check for the first given customer as a callback
 * task, and passes the enforcement response on as the task's result.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.response.customer.MandatoryDetailEnforcementResponse;

public class MandatoryDetailTask extends CallbackTask<CustomerInfo, Void, MandatoryDetailEnforcementResponse> {

    public MandatoryDetailTask(TaskCallback<MandatoryDetailEnforcementResponse> callback) {
        super(callback);
    }

    @Override
    protected MandatoryDetailEnforcementResponse runInBackground(CustomerInfo... params) throws Exception {
        // At least one customer must be passed.
        CustomerInfo customer = params[0];
        return CustomerFacade.getInstance().checkMandatoryDetails(customer);

    }

}
