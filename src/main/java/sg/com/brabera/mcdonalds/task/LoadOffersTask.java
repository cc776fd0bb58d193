/*
 * Fills the offers held in the shared app configuration from the content service, but only when
 * none are cached yet. The callback gets no data and must read the offers from the configuration.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.ContentService;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.LogUtils;

public class LoadOffersTask extends CallbackTask<Void, Void, Void> {

    public LoadOffersTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(Void... arg0) throws Exception {
        LogUtils.logDebug(LoadOffersTask.class, "OffersActivity : LoadOffersAsyncTask()");
        AppConfig appConfig = AppConfig.getInstance();
        // A non-empty cached list is kept as it is, so a run with offers already cached makes no
        // network call.
        if (appConfig.getOffers() == null || appConfig.getOffers().isEmpty()) {
            LogUtils.logDebug(LoadOffersTask.class, "OffersActivity dataHolder.getOffers() == null || dataHolder.getOffers().isEmpty()");
            appConfig.setOffers(ContentService.getOffers());
        }
        return null;
    }
}
