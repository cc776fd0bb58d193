package sg.com.brabera.wos.rests.v2.data.response.customer.address;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The GetAddressBookResponse class.
  */
public class GetAddressBookResponse extends GenericResponse {

	/**
	 * @return the addresses.
	 */
	public List<AddressInfo> getAddresses() {
		return addresses;
	}

	/**
	 * @return the defaultAddressKey.
	 */
	public Integer getDefaultAddressKey() {
		return defaultAddressKey;
	}

	/**
	 * @param addresses the addresses to set
	 */
	public void setAddresses(List<AddressInfo> addresses) {
		this.addresses = addresses;
	}

	/**
	 * @param defaultAddressKey the defaultAddressKey to set
	 */
	public void setDefaultAddressKey(Integer defaultAddressKey) {
		this.defaultAddressKey = defaultAddressKey;
	}

	private List<AddressInfo> addresses;
	private Integer defaultAddressKey;
}
