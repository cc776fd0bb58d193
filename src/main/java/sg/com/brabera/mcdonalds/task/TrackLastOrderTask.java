/*
 * Asks the order service for the last order number tracking response and passes it to the
 * callback; the service call takes no arguments from the task parameters.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.wos.rests.v2.data.response.order.TrackLastOrderNumberResponse;

public class TrackLastOrderTask extends CallbackTask<String, Void, TrackLastOrderNumberResponse> {

	public TrackLastOrderTask(TaskCallback<TrackLastOrderNumberResponse> callback) {
		super(callback);
	}

	@Override
	protected TrackLastOrderNumberResponse runInBackground(String... params)
			throws Exception {
		return OrderService.getInstance().trackLastOrderNumber();
	}

}
