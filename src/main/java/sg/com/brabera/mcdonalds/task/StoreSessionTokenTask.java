/*
 * Confirms the customer's email through CustomerFacade, using a session token given as the first
 * parameter. The callback gets no value, and nothing is sent when no parameter is given.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.CustomerFacade;

public class StoreSessionTokenTask extends CallbackTask<String, Void, Void> {

    public StoreSessionTokenTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(String... params) throws Exception {
        if (params.length > 0) {
            String sessionToken = params[0];
            CustomerFacade.getInstance().confirmEmail(sessionToken);
        }

        return null;
    }
}
