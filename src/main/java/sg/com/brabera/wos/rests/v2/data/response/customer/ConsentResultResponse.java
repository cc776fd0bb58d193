/*
 * Extends GenericResponse with a single nested ConsentInfo object, read from the JSON key
 * consentInfo.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class ConsentResultResponse extends GenericResponse{
	
	/**
	 * Stays null when the payload has no consentInfo key.
	 */
	@SerializedName("consentInfo")
	@Expose
	private ConsentInfo consentInfo;

	public ConsentInfo getConsentInfo() {
		return consentInfo;
	}

	public void setConsentInfo(ConsentInfo consentInfo) {
		this.consentInfo = consentInfo;
	}

}
