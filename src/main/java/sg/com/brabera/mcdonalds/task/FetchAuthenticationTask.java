package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.wos.rests.v2.data.response.order.AuthenticationDetailResponse;

/**
 * Fetch the authentication details of the current order.
 *
 * @Parameters {@code Nothing} - nothing
 * @Result {@code AuthenticationDetailResponse} - the authentication details
 */
public class FetchAuthenticationTask extends CallbackTask<Void,Void,AuthenticationDetailResponse> {

    public FetchAuthenticationTask(TaskCallback<AuthenticationDetailResponse> callback) {
        super(callback);
    }

    @Override
    protected AuthenticationDetailResponse runInBackground(Void... params) throws Exception {
        return OrderService.getInstance().authenticateOrder();
    }
}
