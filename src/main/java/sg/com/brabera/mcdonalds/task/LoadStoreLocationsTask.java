package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.StoreApi;
import sg.com.brabera.mcdonalds.cache.StoreLocationHolder;

/**
 * Loads the list of stores shown by the store locator into the StoreLocationHolder.
 */
public class LoadStoreLocationsTask extends CallbackTask<Void, Void, Void> {

    public LoadStoreLocationsTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(Void... params) throws Exception {
        StoreLocationHolder.getInstance().setStoreLocations(StoreApi.getStoreLocations());
        return null;
    }
}
