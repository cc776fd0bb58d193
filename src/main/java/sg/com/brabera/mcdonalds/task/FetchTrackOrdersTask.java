package sg.com.brabera.mcdonalds.task;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.api.OrderApi;
import sg.com.brabera.wos.rests.v2.data.business.TrackOrderInfo;

/**
 * Fetch Track order information provided the order number.
 *
 * @Parameters {@code String} - order number
 * @Result {@code List<TrackOrderInfo>} - List of Track order information associated to the respective order number.
 */
public class FetchTrackOrdersTask extends CallbackTask<String, Void, List<TrackOrderInfo>> {

    public FetchTrackOrdersTask(TaskCallback<List<TrackOrderInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<TrackOrderInfo> runInBackground(String... params) throws Exception {
        if (params.length > 0) {
            return OrderApi.trackOrder(params[0]);
        }
        else {
            return new ArrayList<TrackOrderInfo>();
        }
    }
}
