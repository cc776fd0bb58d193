/*
 * Sends an activation through the customer facade for the first string parameter. With no
 * parameters it does nothing and completes with a null result.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.CustomerFacade;

/**
 * Task responsible for sending activation. Task execution moved to different thread.
 */
public class SetSessionValueTask extends CallbackTask<String, Void, Void> {

    public SetSessionValueTask(TaskCallback<Void> callback) {
        super(callback);

    }

    @Override
    protected Void runInBackground(String... params) throws Exception {
        CustomerFacade customerFacade = CustomerFacade.getInstance();

        // Extra parameters after the first are not read.
        if (params.length > 0) {
            customerFacade.sendActivation(params[0]);
        }
        return null;
    }

}
