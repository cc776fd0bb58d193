/*
 * Fetches a customer token URL from CustomerService on a background thread for a customer, an
 * address and an integer type. The shorter constructor sets the verify code and hash to empty
 * strings, and the longer one takes them from captcha values. runInBackground copies the customer
 * info and clears content revisions on that copy only. It then passes the copy, address, type,
 * code and hash to getCustomerTokenUrl and returns the response as the task result. The Void
 * params given at execution are ignored.
 */
package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetCustomerTokenURLResponse;

public class CustomerTokenTask extends CallbackTask<Void, Void, GetCustomerTokenURLResponse> {
    private CustomerInfo customerInfo;
    private AddressInfo addressInfo;
    /**
     * Passed unchanged to getCustomerTokenUrl; no value is checked here.
     */
    private int type;

    /**
     * Verify code and hash go with every request; they stay empty strings unless the captcha
     * constructor is used.
     */
    private String verifyCode;
    private String verifyHash;

    public CustomerTokenTask(TaskCallback<GetCustomerTokenURLResponse> cb, CustomerInfo customerInfo,
                             AddressInfo addressInfo, int type)
    {
        super(cb);

        this.customerInfo = customerInfo;
        this.addressInfo = addressInfo;
        this.type = type;

        verifyCode = "";
        verifyHash = "";
    }

    /**
     * Builds a fresh CustomerInfo and sets each listed property from the source through its getter
     * and setter, so clearing content revisions on the copy leaves the caller's object as it was.
     * Properties not listed here do not reach the request. The source must be non-null, since it
     * is read without a check.
     */
    private CustomerInfo copyCustomerInfo(CustomerInfo customerInfo) {
        CustomerInfo copiedCustomerInfo = new CustomerInfo();

        copiedCustomerInfo.setUserName(customerInfo.getUserName());
        copiedCustomerInfo.setPassword(customerInfo.getPassword());
        copiedCustomerInfo.setTitle(customerInfo.getTitle());
        copiedCustomerInfo.setFirstName(customerInfo.getFirstName());
        copiedCustomerInfo.setLastName(customerInfo.getLastName());
        copiedCustomerInfo.setMiddleName(customerInfo.getMiddleName());
        copiedCustomerInfo.setNickName(customerInfo.getNickName());
        copiedCustomerInfo.setDefaultPhoneNumber(customerInfo.getDefaultPhoneNumber());
        copiedCustomerInfo.setEmailAddress(customerInfo.getEmailAddress());
        copiedCustomerInfo.setGender(customerInfo.getGender());
        copiedCustomerInfo.setEthnicity(customerInfo.getEthnicity());
        copiedCustomerInfo.setPreferredNotification(customerInfo.getPreferredNotification());
        copiedCustomerInfo.setReceivePromotions(customerInfo.getReceivePromotions());
        copiedCustomerInfo.setYearOfBirth(customerInfo.getYearOfBirth());
        copiedCustomerInfo.setMonthOfBirth(customerInfo.getMonthOfBirth());
        copiedCustomerInfo.setDayOfBirth(customerInfo.getDayOfBirth());
        copiedCustomerInfo.setUserCategory(customerInfo.getUserCategory());
        copiedCustomerInfo.setPreferredLanguage(customerInfo.getPreferredLanguage());
        copiedCustomerInfo.setTimeOfLastAuthentication(customerInfo.getTimeOfLastAuthentication());
        copiedCustomerInfo.setTouAcceptanceDate(customerInfo.getTouAcceptanceDate());
        copiedCustomerInfo.setTimeOfLastPasswordChange(customerInfo.getTimeOfLastPasswordChange());
        copiedCustomerInfo.setPrivacyInfo(customerInfo.getPrivacyInfo());
        copiedCustomerInfo.setNotificationChannelList(customerInfo.getNotificationChannelList());
        copiedCustomerInfo.setIsDefaultPhoneNumberVerified(customerInfo.getIsDefaultPhoneNumberVerified());
        copiedCustomerInfo.setIsEmailAddressVerified(customerInfo.getIsEmailAddressVerified());
        copiedCustomerInfo.setContentRevisions(customerInfo.getContentRevisions());
        copiedCustomerInfo.setIsGuest(customerInfo.getIsGuest());

        return copiedCustomerInfo;
    }

    @Override
    protected GetCustomerTokenURLResponse runInBackground(Void... params) throws Exception {
        final CustomerInfo copiedCustomerInfo = copyCustomerInfo(customerInfo);
        // Content revisions are dropped from the outgoing customer data; doing this on the copy
        // keeps them on the customerInfo field.
        copiedCustomerInfo.setContentRevisions(null);

        return CustomerService.
                getCustomerTokenUrl(copiedCustomerInfo, addressInfo, type, verifyCode, verifyHash);
    }

    /**
     * Same as the first constructor, except the captcha code and hash become the verify code and
     * hash.
     */
    public CustomerTokenTask(TaskCallback<GetCustomerTokenURLResponse> cb, CustomerInfo customerInfo,
                             AddressInfo addressInfo, int type, String captchaCode,
                             String captchaHash)
    {
        super(cb);

        this.customerInfo = customerInfo;
        this.addressInfo = addressInfo;
        this.type = type;

        verifyCode = captchaCode;
        verifyHash = captchaHash;
    }
}
