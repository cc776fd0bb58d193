/*
 * Loads configuration properties, fetches the additional dayparts from MenuService and caches them
 * in DaypartCache, then reports only success or failure to the callback. Unlike the CallbackTask
 * subclasses, it extends AsyncTask directly and invokes the callback itself from onPostExecute on
 * the main thread.
 */
package sg.com.brabera.mcdonalds.task;

import android.os.AsyncTask;

import sg.com.brabera.mcdonalds.api.MenuService;
import sg.com.brabera.mcdonalds.cache.DaypartCache;
import sg.com.brabera.mcdonalds.util.ConfigProperties;
import sg.com.brabera.wos.rests.v2.data.response.menu.GetAdditionalDaypartsResponse;

public class LoadDaypartsTask extends AsyncTask<Void, Void, GetAdditionalDaypartsResponse> {

    private TaskCallback<Boolean> callback;

    public LoadDaypartsTask(TaskCallback<Boolean> callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected GetAdditionalDaypartsResponse doInBackground(Void... params) {
        GetAdditionalDaypartsResponse response = null;
        try {
            ConfigProperties.load();
            response = MenuService.getAdditionalDayparts();
            // store response cache
            if (response != null) {
                DaypartCache.getInstance().setAdditionalDayparts(response.getAddtionalDayparts());
            }
        } catch (Exception e) {
            // Any exception, whether from loading configuration or from the request, is printed
            // and turned into a null result, which the callback then sees as failure.
            e.printStackTrace();
            return null;
        }

        return response;
    }

    /**
     * Called after {@link LoadDaypartsTask#doInBackground(Void...)}.
     *
     * @param getAdditionalDaypartsResponse Result of {@link LoadDaypartsTask#doInBackground(Void...)}
     */
    @Override
    protected void onPostExecute(GetAdditionalDaypartsResponse getAdditionalDaypartsResponse) {
        super.onPostExecute(getAdditionalDaypartsResponse);
        boolean success = getAdditionalDaypartsResponse != null;
        // Passes null as the first argument, and passes true only when a non-null response
        // arrived; the callback must not be null.
        callback.onComplete(null, success);
    }
}
