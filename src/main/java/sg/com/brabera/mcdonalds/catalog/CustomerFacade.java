package sg.com.brabera.mcdonalds.catalog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.api.RestClient;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.AuthTokenResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.ConsentResultResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetCustomerInfoResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetCustomerRecentOrdersResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.LoginUserResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.MandatoryDetailEnforcementResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.address.GetAddressBookResponse;

/**
 * The customer: session state (CustomerSession) and the customer calls of the REST server.
 */
public class CustomerFacade {

    private static final String PATH_TOKEN = "/customer/token";
    private static final String PATH_LOGIN = "/customer/login";
    private static final String PATH_REGISTER = "/customer/register";
    private static final String PATH_INFO = "/customer/info";
    private static final String PATH_UPDATE = "/customer/update";
    private static final String PATH_ADDRESSES = "/customer/addresses";
    private static final String PATH_REMOVE_ADDRESS = "/customer/address/remove";
    private static final String PATH_RECENT_ORDERS = "/customer/recentOrders";
    private static final String PATH_MANDATORY_DETAILS = "/customer/mandatoryDetails";
    private static final String PATH_PAIR = "/customer/pair";
    private static final String PATH_SEND_ACTIVATION = "/customer/sendActivation";
    private static final String PATH_PASSWORD = "/customer/password";
    private static final String PATH_RESET_PASSWORD = "/customer/resetPassword";
    private static final String PATH_CONSENT = "/customer/consent";
    private static final String PATH_UPDATE_CONSENT = "/customer/consent/update";
    private static final String PATH_PUSH_TOKEN = "/customer/pushToken";

    private static CustomerFacade instance = new CustomerFacade();

    private CustomerFacade() {
    }

    public static CustomerFacade getInstance() {
        return instance;
    }

    // --------------------------------------------------------- session

    public CustomerInfo getCustomerInfo() {
        return CustomerSession.getInstance().getCustomerInfo();
    }

    /**
     * @return true when the session's customer is a guest
     */
    public boolean isGuest() {
        CustomerInfo customerInfo = getCustomerInfo();
        return customerInfo != null && Boolean.TRUE.equals(customerInfo.getIsGuest());
    }

    /**
     * @return true when a registered (not guest) customer is logged in
     */
    public boolean isLoggedIn() {
        return getCustomerInfo() != null && !isGuest();
    }

    /** Customer type reported to analytics. */
    public String getCustomerType() {
        if (isGuest()) {
            return "guest";
        } else if (isLoggedIn()) {
            return "registered";
        }
        return "browse-only";
    }

    /** Login status reported to analytics. */
    public String getLoginStatus() {
        return getCustomerInfo() != null ? "logged in" : "not logged in";
    }

    /**
     * Selects the address the order is delivered to; the store lookup reads it back as
     * CustomerSession.getBillingAddress().
     */
    public void setDeliveryAddress(AddressInfo address) {
        CustomerSession.getInstance().setBillingAddress(address);
    }

    /**
     * Ends the customer's session; the stored password is dropped so that the next start does not log in again.
     */
    public void clearSession() {
        CustomerSession.reset();
        PrefsHelper.putSecureString(PrefsHelper.SettingKey.password, null);
    }

    /**
     * @return the lowest address type (from 1) not used by the customer's addresses
     */
    public Long findUnusedAddressType() {
        List<AddressInfo> addresses = CustomerSession.getInstance().getAddresses();
        Set<Long> used = new HashSet<>();
        if (addresses != null) {
            for (AddressInfo address : addresses) {
                if (address.getAddressType() != null) {
                    used.add(address.getAddressType());
                }
            }
        }
        long type = 1;
        while (used.contains(type)) {
            type++;
        }
        return type;
    }

    // --------------------------------------------------------- login and registration

