/*
 * Background task that logs in again through CustomerFacade with the stored credentials and saves
 * the returned auth token as an encrypted preference, returning no result.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.PrefsHelper;

/**
 * Logs in with the stored credentials and keeps the new auth token.
 */
public class RefreshAuthTokenTask extends CallbackTask<Void, Void, Void> {

    public RefreshAuthTokenTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(Void... params) throws Exception {
        String authToken = CustomerFacade.getInstance().loginWithStoredCredentials().getAuthToken();
        // Reached only when the login has returned, so a failed login keeps the old stored token.
        PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.authToken, authToken);
        return null;
    }
}
