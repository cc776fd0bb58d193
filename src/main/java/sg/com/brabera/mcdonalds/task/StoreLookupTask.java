/*
 * Looks up the delivery store for an address through OrderService on a background thread.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;

public class StoreLookupTask extends CallbackTask<AddressInfo, Void, StoreInfo>
{
    private AddressInfo address;

    public StoreLookupTask(TaskCallback<StoreInfo> cb, AddressInfo address)
    {
        super(cb);
        this.address = address;
    }

    @Override
    protected StoreInfo runInBackground(AddressInfo... params) throws Exception
    {
        // Uses the address from the constructor, not the execution params; a null address yields a
        // null store without calling the service.
        if (address != null)
            return OrderService.getInstance().findDeliveryStore(address);
        else
            return null;
    }
}
