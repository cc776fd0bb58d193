/*
 * Response data with one boolean flag read through getIsMandatoryFieldsMissing; as a primitive it
 * defaults to false, so an unset response reports no missing fields.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class MandatoryDetailEnforcementResponse extends GenericResponse {
	
	private boolean isMandatoryFieldsMissing;

	public boolean getIsMandatoryFieldsMissing() {
		return isMandatoryFieldsMissing;
	}

	public void setIsMandatoryFieldsMissing(boolean isMandatoryFieldsMissing) {
		this.isMandatoryFieldsMissing = isMandatoryFieldsMissing;
	}

}
