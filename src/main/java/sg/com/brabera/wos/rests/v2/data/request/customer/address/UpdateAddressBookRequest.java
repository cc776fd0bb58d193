/*
 * Carries a customer's whole list of addresses and the key of the default one, plus inherited
 * client metadata.
 */
package sg.com.brabera.wos.rests.v2.data.request.customer.address;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;

/**
 * Class that represents the request object of update address book for a customer.
 */
public class UpdateAddressBookRequest extends GenericRequest {

	private List<AddressInfo> addresses;
	/**
	 * A primitive int, so an unset key reads as 0, not null, while addresses stays null until it
	 * is set.
	 */
	private int defaultAddressKey;

	public List<AddressInfo> getAddresses() {
		return addresses;
	}

	public int getDefaultAddressKey() {
		return defaultAddressKey;
	}

	public void setAddresses(List<AddressInfo> addresses) {
		this.addresses = addresses;
	}

	public void setDefaultAddressKey(int defaultAddressKey) {
		this.defaultAddressKey = defaultAddressKey;
	}

}
