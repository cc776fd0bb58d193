/*
 * Response wrapping a single CustomerInfo object with the return code inherited from
 * GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetCustomerInfoResponse extends GenericResponse {

	/**
	 * Null until setCustomerInfo runs, and held by reference.
	 */
	private CustomerInfo customerInfo;

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}
}
