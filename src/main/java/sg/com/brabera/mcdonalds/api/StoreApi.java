/*
 * Static wrappers for store endpoints: the list of store locations, the delivery store for an
 * address and time, and the blocked delivery slots for an address. Each request body is built as a
 * map and logged as JSON at debug level before RestClient sends it. The delivery-store lookup
 * picks POST or GET from two config flags, and blocked slots go through RestClient's cached GET
 * path.
 */
package sg.com.brabera.mcdonalds.api;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.JsonUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.StoreLocationInfo;
import sg.com.brabera.wos.rests.v2.data.response.store.GetBlockedSlotsResponse;
import sg.com.brabera.wos.rests.v2.data.response.store.GetDeliveryStoreResponse;
import sg.com.brabera.wos.rests.v2.data.response.store.GetStoreLocationResponse;

public class StoreApi {
    
    /**
     * Only static methods are offered, so instances are not allowed.
     */
    private StoreApi() {
        // prevent instantiation
    }
    
    public static List<StoreLocationInfo> getStoreLocations() throws ApiException {
        GetStoreLocationResponse response = RestClient.get("/store/locations", 
                                                           false, GetStoreLocationResponse.class);
        // Returns the list exactly as the response holds it, without filtering or sorting.
        return response.getStoreLocationInfos();
    }
    
    /**
     * Looks up the delivery store for a given delivery location and delivery time.
     * 
     * @param addressInfo
     * @param deliveryTime The requested delivery time.
     * @param offerId Sent as "isAdvancedOrder"
     * @return GetDeliveryStoreResponse The information of the store and associated timings available for order.
     * @throws ApiException
     */
    public static GetDeliveryStoreResponse getDeliveryStore(AddressInfo addressInfo, 
                                                            Date deliveryTime, Integer offerId) throws ApiException {
        
        Map<String, Object> params = new HashMap<>();
        params.put("addressInfo", addressInfo);
        params.put("deliveryTime", deliveryTime);
        params.put("isAdvancedOrder", offerId);
        
        // The JSON here is built only for the debug log; if serialization fails, the stack trace
        // is printed and the request is still sent.
        try {
            final String payload = JsonUtils.toJsonOmittingNulls(params);
            LogUtils.logDebug(StoreApi.class, "Payload:" + payload);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
       
        // If either flag is true the parameters travel as a POST body; only when both are false is
        // a GET with the parameters used.
        if(AppConfig.isSettingTrue(ConfigKey.drop_orders_m4d_enabled) 
                || AppConfig.isSettingTrue(ConfigKey.m4d_store_delivery_get_to_post)){
            return RestClient.post("/store/delivery", true, params, GetDeliveryStoreResponse.class);
        }else{
            return RestClient.getWithParams("/store/delivery", true, params, GetDeliveryStoreResponse.class);
        }
    }
    
    /**
     * Fetches the blocked slots for the given address.
     * 
     * @param addressInfo
     * @return GetBlockedSlotsResponse
     * @throws ApiException
     */
    public static GetBlockedSlotsResponse getBlockedSlots(AddressInfo addressInfo, boolean forceRefresh) throws ApiException {
        
        Map<String, Object> params = new HashMap<>();
        params.put("addressInfo", addressInfo);
        
        // Same log-only serialization as in getDeliveryStore; a failure does not stop the request.
        try {
            final String payload = JsonUtils.toJsonOmittingNulls(params);
            LogUtils.logDebug(StoreApi.class, "Payload:" + payload);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
       
        // forceRefresh is passed straight to RestClient's cached GET together with the request
        // parameters.
        GetBlockedSlotsResponse res =  RestClient.executeGetWithCache("/store/blockedSlots", true, true, params, GetBlockedSlotsResponse.class, null,forceRefresh);
        // Prints the number of blocked slots to standard output before the response is returned.
        System.out.println("res~~~"+String.valueOf(res.getBlockedSlots().size()));
        return res;
    }
}
