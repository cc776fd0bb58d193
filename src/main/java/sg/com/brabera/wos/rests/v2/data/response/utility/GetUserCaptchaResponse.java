/*
 * Response carrying a captcha digest string and a captcha image string plus the inherited return
 * code; the two fields are set independently.
 */
package sg.com.brabera.wos.rests.v2.data.response.utility;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetUserCaptchaResponse extends GenericResponse {
	/**
	 * Null until setCaptchaDigest runs; no check ties it to the image.
	 */
	private String captchaDigest;

	/**
	 * Base64 encoded captcha image
	 */
	private String captchaImage;
	public String getCaptchaDigest() {
		return captchaDigest;
	}
	public String getCaptchaImage() {
		return captchaImage;
	}
	public void setCaptchaDigest(String captchaDigest) {
		this.captchaDigest = captchaDigest;
	}
	public void setCaptchaImage(String captchaImage) {
		this.captchaImage = captchaImage;
	}
}
