/*
 * Keeps the signed-in customer's ordering state (profile, order and customer type, saved
 * addresses, time zone, session token) in one process-wide instance reached through getInstance.
 * Callers fill it through plain setters and read it back through getters. reset zeroes the stored
 * last order time preference and swaps in an empty instance, so references taken earlier still
 * point at the old state. generateSessionToken reads customerInfo, so setCustomerInfo has to run
 * first or the token ends up null.
 */
package sg.com.brabera.mcdonalds.cache;

import java.security.SecureRandom;
import java.util.List;
import java.util.TimeZone;

import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;

public class CustomerSession {
    /**
     * Not final, because reset replaces it.
     */
    static CustomerSession instance = new CustomerSession();

    public static CustomerSession getInstance() {
        return instance;
    }

    /**
     * The preference is written before the swap, so the stored last order time is 0 once the new
     * empty session is visible.
     */
    public static CustomerSession reset() {
        PrefsHelper.saveLongPref(PrefsHelper.SettingKey.last_order_time, 0L);
        instance = new CustomerSession();
        return instance;
    }

    private CustomerInfo customerInfo;
    private String orderType;
    private List<AddressInfo> addresses;
    private AddressInfo deliveryAddress;
    private AddressInfo pickupAddress;
    private String sessionToken;
    private TimeZone timeZone;
    private AddressInfo billingAddress;
    private String customerType;
    private AddressInfo currentAddress;

    /**
     * Builds the token from 16 random bytes, written as 32 lowercase hex characters.
     */
    public void generateSessionToken() {
        if (customerInfo != null) {
            byte[] digestToken = new byte[16];
            new SecureRandom().nextBytes(digestToken);
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i < digestToken.length; i++) {
                // & binds tighter than |, so the byte is masked to 0..255 and then 0x100 is added,
                // which always gives three hex digits; substring(1,3) keeps the last two with any
                // leading zero, e.g. byte 0x0A gives 0x10A, "10a", "0a".
                hexString.append(Integer.toHexString(0xFF & digestToken[i] | 0x100).substring(1,3));
            }
            sessionToken = hexString.toString();
        } else {
            // Without a customer there is no token, rather than one left over from an earlier
            // customer.
            sessionToken = null;
        }
    }

    public List<AddressInfo> getAddresses() {
        return addresses;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public AddressInfo getDeliveryAddress() {
      return deliveryAddress;
    }

    public AddressInfo getCurrentAddress() {
    return currentAddress;
  }

    public String getCustomerType() {
        return customerType;
    }

    public String getOrderType() {
        return orderType;
    }

    public AddressInfo getBillingAddress() {
      return billingAddress;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public AddressInfo getPickupAddress() {
        return pickupAddress;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setAddresses(List<AddressInfo> addresses) {
        this.addresses = addresses;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setDeliveryAddress(AddressInfo deliveryAddress) {
    this.deliveryAddress = deliveryAddress;
  }

    public void setCurrentAddress(AddressInfo currentAddress) {
        this.currentAddress = currentAddress;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setBillingAddress(AddressInfo billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setPickupAddress(AddressInfo pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}
