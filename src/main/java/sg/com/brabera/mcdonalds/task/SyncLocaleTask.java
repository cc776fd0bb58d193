package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.mcdonalds.util.LocaleUtils;

/**
 * Tells the server the language the app is shown in.
 */
public class SyncLocaleTask extends CallbackTask<Void, Void, Void> {

    public SyncLocaleTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(Void... params) throws Exception {
        CustomerService.syncLocale(LocaleUtils.getCurrentLanguageTag());
        return null;
    }
}
