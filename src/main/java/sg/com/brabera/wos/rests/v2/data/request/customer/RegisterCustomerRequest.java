/*
 * Carries a new customer's registration data: customer details, a password, one address and a
 * captcha code with its hash, plus the client metadata inherited from GenericRequest. Each value
 * is stored and returned exactly as given, and nothing here checks that any field is present or
 * well formed.
 */
package sg.com.brabera.wos.rests.v2.data.request.customer;

import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;

/**
 * Class that represents the request object of registering a customer
 */
public class RegisterCustomerRequest extends GenericRequest {

	private CustomerInfo customerInfo;

	private String password;

	/**
	 * A single AddressInfo, whereas UpdateAddressBookRequest takes a whole list of them.
	 */
	private AddressInfo address;

	/**
	 * captchaCode and captchaHash are stored independently; nothing here compares one with the
	 * other.
	 */
	private String captchaCode;

	private String captchaHash;

	public AddressInfo getAddress() {
		return address;
	}

	public String getCaptchaCode() {
		return captchaCode;
	}

	public String getCaptchaHash() {
		return captchaHash;
	}

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public String getPassword() {
		return password;
	}

	public void setAddress(AddressInfo address) {
		this.address = address;
	}

	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}

	public void setCaptchaHash(String captchaHash) {
		this.captchaHash = captchaHash;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
