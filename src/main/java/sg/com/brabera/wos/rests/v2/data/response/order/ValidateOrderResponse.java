/*
 * Carries the result of validating an order on top of GenericResponse: the cart, a delivery item,
 * three kinds of condiment limits, promotions and notices, tax categories, totals as BigDecimal
 * and several flags. Like the other response beans, it only stores what the setters give it and
 * returns it from the getters; no total is summed here or checked against another. Two lists start
 * empty and the other object fields start null, so readers should check each field for null before
 * use.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.GroupCondimentLimit;
import sg.com.brabera.wos.rests.v2.data.business.IndividualCondimentLimit;
import sg.com.brabera.wos.rests.v2.data.business.MandatoryCondimentLimit;
import sg.com.brabera.wos.rests.v2.data.business.MenuVersions;
import sg.com.brabera.wos.rests.v2.data.business.OrderPromos;
import sg.com.brabera.wos.rests.v2.data.business.PromotionNotice;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class ValidateOrderResponse extends GenericResponse {

	private ShoppingCart cart;

	/**
	 * Has no access modifier, so classes in this package can read and write it directly, bypassing
	 * the setter.
	 */
	String couponCode;

	private ShoppingCartItem deliveryItem;

	private String estimatedDeliveryTime;

	private List<GroupCondimentLimit> groupCondimentLimits;

	private List<IndividualCondimentLimit> individualCondimentLimits;

	/**
	 * An int, so unlike the Boolean flags it can never be null; it reads 0 until
	 * setLargeOrderStatus changes it.
	 */
	private int largeOrderStatus = 0;

	/**
	 * Initialised to an empty list, as in CheckoutOrderResponse, so getLimitedPromotions returns
	 * an empty list rather than null on a fresh instance.
	 */
	private List<LimitedPromotion> limitedPromotions = new ArrayList<LimitedPromotion>();

	private List<MandatoryCondimentLimit> mandatoryCondimentLimits;

	private MenuVersions menuVersions;

	private List<OrderPromos> orderPromos;

	private List<PromotionNotice> promotionNotices;

	/**
	 * A Boolean wrapper with three states: null when never set, or true or false after
	 * setSlpMaxAmountExceeded. Unboxing a null into a boolean throws a NullPointerException.
	 */
	private Boolean slpMaxAmountExceeded;

	/**
	 * subTotal, totalOrder, totalRoundingAdjustment, totalTax and totalValue are stored
	 * independently. Nothing in this class keeps them consistent, so whoever fills them must.
	 */
	private BigDecimal subTotal;

	/**
	 * Starts empty so callers can iterate without a null check until setTaxCategories replaces it.
	 */
	private List<TaxCategories> taxCategories = new ArrayList<TaxCategories>();

	private BigDecimal totalOrder;

	private BigDecimal totalRoundingAdjustment;

	private BigDecimal totalTax;

	private BigDecimal totalValue;

	/**
	 * The same three-state Boolean as slpMaxAmountExceeded: null until set.
	 */
	private Boolean waiveMinOrder;

	public ValidateOrderResponse() {

	}

	public ShoppingCart getCart() {
		return cart;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public ShoppingCartItem getDeliveryItem() {
		return deliveryItem;
	}

	public String getEstimatedDeliveryTime() {
		return estimatedDeliveryTime;
	}

	public List<GroupCondimentLimit> getGroupCondimentLimits() {
		return groupCondimentLimits;
	}

	public List<IndividualCondimentLimit> getIndividualCondimentLimits() {
		return individualCondimentLimits;
	}

	public int getLargeOrderStatus() {
		return largeOrderStatus;
	}


	/**
	 * Returns the live list, so adding or removing entries changes this response.
	 */
	public List<LimitedPromotion> getLimitedPromotions() {
		return limitedPromotions;
	}

	public List<MandatoryCondimentLimit> getMandatoryCondimentLimits() {
		return mandatoryCondimentLimits;
	}

	public MenuVersions getMenuVersions() {
		return menuVersions;
	}

	public List<OrderPromos> getOrderPromos() {
		return orderPromos;
	}

	public List<PromotionNotice> getPromotionNotices() {
		return promotionNotices;
	}

	public Boolean getSlpMaxAmountExceeded() {
		return slpMaxAmountExceeded;
	}

	public BigDecimal getSubTotal() {
		return subTotal;
	}

	public List<TaxCategories> getTaxCategories() {
		return taxCategories;
	}

	public BigDecimal getTotalOrder() {
		return totalOrder;
	}

	public BigDecimal getTotalRoundingAdjustment() {
		return totalRoundingAdjustment;
	}

	public BigDecimal getTotalTax() {
		return totalTax;
	}

	public BigDecimal getTotalValue() {
		return totalValue;
	}

	/**
	 * The lowercase w after get still gives a bean property named waiveMinOrder. Because the type
	 * is the Boolean wrapper and not a primitive boolean, bean tools look for a get method here,
	 * not an is method.
	 */
	public Boolean getwaiveMinOrder() {
		return waiveMinOrder;
	}

	public void setCart(ShoppingCart cart) {
		this.cart = cart;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setDeliveryItem(ShoppingCartItem deliveryItem) {
		this.deliveryItem = deliveryItem;
	}

	public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
		this.estimatedDeliveryTime = estimatedDeliveryTime;
	}

	public void setGroupCondimentLimits(List<GroupCondimentLimit> groupCondimentLimits) {
		this.groupCondimentLimits = groupCondimentLimits;
	}

	public void setIndividualCondimentLimits(List<IndividualCondimentLimit> individualCondimentLimits) {
		this.individualCondimentLimits = individualCondimentLimits;
	}

	public void setLargeOrderStatus(int largeOrderStatus) {
		this.largeOrderStatus = largeOrderStatus;
	}


	public void setLimitedPromotions(List<LimitedPromotion> limitedPromotions) {
		this.limitedPromotions = limitedPromotions;
	}

	public void setMandatoryCondimentLimits(List<MandatoryCondimentLimit> mandatoryCondimentLimits) {
		this.mandatoryCondimentLimits = mandatoryCondimentLimits;
	}

	public void setMenuVersions(MenuVersions menuVersions) {
		this.menuVersions = menuVersions;
	}

	public void setOrderPromos(List<OrderPromos> orderPromos) {
		this.orderPromos = orderPromos;
	}

	public void setPromotionNotices(List<PromotionNotice> promotionNotices) {
		this.promotionNotices = promotionNotices;
	}

	public void setSlpMaxAmountExceeded(Boolean slpMaxAmountExceeded) {
		this.slpMaxAmountExceeded = slpMaxAmountExceeded;
	}

	public void setSubTotal(BigDecimal subTotal) {
		this.subTotal = subTotal;
	}

	/**
	 * Accepts null, which replaces the empty-list default and brings back the need for null
	 * checks.
	 */
	public void setTaxCategories(List<TaxCategories> taxCategories) {
		this.taxCategories = taxCategories;
	}

	public void setTotalOrder(BigDecimal totalOrder) {
		this.totalOrder = totalOrder;
	}

	public void setTotalRoundingAdjustment(BigDecimal totalRoundingAdjustment) {
		this.totalRoundingAdjustment = totalRoundingAdjustment;
	}

	public void setTotalTax(BigDecimal totalTax) {
		this.totalTax = totalTax;
	}

	public void setTotalValue(BigDecimal totalValue) {
		this.totalValue = totalValue;
	}

	public void setwaiveMinOrder(Boolean waiveMinOrder) {
		this.waiveMinOrder = waiveMinOrder;
	}
}
