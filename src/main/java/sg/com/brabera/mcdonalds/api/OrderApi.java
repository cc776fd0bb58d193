package sg.com.brabera.mcdonalds.api;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;
import sg.com.brabera.wos.rests.v2.data.business.TrackOrderInfo;
import sg.com.brabera.wos.rests.v2.data.response.order.CashlessDetailsResponse;
import sg.com.brabera.wos.rests.v2.data.response.order.IsEntitledCRWResponse;
import sg.com.brabera.wos.rests.v2.data.response.order.TrackOrderResponse;
import sg.com.brabera.wos.rests.v2.data.response.order.UpdateCashlessResolutionResponse;

/**
 * Order calls: order tracking, cashless payment resolution and details, Click-Ring-Win entitlement.
 */
public class OrderApi {

    private static final String PATH_TRACK_LATEST = "/order/trackLatest";
    private static final String PATH_TRACK = "/order/track";
    private static final String PATH_UPDATE_CASHLESS = "/order/updateCashless";
    private static final String PATH_UPDATE_CASHLESS_RESOLUTION = "/order/updateCashlessResolution";
    private static final String PATH_IS_ENTITLED_CRW = "/order/isEntitledCrw";
    private static final String PATH_CASHLESS_DETAILS = "/order/cashlessDetails";

    private OrderApi() {
        // prevent instantiation
    }

    /**
     * @return the latest orders of the logged in customer
     */
    public static List<TrackOrderInfo> trackLatestOrder() throws ApiException {
        return RestClient.get(PATH_TRACK_LATEST, true, TrackOrderResponse.class).getTrackOrderInfos();
    }

    public static List<TrackOrderInfo> trackOrder(String orderNumber) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNumber", orderNumber);
        return RestClient.getWithParams(PATH_TRACK, true, params, TrackOrderResponse.class).getTrackOrderInfos();
    }

    /**
     * Resolves the customer's pending cashless payment.
     */
    public static UpdateCashlessResolutionResponse updateCashless() throws ApiException {
        return updateCashlessForced(false);
    }

    /**
     * Resolves the customer's pending cashless payment.
     *
     * @param forced true to resolve it even when the payment is still in progress
     */
    public static UpdateCashlessResolutionResponse updateCashlessForced(boolean forced) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("forced", forced);
        return RestClient.post(PATH_UPDATE_CASHLESS, true, params, UpdateCashlessResolutionResponse.class);
    }

    /**
     * Resolves the pending cashless payment with the given saved card.
     */
    public static UpdateCashlessResolutionResponse updateCashlessResolution(CustomerTokenInfo token) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("customerToken", token);
        return RestClient.post(PATH_UPDATE_CASHLESS_RESOLUTION, true, params, UpdateCashlessResolutionResponse.class);
    }

    public static IsEntitledCRWResponse isEntitledCrw(BigDecimal orderTotal) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("orderTotal", orderTotal);
        return RestClient.getWithParams(PATH_IS_ENTITLED_CRW, true, params, IsEntitledCRWResponse.class);
    }

    /**
     * The cashless (card payment) details of a store, null when the store takes no cashless payment.
     */
    public static CashlessDetailsResponse getCashlessDetails(String storeNumber) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("storeNumber", storeNumber);
        return RestClient.getWithParams(PATH_CASHLESS_DETAILS, true, params, CashlessDetailsResponse.class);
    }
}
