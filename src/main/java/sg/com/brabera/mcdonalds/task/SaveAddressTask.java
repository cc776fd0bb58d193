/*
 * Saves one address through the address service. An address that already has a type is updated.
 * One without a type is given an unused type and added, then appended to the session's address
 * list.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.AddressService;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;

/**
 * This task performs updating addresses on REST service
 */
public class SaveAddressTask extends CallbackTask<AddressInfo, Void, Void> {

    public SaveAddressTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(AddressInfo... params) throws Exception {
        AddressInfo address = params[0];
        // A non-null address type means the address is already stored, so it is updated and the
        // session list is left as it is.
        if (address.getAddressType() != null) {
            AddressService.updateAddress(address);
        } else {
            // The unused type must be assigned before addAddress so the new record is stored with
            // its type.
            address.setAddressType(CustomerFacade.getInstance().findUnusedAddressType());
            AddressService.addAddress(address);
            CustomerSession cs = CustomerSession.getInstance();
            cs.getAddresses().add(address);
            // When this address is the first one in the session, it also becomes the billing
            // address. For example, an empty list grows to size 1 here.
            if (CustomerSession.getInstance().getAddresses().size() == 1) {
                CustomerSession.getInstance().setBillingAddress(address);
            }
        }
        return null;
    }

}
