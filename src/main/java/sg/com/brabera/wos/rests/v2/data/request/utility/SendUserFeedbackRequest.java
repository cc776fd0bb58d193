/*
 * Carries a user feedback submission as plain request data: a feedback type, an email subject and
 * message, the sender's contact details, and a captcha code with its hash. Each field has a
 * matching getter and setter with no checks, so every value stays null until set and any string,
 * including an empty one, is accepted.
 */
package sg.com.brabera.wos.rests.v2.data.request.utility;

import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;

public class SendUserFeedbackRequest extends GenericRequest {
	private String feedbackType;
	private String emailSubject;
	private String emailMessage;
	private String senderName;
	private String senderPhoneNumber;
	private String senderPostalAddress;
	private String senderEmail;
	/**
	 * The captcha code and captchaHash are kept side by side, but this class neither compares them
	 * nor checks either for null; both are held exactly as set.
	 */
	private String captchaCode;
	private String captchaHash;
	public String getCaptchaCode() {
		return captchaCode;
	}
	public String getCaptchaHash() {
		return captchaHash;
	}
	public String getEmailMessage() {
		return emailMessage;
	}
	public String getEmailSubject() {
		return emailSubject;
	}
	public String getFeedbackType() {
		return feedbackType;
	}
	public String getSenderEmail() {
		return senderEmail;
	}
	public String getSenderName() {
		return senderName;
	}
	public String getSenderPhoneNumber() {
		return senderPhoneNumber;
	}
	public String getSenderPostalAddress() {
		return senderPostalAddress;
	}
	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}
	public void setCaptchaHash(String captchaHash) {
		this.captchaHash = captchaHash;
	}
	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}
	public void setFeedbackType(String feedbackType) {
		this.feedbackType = feedbackType;
	}
	public void setSenderEmail(String senderEmail) {
		this.senderEmail = senderEmail;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public void setSenderPhoneNumber(String senderPhoneNumber) {
		this.senderPhoneNumber = senderPhoneNumber;
	}
	public void setSenderPostalAddress(String senderPostalAddress) {
		this.senderPostalAddress = senderPostalAddress;
	}
	
	
}
