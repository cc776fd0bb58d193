/*
 * Holds the identifiers for a password reset (user name, email, contact number and an optional
 * channelId) plus a captcha code and digest, on top of the inherited client metadata. Every value
 * is stored as given, without checks.
 */
package sg.com.brabera.wos.rests.v2.data.request.customer;

import com.fasterxml.jackson.annotation.JsonInclude;

import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;

/**
 * Class that represents the request object of resetting the password
 */
public class ResetPasswordRequest extends GenericRequest {

	private String userName;

	private String email;

	private String contactNo;

	/**
	 * When Jackson serializes this object, channelId is left out of the JSON whenever it is null;
	 * the annotation covers this one field only.
	 */
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	private Integer channelId;

	private String captchaCode;
	private String captchaDigest;

	public String getCaptchaCode() {
		return captchaCode;
	}

	public String getCaptchaDigest() {
		return captchaDigest;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public String getContactNo() {
		return contactNo;
	}

	public String getEmail() {
		return email;
	}

	public String getUserName() {
		return userName;
	}

	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}

	public void setCaptchaDigest(String captchaDigest) {
		this.captchaDigest = captchaDigest;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Assigns channelId; passing null leaves the field out of serialized output because of the
	 * annotation on it.
	 */
	public void setId(Integer channelId) {
		this.channelId = channelId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
