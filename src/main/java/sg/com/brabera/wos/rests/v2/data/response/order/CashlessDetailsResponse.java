/*
 * Wraps a single CashlessDetails object in a GenericResponse; the field stays null until
 * setCashlessDetails is called.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import sg.com.brabera.wos.rests.v2.data.business.CashlessDetails;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class CashlessDetailsResponse extends GenericResponse {

	/** The cashless details. */
	private CashlessDetails cashlessDetails;

	/**
	 * Instantiates a new cashless details response.
	 */
	public CashlessDetailsResponse() {

	}

	/**
	 * Returns the held object itself, not a copy.
	 */
	public CashlessDetails getCashlessDetails() {
		return cashlessDetails;
	}

	public void setCashlessDetails(CashlessDetails cashlessDetails) {
		this.cashlessDetails = cashlessDetails;
	}

}
