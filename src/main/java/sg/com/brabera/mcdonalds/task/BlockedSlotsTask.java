/*
 * Fetches the blocked slots from the store API, optionally for one address, and caches them in
 * AppConfig. It is built with a null callback, so the cached list is its only output.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.StoreApi;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.response.store.GetBlockedSlotsResponse;

public class BlockedSlotsTask extends CallbackTask<BlockedSlotsTask.AddressParams, Void, Void> {

    private boolean reloadFlag;
    private GetBlockedSlotsResponse blockedSlotsResponse;
    /**
     * The reload flag is passed unchanged to the store API on each run.
     */
    public BlockedSlotsTask(boolean reloadFlag) {
        super(null);
        this.reloadFlag = reloadFlag;
    }
    
    @Override
    protected Void runInBackground(AddressParams... params) throws Exception {
        try { 
            AddressInfo customerAddress = null;
            // Missing parameters, an empty parameter array or a null first element all lead to the
            // lookup running with a null address.
            if(params == null || params.length == 0 || params[0] == null){
                customerAddress = null;
            }else{
                customerAddress = params[0].address;
            }
            blockedSlotsResponse = StoreApi.getBlockedSlots(customerAddress, reloadFlag);
            // cache the blocked slots
            AppConfig.getInstance().setBlockedSlots(blockedSlotsResponse.getBlockedSlots());
        } catch (Exception e) {
            throw e;
        }
        return null;
    }
    
    /**
     * Parameter wrapper whose address is read by runInBackground.
     */
    public static class AddressParams{
        private AddressInfo address;
    }

}
