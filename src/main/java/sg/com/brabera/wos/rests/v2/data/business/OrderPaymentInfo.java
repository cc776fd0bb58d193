package sg.com.brabera.wos.rests.v2.data.business;

import java.io.Serializable;

/**
 * Represent details of order payment
 *
 */
public class OrderPaymentInfo implements Serializable {
	private String approvalCode;
	private String callbackUri;
	private String cardToken;
	private String cardType;
	private String ccNumPrefix;
	private String contactNo;
	private String maskedPan;
	private String merchTxnRef;
	private int numOfTries;
	private String optNo;
	private String partnerOrderId;
	private String payType;
	private String paymentRedirectUrl;
	private int redDotPaymentChannel;
	private Boolean silentOrderPost;
	private String timestamp;
	private String txnResponseCode;

	/**
	 * @return the approvalCode
	 */
	public String getApprovalCode() {
		return approvalCode;
	}

	/**
	 * @return the callbackUri
	 */
	public String getCallbackUri() {
		return callbackUri;
	}

	/**
	 * @return the cardToken
	 */
	public String getCardToken() {
		return cardToken;
	}

	/**
	 * @return the cardType
	 */
	public String getCardType() {
		return cardType;
	}

	/**
	 * @return the ccNumPrefix
	 */
	public String getCcNumPrefix() {
		return ccNumPrefix;
	}

	/**
	 * @return the contactNo
	 */
	public String getContactNo() {
		return contactNo;
	}

	/**
	 * @return the maskedPan
	 */
	public String getMaskedPan() {
		return maskedPan;
	}

	/**
	 * @return the merchTxnRef
	 */
	public String getMerchTxnRef() {
		return merchTxnRef;
	}

	/**
	 * @return the numOfTries
	 */
	public int getNumOfTries() {
		return numOfTries;
	}

	/**
	 * @return the optNo
	 */
	public String getOptNo() {
		return optNo;
	}

	/**
	 * @return the partnerOrderId
	 */
	public String getPartnerOrderId() {
		return partnerOrderId;
	}

	/**
	 * @return the payType
	 */
	public String getPayType() {
		return payType;
	}

	/**
	 * @return the paymentRedirectUrl
	 */
	public String getPaymentRedirectUrl() {
		return paymentRedirectUrl;
	}

	/**
	 * @return the redDotPaymentChannel
	 */
	public int getRedDotPaymentChannel() {
		return redDotPaymentChannel;
	}

	/**
	 * @return the silentOrderPost
	 */
	public Boolean getSilentOrderPost() {
		return silentOrderPost;
	}

	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @return the txnResponseCode
	 */
	public String getTxnResponseCode() {
		return txnResponseCode;
	}

	/**
	 * @param approvalCode the approvalCode to set
	 */
	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	/**
	 * @param callbackUri the callbackUri to set
	 */
	public void setCallbackUri(String callbackUri) {
		this.callbackUri = callbackUri;
	}

	/**
	 * @param cardToken the cardToken to set
	 */
	public void setCardToken(String cardToken) {
		this.cardToken = cardToken;
	}

	/**
	 * @param cardType the cardType to set
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * @param ccNumPrefix the ccNumPrefix to set
	 */
	public void setCcNumPrefix(String ccNumPrefix) {
		this.ccNumPrefix = ccNumPrefix;
	}

	/**
	 * @param contactNo the contactNo to set
	 */
	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	/**
	 * @param maskedPan the maskedPan to set
	 */
	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	/**
	 * @param merchTxnRef the merchTxnRef to set
	 */
	public void setMerchTxnRef(String merchTxnRef) {
		this.merchTxnRef = merchTxnRef;
	}

	/**
	 * @param numOfTries the numOfTries to set
	 */
	public void setNumOfTries(int numOfTries) {
		this.numOfTries = numOfTries;
	}

	/**
	 * @param optNo the optNo to set
	 */
	public void setOptNo(String optNo) {
		this.optNo = optNo;
	}

	/**
	 * @param partnerOrderId the partnerOrderId to set
	 */
	public void setPartnerOrderId(String partnerOrderId) {
		this.partnerOrderId = partnerOrderId;
	}

	/**
	 * @param payType the payType to set
	 */
	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * @param paymentRedirectUrl the paymentRedirectUrl to set
	 */
	public void setPaymentRedirectUrl(String paymentRedirectUrl) {
		this.paymentRedirectUrl = paymentRedirectUrl;
	}

	/**
	 * @param redDotPaymentChannel the redDotPaymentChannel to set
	 */
	public void setRedDotPaymentChannel(int redDotPaymentChannel) {
		this.redDotPaymentChannel = redDotPaymentChannel;
	}

	/**
	 * @param silentOrderPost the silentOrderPost to set
	 */
	public void setSilentOrderPost(Boolean silentOrderPost) {
		this.silentOrderPost = silentOrderPost;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @param txnResponseCode the txnResponseCode to set
	 */
	public void setTxnResponseCode(String txnResponseCode) {
		this.txnResponseCode = txnResponseCode;
	}

}
