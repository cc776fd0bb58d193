/*
 * Removes each given address id through the customer facade on a background thread. When an id
 * matches the stored billing address's type value, it also resets the menu, order and
 * favourite-order caches and clears the billing address in the session.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;

import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;

public class DeleteAddressTask extends CallbackTask<Long, Void, Void> {

    public DeleteAddressTask(TaskCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void runInBackground(Long... addressId) throws Exception {
            // Read once before the loop, so every id is checked against this same snapshot, even
            // after the session's billing address has been set to null.
            AddressInfo address = CustomerSession.getInstance().getBillingAddress();

            for (Long id : addressId) {
                CustomerFacade.getInstance().removeAddress(id);
                if(address != null && id.equals(address.getAddressType()))
                {
                    MenuData.reset();
                    OrderState.resetInstance();
                    FavouriteOrderCache.resetInstance();
                    CustomerSession.getInstance().setBillingAddress(null);
                }
            }

        return null;
    }
}
