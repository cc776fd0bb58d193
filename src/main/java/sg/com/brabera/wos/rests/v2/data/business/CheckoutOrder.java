/*
 * Holds the result of a checkout as a mutable bean that declares Serializable: order number,
 * payment details and method, coupon quantity, return code, donation, limited promotions, delivery
 * provider, tax and order totals, and estimated delivery time. Every field is read and written
 * through plain accessors with no validation or derived values.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.wos.rests.v2.data.response.order.Donation;
import sg.com.brabera.wos.rests.v2.data.response.order.LimitedPromotion;

public class CheckoutOrder implements Serializable
{
	private String orderNumber;
	private OrderPaymentInfo orderPaymentInfo;
	/**
	 * Kept as a String, not a number, so callers must parse it themselves.
	 */
	private String discountCouponQty;
	/**
	 * Defaults to 0 until setReturnCode is called.
	 */
	private int returnCode;
	private Donation donation;
	/**
	 * Starts as an empty ArrayList, so getLimitedPromotions returns a non-null list unless
	 * setLimitedPromotions was given null.
	 */
	private List<LimitedPromotion> limitedPromotions = new ArrayList<LimitedPromotion>();
	private String payMethod;
	private String payParameters;
	private String payURL;
	private String deliveryProviderId;
	/**
	 * BigDecimal keeps amounts exact; both totals stay null until set, and neither is computed
	 * from the other here.
	 */
	private BigDecimal totalTax;
	private BigDecimal totalOrder;
	private String estimatedDeliveryTime;

	public String getDeliveryProviderId() {
		return deliveryProviderId;
	}
	public String getDiscountCouponQty()
	{
		return discountCouponQty;
	}
	public Donation getDonation()
	{
		return donation;
	}
	public String getEstimatedDeliveryTime() {
		return estimatedDeliveryTime;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller adding or removing entries changes
	 * this order's promotions.
	 */
	public List<LimitedPromotion> getLimitedPromotions()
	{
		return limitedPromotions;
	}
	public String getOrderNumber()
	{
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
	public int getReturnCode()
	{
		return returnCode;
	}
	public BigDecimal getTotalOrder() {
		return totalOrder;
	}
	public BigDecimal getTotalTax() {
		return totalTax;
	}
	public void setDeliveryProviderId(String deliveryProviderId) {
		this.deliveryProviderId = deliveryProviderId;
	}
	public void setDiscountCouponQty(String discountCouponQty)
	{
		this.discountCouponQty = discountCouponQty;
	}
	public void setDonation(Donation donation) {
		this.donation = donation;
	}
	public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
		this.estimatedDeliveryTime = estimatedDeliveryTime;
	}
	/**
	 * Stores the given reference directly; null is accepted and replaces the initial empty list.
	 */
	public void setLimitedPromotions(List<LimitedPromotion> limitedPromotions)
	{
		this.limitedPromotions = limitedPromotions;
	}
	public void setOrderNumber(String orderNumber)
	{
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
	public void setReturnCode(int returnCode)
	{
		this.returnCode = returnCode;
	}
	public void setTotalOrder(BigDecimal totalOrder) {
		this.totalOrder = totalOrder;
	}
	public void setTotalTax(BigDecimal totalTax) {
		this.totalTax = totalTax;
	}
}
