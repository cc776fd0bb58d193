package sg.com.brabera.wos.rests.v2.data.response.customer.address;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The AddUpdateAddressResponse class.
  */
public class AddUpdateAddressResponse extends GenericResponse {

	/**
	 * @return the addressTypeId.
	 */
	public Long getAddressTypeId() {
		return addressTypeId;
	}

	/**
	 * @param addressTypeId the addressTypeId to set
	 */
	public void setAddressTypeId(Long addressTypeId) {
		this.addressTypeId = addressTypeId;
	}
	
	private Long addressTypeId;
}
