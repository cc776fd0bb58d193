/*
 * Fetches the latest tracked orders from OrderApi.trackLatestOrder on a background thread and
 * returns that list as the task result; execution params are ignored.
 */
package sg.com.brabera.mcdonalds.task;

import java.util.List;

import sg.com.brabera.mcdonalds.api.OrderApi;
import sg.com.brabera.wos.rests.v2.data.business.TrackOrderInfo;

public class TrackOrdersTask extends CallbackTask<Void, Void, List<TrackOrderInfo>>
{
    public TrackOrdersTask(TaskCallback<List<TrackOrderInfo>> cb)
    {
        super(cb);
    }

    @Override
    protected List<TrackOrderInfo> runInBackground(Void... params) throws Exception
    {
        return OrderApi.trackLatestOrder();
    }
}
