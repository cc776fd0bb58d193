/*
 * Background task that fetches the offer wallets from ContentService and stores them in the
 * AppConfig singleton, returning no result; if the fetch throws, the stored wallets stay as they
 * were.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.ContentService;
import sg.com.brabera.mcdonalds.cache.AppConfig;

/**
 * Loads the customer's offer wallet into the AppConfig.
 */
public class LoadOffersWalletTask extends CallbackTask<Void, Void, Void> {

    public LoadOffersWalletTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(Void... params) throws Exception {
        AppConfig.getInstance().setOfferWallets(ContentService.getOfferWallets());
        return null;
    }
}
