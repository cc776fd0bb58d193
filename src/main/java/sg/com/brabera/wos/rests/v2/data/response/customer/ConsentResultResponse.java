package sg.com.brabera.wos.rests.v2.data.response.customer;

import d.c.c.v.a;
import d.c.c.v.c_2;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class ConsentResultResponse extends GenericResponse{
	
	@c_2("consentInfo")
	@a
	private ConsentInfo consentInfo;

	public ConsentInfo getConsentInfo() {
		return consentInfo;
	}

	public void setConsentInfo(ConsentInfo consentInfo) {
		this.consentInfo = consentInfo;
	}

}
