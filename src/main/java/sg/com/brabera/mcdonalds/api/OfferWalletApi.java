/*
 * Sends offer-wallet promotion requests to the backend: one static method posts to the apply
 * endpoint, the other to the remove endpoint. Both build the same parameter map from the order
 * context (delivery time, address, order timing, daypart, menu versions, applied offers, cart and
 * store) and decode the reply as ApplyOfferWalletPromoResponse. Nothing is kept between calls, so
 * the two methods can be called in any order.
 */
package sg.com.brabera.mcdonalds.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.Daypart;
import sg.com.brabera.mcdonalds.util.MarketUtils.DialingCode;
import sg.com.brabera.mcdonalds.util.MarketUtils.OrderTiming;
import sg.com.brabera.wos.rests.v2.data.business.MenuVersions;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.response.offer.ApplyOfferWalletPromoResponse;

public class OfferWalletApi {
    /**
     * Posts the current order context plus the offer to apply, and returns the server's decoded
     * reply; an ApiException from RestClient propagates unchanged.
     */
    public static ApplyOfferWalletPromoResponse applyOfferWalletPromo(Date deliveryTime, String addressPointId, Long addressRefId, 
                                                        OrderTiming orderTiming, Daypart dpCode,
                                                        MenuVersions menuVersions, int offerIdToApply,
                                                        List<Integer> appliedOfferIds, ShoppingCart shoppingCart,
                                                        String deliveryStoreId) throws ApiException
    {
            
            OrderState orderState = OrderState.getInstance();
            // A null list of applied offers is replaced by an empty one, so the toArray call below
            // cannot fail and an empty array is sent instead.
            List<Integer> applyofferids = appliedOfferIds;
            if (applyofferids == null) {
                applyofferids = new ArrayList<>();
            }

            Map<String, Object> params = new HashMap<>();       
            params.put("deliveryDateTime", deliveryTime);
            params.put("addressPointId",addressPointId);
            params.put("addressTypeId", addressRefId);
            // orderTiming and dpCode must be non-null because their codes are read directly; only
            // the codes, not the enum values, go into the request.
            String orderTypeCode = orderTiming.getCode();
            params.put("orderType", orderTypeCode);
            params.put("dayPart", dpCode.getCode());
            params.put("menuVersions", menuVersions);
            // offerIdToApply is a primitive int, so this key is always present in the request.
            params.put("offerIdToApply", offerIdToApply);
            // The list is sent as an Object array, for example [12, 40] becomes a two-element
            // array and an empty list becomes an empty array.
            params.put("appliedOfferIds", applyofferids.toArray());
            params.put("shoppingCart",shoppingCart);
            params.put("storeId" , deliveryStoreId);
            // The looked-up dialing code is not used further
            DialingCode dialingCode = MarketUtils.findByCode(DialingCode.class, AppConfig.getIntegerSetting(ConfigKey.market_id));
            return RestClient.post("/offers/applyOfferWalletPromo", true, params, ApplyOfferWalletPromoResponse.class);
        }
         /**
          * Builds exactly the same parameters as applyOfferWalletPromo, including the
          * offerIdToApply key, and differs only in the endpoint; the reply uses the same response
          * type.
          */
         public static ApplyOfferWalletPromoResponse removeOfferWalletPromo(Date deliveryTime, String addressPointId, Long addressRefId, 
                                                        OrderTiming orderTiming, Daypart dpCode,
                                                        MenuVersions menuVersions, int offerIdToApply,
                                                        List<Integer> appliedOfferIds, ShoppingCart shoppingCart,
                                                        String deliveryStoreId) throws ApiException
    {
            
            OrderState orderState = OrderState.getInstance();
            List<Integer> applyofferids = appliedOfferIds;
            if (applyofferids == null) {
                applyofferids = new ArrayList<>();
            }

            Map<String, Object> params = new HashMap<>();       
            params.put("deliveryDateTime", deliveryTime);
            params.put("addressPointId",addressPointId);
            params.put("addressTypeId", addressRefId);
            String orderTypeCode = orderTiming.getCode();
            params.put("orderType", orderTypeCode);
            params.put("dayPart", dpCode.getCode());
            params.put("menuVersions", menuVersions);
            params.put("offerIdToApply", offerIdToApply);
            params.put("appliedOfferIds", applyofferids.toArray());
            params.put("shoppingCart",shoppingCart);
            params.put("storeId" , deliveryStoreId);
            // The looked-up dialing code is not used further
            DialingCode dialingCode = MarketUtils.findByCode(DialingCode.class, AppConfig.getIntegerSetting(ConfigKey.market_id));
            return RestClient.post("/offers/removeOfferWalletPromo", true, params, ApplyOfferWalletPromoResponse.class);
        }
}
