/*
 * Holds one saved or one-off payment card entry: card type, masked number, token, expiry month and
 * year, owner name, and the order, store and tender amount tied to a card payment. It is a plain
 * bean with no logic. Every value is stored and returned exactly as passed.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.math.BigDecimal;

public class CustomerTokenInfo {

	private String cardType;
	private String maskedPan;
	private String customerToken;
    /**
     * Expiry month and year are kept as strings, so leading zeros survive and no date check is
     * made here.
     */
    private String cardExpiryMonth;
    private String cardExpiryYear;
    /**
     * The primitive boolean flags default to false, and their getters can never return null.
     */
    private boolean cardDefault;
	/**
	 * The only boxed number besides the amount, so it stays null until setPlatformId is called.
	 */
	private Integer platformId;
	private boolean saveCard = false;
	private boolean oneTimePayment = false;
	private String cardOwnerName;
	private String cardOrderNumber;
	private String cardStoreNumber;
	/**
	 * Held as BigDecimal so the amount keeps its exact decimal scale; it stays null until set.
	 */
	private BigDecimal cardTenderAmount;
	private String cashlessResponseParameters;
	
	/**
	 * These four accessors use a lowercase letter after get and set, so callers must spell them
	 * exactly this way; they do not follow the camel-case pattern of the other accessors.
	 */
	public String getcardOrderNumber() {
		return cardOrderNumber;
	}
	public String getcardStoreNumber() {
		return cardStoreNumber;
	}
	public BigDecimal getcardTenderAmount() {
		return cardTenderAmount;
	}
	public String getcashlessResponseParameters() {
		return cashlessResponseParameters;
	}
	public boolean getCardDefault() {
		return cardDefault;
	}
	public String getCardExpiryMonth() {
		return cardExpiryMonth;
	}
	public String getCardExpiryYear() {
		return cardExpiryYear;
	}
	public String getCardOwnerName() {
		return cardOwnerName;
	}
	public String getCardType() {
		return cardType;
	}
	public String getCustomerToken() {
		return customerToken;
	}
	public String getMaskedPan() {
		return maskedPan;
	}
	public boolean getOneTimePayment() {
		return oneTimePayment;
	}
	public Integer getPlatformId() {
		return platformId;
	}
	public boolean getSaveCard() {
		return saveCard;
	}
	public void setcardOrderNumber(String orderNo) {
		this.cardOrderNumber = orderNo;
	}
	public void setcardStoreNumber(String storeNo) {
		this.cardStoreNumber = storeNo;
	}
	public void setcardTenderAmount(BigDecimal tenderAmount) {
		this.cardTenderAmount = tenderAmount;
	}
	/**
	 * Stores the parameters as one opaque string that this class neither parses nor splits.
	 */
	public void setcashlessResponseParameters(String parameters) {
		this.cashlessResponseParameters = parameters;
	}
	public void setCardDefault(boolean cardDefault) {
		this.cardDefault = cardDefault;
	}
	public void setCardExpiryMonth(String cardExpiryMonth) {
		this.cardExpiryMonth = cardExpiryMonth;
	}
	public void setCardExpiryYear(String cardExpiryYear) {
		this.cardExpiryYear = cardExpiryYear;
	}
	public void setCardOwnerName(String name) {
		cardOwnerName = name;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public void setCustomerToken(String customerToken) {
		this.customerToken = customerToken;
	}
	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}
	public void setOneTimePayment(boolean oneTimePayment) {
		this.oneTimePayment = oneTimePayment;
	}
	public void setPlatformId(Integer platformId) {
		this.platformId = platformId;
	}
	public void setSaveCard(boolean saveCard) {
		this.saveCard = saveCard;
	}
}
