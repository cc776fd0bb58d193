/*
 * Sends offer wallet promotion requests for the order in progress, gathering every argument from
 * the OrderState and CustomerSession singletons at call time. Both request methods pass the same
 * order time, membership number, address type, order type, day part, menu versions, applied offer
 * ids, cart and store number, and differ only in the OfferWalletApi call they make. A store and an
 * order time must be set on the order before either is called, because both are read without null
 * checks.
 */
package sg.com.brabera.mcdonalds.catalog;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.api.OfferWalletApi;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.OrderPromos;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;
import sg.com.brabera.wos.rests.v2.data.response.offer.ApplyOfferWalletPromoResponse;

/**
 * Applies and removes offer wallet promotions on the current order.
 */
public class OfferWalletFacade {

    private static OfferWalletFacade instance = new OfferWalletFacade();

    private OfferWalletFacade() {
    }

    public static OfferWalletFacade getInstance() {
        return instance;
    }

    /**
     * Applies the offer to the current order's cart.
     */
    public ApplyOfferWalletPromoResponse applyPromo(int offerId) throws ApiException {
        OrderState orderState = OrderState.getInstance();
        StoreInfo storeInfo = orderState.getStoreInfo();
        return OfferWalletApi.applyOfferWalletPromo(orderState.getOrderTime().getTime(),
                orderState.getMembershipNumber(), getAddressType(), orderState.getOrderType(), getDaypart(storeInfo),
                storeInfo.getMenuVersions(), offerId, getAppliedOfferIds(), orderState.getCart(),
                storeInfo.getStoreNumber());
    }

    /**
     * Removes the offer from the current order's cart (RemoveOfferWalletPromoTask).
     */
    public ApplyOfferWalletPromoResponse applyPromoPreview(int offerId) throws ApiException {
        OrderState orderState = OrderState.getInstance();
        StoreInfo storeInfo = orderState.getStoreInfo();
        return OfferWalletApi.removeOfferWalletPromo(orderState.getOrderTime().getTime(),
                orderState.getMembershipNumber(), getAddressType(), orderState.getOrderType(), getDaypart(storeInfo),
                storeInfo.getMenuVersions(), offerId, getAppliedOfferIds(), orderState.getCart(),
                storeInfo.getStoreNumber());
    }

    /**
     * Null when the session has no billing address, so the request then carries no address type.
     */
    private Long getAddressType() {
        AddressInfo address = CustomerSession.getInstance().getBillingAddress();
        return address != null ? address.getAddressType() : null;
    }

    private MarketUtils.Daypart getDaypart(StoreInfo storeInfo) {
        // Maps the store's basic day part code to the matching Daypart constant through
        // MarketUtils.findByCode.
        return MarketUtils.findByCode(MarketUtils.Daypart.class, storeInfo.getBasicDayPart());
    }

    /**
     * @return the ids of the promotions on the current order
     */
    public List<Integer> getAppliedOfferIds() {
        List<Integer> ids = new ArrayList<>();
        // A null promo list yields an empty id list; otherwise the ids keep the promo order,
        // duplicates included.
        if (OrderState.getInstance().getOrderPromos() != null) {
            for (OrderPromos promo : OrderState.getInstance().getOrderPromos()) {
                ids.add(promo.getId());
            }
        }
        return ids;
    }
}