    /**
     * Logs in with the user name and password kept in the preferences and returns the auth token.
     */
    public AuthTokenResponse loginWithStoredCredentials() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", PrefsHelper.getSecureString(PrefsHelper.SettingKey.username));
        params.put("password", PrefsHelper.getSecureString(PrefsHelper.SettingKey.password));
        return RestClient.post(PATH_TOKEN, false, params, AuthTokenResponse.class);
    }

    public LoginUserResponse loginWithCredentials(String userName, String password) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        return RestClient.post(PATH_LOGIN, false, params, LoginUserResponse.class);
    }

    /**
     * Registers the customer (RegisterViewModel) and logs the new customer in.
     */
    public LoginUserResponse loginUser(CustomerInfo customerInfo, String captchaCode, String captchaHash)
            throws ApiException {
        return register(customerInfo, captchaCode, captchaHash, null);
    }

    /**
     * Registers the customer with an address (RegisterCustomerTask).
     */
    public void updateProfile(CustomerInfo customerInfo, String captchaCode, String captchaHash, AddressInfo address)
            throws ApiException {
        register(customerInfo, captchaCode, captchaHash, address);
    }

    /**
     * Registers the customer without an address (RegisterCustomerTask).
     */
    public void changePassword(CustomerInfo customerInfo, String captchaCode, String captchaHash) throws ApiException {
        register(customerInfo, captchaCode, captchaHash, null);
    }

    private LoginUserResponse register(CustomerInfo customerInfo, String captchaCode, String captchaHash,
                                       AddressInfo address) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("customerInfo", customerInfo);
        params.put("captchaCode", captchaCode);
        params.put("captchaHash", captchaHash);
        params.put("address", address);
        return RestClient.post(PATH_REGISTER, false, params, LoginUserResponse.class);
    }

    /**
     * Persists the pairing of a device id with a token.
     */
    public void register(String uuid, String token) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("token", token);
        RestClient.post(PATH_PAIR, true, params, GenericResponse.class);
    }

    /**
     * Sends the account activation message to the given user.
     */
    public void sendActivation(String userName) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        RestClient.post(PATH_SEND_ACTIVATION, false, params, GenericResponse.class);
    }

    /**
     * Sets the logged in customer's new password (ChangePasswordActivity).
     */
    public void confirmEmail(String newPassword) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("newPassword", newPassword);
        RestClient.post(PATH_PASSWORD, true, params, GenericResponse.class);
    }

    public GenericResponse resetPassword(String userName) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        return RestClient.post(PATH_RESET_PASSWORD, false, params, GenericResponse.class);
    }

    /**
     * Detaches this device's push token from the customer (on logout).
     */
    public GenericResponse updatePushToken() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        CustomerInfo customerInfo = getCustomerInfo();
        params.put("userName", customerInfo != null ? customerInfo.getUserName() : null);
        params.put("deviceToken", "");
        return RestClient.post(PATH_PUSH_TOKEN, true, params, GenericResponse.class);
    }

    // --------------------------------------------------------- customer data

    /**
     * Fetches the customer's details; the customer's notification channels are kept in the AppConfig, where the
     * notification channel list reads them.
     */
    public CustomerInfo fetchCustomerInfo() throws ApiException {
        CustomerInfo customerInfo = RestClient.get(PATH_INFO, true, GetCustomerInfoResponse.class).getCustomerInfo();
        AppConfig.getInstance().setChannelList(customerInfo.getNotificationChannelList());
        return customerInfo;
    }

    public void updateCustomer(CustomerInfo customerInfo) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("customerInfo", customerInfo);
        RestClient.post(PATH_UPDATE, true, params, GenericResponse.class);
    }

    public MandatoryDetailEnforcementResponse checkMandatoryDetails(CustomerInfo customerInfo) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("customerInfo", customerInfo);
        return RestClient.post(PATH_MANDATORY_DETAILS, true, params, MandatoryDetailEnforcementResponse.class);
    }

    /**
     * Fetches the customer's address book and keeps it in the session.
     */
    public List<AddressInfo> getAddresses() throws ApiException {
        List<AddressInfo> addresses = RestClient.get(PATH_ADDRESSES, true, GetAddressBookResponse.class).getAddresses();
        CustomerSession.getInstance().setAddresses(addresses);
        return addresses;
    }

    /**
     * Removes an address (by its address type) from the address book and from the session.
     */
    public void removeAddress(Long addressType) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("addressTypeId", addressType);
        RestClient.post(PATH_REMOVE_ADDRESS, true, params, GenericResponse.class);
        List<AddressInfo> addresses = CustomerSession.getInstance().getAddresses();
        if (addresses != null) {
            Iterator<AddressInfo> it = addresses.iterator();
            while (it.hasNext()) {
                if (addressType.equals(it.next().getAddressType())) {
                    it.remove();
                }
            }
        }
    }

    public GetCustomerRecentOrdersResponse getRecentOrders() throws ApiException {
        return RestClient.get(PATH_RECENT_ORDERS, true, GetCustomerRecentOrdersResponse.class);
    }

    public ConsentResultResponse getConsentResult() throws ApiException {
        return RestClient.get(PATH_CONSENT, true, ConsentResultResponse.class);
    }

    /**
     * Sends the customer's consent choices (UpdateConsentRunner).
     */
    public GenericResponse checkEmail(String consentList) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("consent", consentList);
        return RestClient.post(PATH_UPDATE_CONSENT, true, params, GenericResponse.class);
    }
}
