package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetMyCardsURLResponse;

/**
 * Task for getting the My Cards URL. Execution is moved to different
 * thread.
 */
public class GetMyCardsUrlTask extends CallbackTask<Void, Void, GetMyCardsURLResponse> {

    public GetMyCardsUrlTask(TaskCallback<GetMyCardsURLResponse> callback) {
        super(callback);

    }

    @Override
    protected GetMyCardsURLResponse runInBackground(Void... params) throws Exception {
        return CustomerService.getMyCardsUrl();
    }

}
