/*
 * Plain holder for a login step's emailAddress, mfaToken and otp, all stored as strings exactly as
 * given, with no checks.
 */
package sg.com.brabera.wos.rests.v2.data.request.customer;

/**
 * Class that represents the request object of the Login MFA
 */
public class LoginMFARequest {

	/**
	 * This class does not extend GenericRequest, so it carries no client metadata.
	 */
	private String emailAddress;
	private String mfaToken;
	private String otp;

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getMfaToken() {
		return mfaToken;
	}

	public String getOtp() {
		return otp;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setMfaToken(String mfaToken) {
		this.mfaToken = mfaToken;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}
}
