/*
 * Holds the outcome of a checkout on top of GenericResponse: order number, totals and tax as
 * BigDecimal, payment method, URL and parameters, donation, menu versions and limited promotions.
 * The setters store values as given and the getters return them unchanged, so no field is computed
 * or checked here. AuthenticationDetailResponse extends this class, so a change to these fields
 * reaches that type as well.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.MenuVersions;
import sg.com.brabera.wos.rests.v2.data.business.OrderPaymentInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class CheckoutOrderResponse extends GenericResponse{

	private String couponLinkedPaymentType;
	
	private String deliveryProviderId;
	
	private Donation donation;
	
	private String estimatedDeliveryTime;
	
	private MenuVersions menuVersions;
	
	private String orderNumber;
	
	private OrderPaymentInfo orderPaymentInfo;
	
	private String payMethod;
	
	private String payParameters;
	
	private String payURL;
	
	/**
	 * Kept as BigDecimal so money amounts keep an exact decimal scale; for example, 10.50 stays
	 * 10.50 rather than becoming a binary approximation.
	 */
	private BigDecimal totalOrder;
	
	private BigDecimal totalTax;
	
	/**
	 * Starts as an empty ArrayList so a fresh response reports no limited promotions rather than
	 * null. setLimitedPromotions can still replace it with null or with a list the caller keeps a
	 * reference to.
	 */
	private List<LimitedPromotion> limitedPromotions = new ArrayList<LimitedPromotion>();

	/**
	 * Leaves every field except limitedPromotions null, so the object can be created empty and
	 * filled through setters.
	 */
	public CheckoutOrderResponse(){
		
	}
	
	public String getCouponLinkedPaymentType() {
		return couponLinkedPaymentType;
	}

	public String getDeliveryProviderId() {
		return deliveryProviderId;
	}

	public Donation getDonation() {
		return donation;
	}

	public String getEstimatedDeliveryTime() {
		return estimatedDeliveryTime;
	}

	/**
	 * Returns the live list, so adding to or removing from it changes this response.
	 */
	public List<LimitedPromotion> getLimitedPromotions() {
		return limitedPromotions;
	}

	public MenuVersions getMenuVersions() {
		return menuVersions;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public OrderPaymentInfo getOrderPaymentInfo() {
		return orderPaymentInfo;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getPayParameters() {
		return payParameters;
	}

	public String getPayURL() {
		return payURL;
	}

	public BigDecimal getTotalOrder() {
		return totalOrder;
	}

	public BigDecimal getTotalTax() {
		return totalTax;
	}

	public void setCouponLinkedPaymentType(String couponLinkedPaymentType) {
		this.couponLinkedPaymentType = couponLinkedPaymentType;
	}

	public void setDeliveryProviderId(String deliveryProviderId) {
		this.deliveryProviderId = deliveryProviderId;
	}

	public void setDonation(Donation donation) {
		this.donation = donation;
	}

	public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
		this.estimatedDeliveryTime = estimatedDeliveryTime;
	}

	public void setLimitedPromotions(List<LimitedPromotion> limitedPromotions) {
		this.limitedPromotions = limitedPromotions;
	}

	public void setMenuVersions(MenuVersions menuVersions) {
		this.menuVersions = menuVersions;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderPaymentInfo(OrderPaymentInfo orderPaymentInfo) {
		this.orderPaymentInfo = orderPaymentInfo;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setPayParameters(String payParameters) {
		this.payParameters = payParameters;
	}

	public void setPayURL(String payURL) {
		this.payURL = payURL;
	}

	public void setTotalOrder(BigDecimal totalOrder) {
		this.totalOrder = totalOrder;
	}

	public void setTotalTax(BigDecimal totalTax) {
		this.totalTax = totalTax;
	}

	
}
