/*
 * Extends the checkout response with payment-authentication values: an amount as BigDecimal, plus
 * strings for the buyer, callback, date, encrypted data, goods and merchant identifiers. Every
 * field here starts null and is filled only by its setter, so reading one before it is set yields
 * null.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import java.math.BigDecimal;

/**
 * Inherits every checkout field, so one instance carries order totals, payment method and limited
 * promotions alongside these values.
 */
public class AuthenticationDetailResponse extends CheckoutOrderResponse{
	
	/**
	 * Named with a capital A, unlike the other fields. setAmt can assign it without this. because
	 * the parameter differs in case. A serializer that reads field names rather than getters would
	 * emit the capitalised name.
	 */
	private BigDecimal Amt;

	private String buyerName;
	
	private String buyerTel;
	
	private String callBackUrl;
	
	private String ediDate;
	
	private String encryptData;
	
	private String goodsName;
	
	private String merchantID;
	
	private String merchantKey;
	
	private String mid;
	
	private String moId;

	public AuthenticationDetailResponse () {
		
		
	}

	public BigDecimal getAmt() {
		return Amt;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getBuyerTel() {
		return buyerTel;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public String getEdiDate() {
		return ediDate;
	}

	public String getEncryptData() {
		return encryptData;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public String getMerchantKey() {
		return merchantKey;
	}

	public String getMid() {
		return mid;
	}

	public String getMoId() {
		return moId;
	}

	public void setAmt(BigDecimal amt) {
		Amt = amt;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public void setBuyerTel(String buyerTel) {
		this.buyerTel = buyerTel;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public void setEdiDate(String ediDate) {
		this.ediDate = ediDate;
	}

	public void setEncryptData(String encryptData) {
		this.encryptData = encryptData;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public void setMerchantKey(String merchantKey) {
		this.merchantKey = merchantKey;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setMoId(String moId) {
		this.moId = moId;
	}

}
