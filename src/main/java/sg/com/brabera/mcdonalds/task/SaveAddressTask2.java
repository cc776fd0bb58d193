/*
 * Sends one address for a customer id through AddressService's sendOobAddressInfo. Both values are
 * fixed in the constructor, so the execute parameters are unused and the callback gets no value.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.AddressService;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;

public class SaveAddressTask2 extends CallbackTask<Void, Void, Void> {

    /**
     * Package-private fields, set once by the constructor.
     */
    String customerId;
    AddressInfo address;

    public SaveAddressTask2(TaskCallback<Void> callback, String customerId, AddressInfo address) {
        super(callback);
        this.customerId = customerId;
        this.address = address;
    }

    @Override
    protected Void runInBackground(Void... params) throws Exception {
        AddressService.sendOobAddressInfo(customerId, address);

        return null;
    }
}
