/*
 * Registers a uuid and token pair through the customer facade. Both strings must be passed in that
 * order, because params[0] and params[1] are read without a length check.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.CustomerFacade;

public class PersistPairTask extends CallbackTask<String, Void, Void> {

    public PersistPairTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(String... params) throws Exception {
        String uuid = params[0];
        String token = params[1];
        CustomerFacade customerFacade = CustomerFacade.getInstance();
        customerFacade.register(uuid, token);
       
        return null;
        
    }

}
