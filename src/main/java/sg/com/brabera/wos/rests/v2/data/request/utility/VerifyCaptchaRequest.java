/*
 * Holds a captcha code and a hash code as request data, through plain getters and setters that
 * store values unchecked and start as null.
 */
package sg.com.brabera.wos.rests.v2.data.request.utility;

import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;

public class VerifyCaptchaRequest extends GenericRequest {
	private String captchaCode;
	private String hashCode;
	public String getCaptchaCode() {
		return captchaCode;
	}
	public String getHashCode() {
		return hashCode;
	}
	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}
	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}
	
	
}
