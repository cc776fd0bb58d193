package sg.com.brabera.wos.rests.v2.data.request.customer.address;

import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;

/**
 * Class that represents the request object of add/update address
 */
public class AddUpdateAddressRequest extends GenericRequest {

	/**
	 * Address to add or update; null until set, and the getter returns the stored instance itself.
	 */
	private AddressInfo address;

	public AddressInfo getAddress() {
		return address;
	}

	public void setAddress(AddressInfo address) {
		this.address = address;
	}

}
