/*
 * Runs either a profile update or a password change through the CustomerFacade singleton in the
 * background, choosing by whether the request carries an address.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.wos.rests.v2.data.request.customer.RegisterCustomerRequest;

public class RegisterCustomerTask extends CallbackTask<RegisterCustomerRequest, Void, Void>
{
    public RegisterCustomerTask(TaskCallback<Void> cb)
    {
        super(cb);
    }

    @Override
    protected Void runInBackground(RegisterCustomerRequest... params) throws Exception
    {
        // With no request nothing is sent; only the first request is used, and the result is
        // always null.
        if (params.length > 0)
        {
            RegisterCustomerRequest request = params[0];
            CustomerFacade facade = CustomerFacade.getInstance();

            if (request.getAddress() != null) {
                facade.updateProfile(request.getCustomerInfo(), request.getCaptchaCode(), request.getCaptchaHash(),
                        request.getAddress());
            } else {
                facade.changePassword(request.getCustomerInfo(), request.getCaptchaCode(), request.getCaptchaHash());
            }
        }
        return null;
    }
}
