/*
 * Static wrappers over RestClient for the customer's notification channels, saved payment tokens,
 * push device token and locale. Each method packs its arguments into a map keyed by the server's
 * parameter names. RestClient turns that map into JSON and sends it as the "params" query value
 * for a GET or as the body for a POST. Every call here passes authenticated=true, so the stored
 * auth token is sent whenever one is present. A failed HTTP call becomes an ApiException, and so
 * does a non-success return code when the answer is a GenericResponse. Nothing is kept between
 * calls.
 */
package sg.com.brabera.mcdonalds.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.AddNotificationChannelsResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetCustomerTokenResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetCustomerTokenURLResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetMyCardsURLResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetNotificationChannelsResponse;

/**
 * Customer calls: notification channels, saved payment tokens (my cards), push device tokens, locale.
 */
public class CustomerService {

    /**
     * Each path is appended to the application's base URL in RestClient.execute.
     */
    private static final String PATH_NOTIFICATION_CHANNELS = "/customer/notificationChannels";
    private static final String PATH_ADD_NOTIFICATION_CHANNEL = "/customer/notificationChannels/add";
    private static final String PATH_REQUEST_VERIFICATION_CODE = "/customer/notificationChannels/requestVerificationCode";
    private static final String PATH_TOKENS = "/customer/tokens";
    private static final String PATH_TOKEN_URL = "/customer/tokens/url";
    private static final String PATH_DELETE_TOKEN = "/customer/tokens/delete";
    private static final String PATH_DEFAULT_TOKEN = "/customer/tokens/setDefault";
    private static final String PATH_MY_CARDS_URL = "/customer/myCardsUrl";
    private static final String PATH_DEVICE_TOKEN = "/customer/deviceToken";
    private static final String PATH_LOCALE = "/customer/locale";

    /**
     * Only static methods are offered.
     */
    private CustomerService() {
        // prevent instantiation
    }

    /**
     * As a GET, the single member travels URL-encoded in the query, e.g. ?params= followed by the
     * encoded {"userName":"..."}.
     */
    public static GetNotificationChannelsResponse getNotificationChannels(String userName) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        return RestClient.getWithParams(PATH_NOTIFICATION_CHANNELS, true, params, GetNotificationChannelsResponse.class);
    }

    /**
     * Both values go in the JSON body of a POST, e.g. {"channelType":1,"channelValue":"..."}.
     * channelType is boxed, so a null can be passed.
     */
    public static AddNotificationChannelsResponse addNotificationChannel(Integer channelType, String channelValue)
            throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("channelType", channelType);
        params.put("channelValue", channelValue);
        return RestClient.post(PATH_ADD_NOTIFICATION_CHANNEL, true, params, AddNotificationChannelsResponse.class);
    }

    /**
     * Asks the server to send the verification code of the given notification channel.
     */
    public static void requestVerificationCode(long channelId) throws ApiException {
        // The long is boxed into the map. The answer is parsed as a GenericResponse only so that a
        // non-success return code is thrown; the parsed object is then discarded.
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channelId);
        RestClient.post(PATH_REQUEST_VERIFICATION_CODE, true, params, GenericResponse.class);
    }

    /**
     * The customer's saved payment tokens (cards).
     *
     * @param paymentMethod the payment method of the tokens, e.g. "SOP"
     */
    public static List<CustomerTokenInfo> getCustomerTokens(String paymentMethod) throws ApiException {
        // Only the response's token field is returned, so callers get whatever list, if any, that
        // field holds.
        Map<String, Object> params = new HashMap<>();
        params.put("paymentMethod", paymentMethod);
        return RestClient.getWithParams(PATH_TOKENS, true, params, GetCustomerTokenResponse.class).getToken();
    }

    /**
     * The payment gateway page on which a new card is registered.
     */
    public static GetCustomerTokenURLResponse getCustomerTokenUrl(CustomerInfo customerInfo, AddressInfo addressInfo,
                                                                  int platformId, String captchaCode,
                                                                  String captchaHash) throws ApiException {
        // customerInfo and addressInfo become nested JSON objects in the body. The captcha code
        // and its hash are sent side by side for the server to check together.
        Map<String, Object> params = new HashMap<>();
        params.put("customerInfo", customerInfo);
        params.put("addressInfo", addressInfo);
        params.put("platformId", platformId);
        params.put("captchaCode", captchaCode);
        params.put("captchaHash", captchaHash);
        return RestClient.post(PATH_TOKEN_URL, true, params, GetCustomerTokenURLResponse.class);
    }

    /**
     * The whole token object is sent under "customerToken". setDefaultToken uses the same key and
     * differs only in its path.
     */
    public static void deleteToken(CustomerTokenInfo tokenInfo) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("customerToken", tokenInfo);
        RestClient.post(PATH_DELETE_TOKEN, true, params, GenericResponse.class);
    }

    /**
     * Same body as deleteToken, posted to the set-default path instead.
     */
    public static void setDefaultToken(CustomerTokenInfo tokenInfo) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("customerToken", tokenInfo);
        RestClient.post(PATH_DEFAULT_TOKEN, true, params, GenericResponse.class);
    }

    /**
     * No parameter map is built, so the payload is null and the GET carries no query string.
     */
    public static GetMyCardsURLResponse getMyCardsUrl() throws ApiException {
        return RestClient.get(PATH_MY_CARDS_URL, true, GetMyCardsURLResponse.class);
    }

    /**
     * Registers the push (FCM) token of this device for the customer.
     */
    public static GenericResponse registerDeviceToken(String userName, String deviceToken) throws ApiException {
        // The full GenericResponse is returned, unlike the void calls, so the caller can read it
        // after a success.
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("deviceToken", deviceToken);
        return RestClient.post(PATH_DEVICE_TOKEN, true, params, GenericResponse.class);
    }

    /**
     * Tells the server the language the app is shown in.
     */
    public static void syncLocale(String languageTag) throws ApiException {
        // The tag is sent under the key "language".
        Map<String, Object> params = new HashMap<>();
        params.put("language", languageTag);
        RestClient.post(PATH_LOCALE, true, params, GenericResponse.class);
    }
}
