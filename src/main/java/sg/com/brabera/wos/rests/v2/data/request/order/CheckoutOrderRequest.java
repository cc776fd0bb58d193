/*
 * Collects everything a checkout submits into one flat bean: cart and menu versions, store, order
 * type and day part, delivery time, coupons and promotions, invoice and notification details,
 * payment and tender data, captcha and OTP values, donation and platform. It has no logic; each
 * field has a plain getter and setter. Lists and nested objects are stored and returned by
 * reference, so a change the caller makes to one it passed in or got back shows up here. Boxed
 * numbers read as null when unset, and the two boolean flags read as false.
 */
package sg.com.brabera.wos.rests.v2.data.request.order;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.InvoiceInFormation;
import sg.com.brabera.wos.rests.v2.data.business.MenuVersions;
import sg.com.brabera.wos.rests.v2.data.business.OrderPromos;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;
import sg.com.brabera.wos.rests.v2.data.response.order.Donation;
import sg.com.brabera.wos.rests.v2.data.response.order.LimitedPromotion;

/**
 * Class that represents the request object to checkout the order
 */
public class CheckoutOrderRequest extends GenericRequest {

	/**
	 * The cart, menu versions, store, order type, day part, delivery time, coupon, limited
	 * promotions, card info and address fields are also on ValidateOrderRequest, with the same
	 * types, so values can be copied across one to one.
	 */
	private ShoppingCart shoppingCart;
	private MenuVersions menuVersions;
	private String storeId;
	private String customerIdentification;
	private String languageName;
	/**
	 * orderType and dayPart are boxed Integers, so null means the value was not supplied; no range
	 * is enforced here.
	 */
	private Integer orderType;
	private Integer dayPart;
	/**
	 * Kept as a raw string; nothing here parses it or checks its format.
	 */
	private String deliveryDateTime;
	private String couponCode;
	/**
	 * orderPromos is null until it is set, unlike limitedPromotions, which starts as an empty
	 * list.
	 */
	private List<OrderPromos> orderPromos;
	private String orderRemarks;
	/**
	 * The structured invoiceInFormation and the string invoiceInfo are separate fields; setting
	 * one leaves the other unchanged.
	 */
	private InvoiceInFormation invoiceInFormation;
	private String notificationEmail;
	private String notificationPhoneNumber;
	/**
	 * giftCertAmount is a whole-number Integer and tenderAmount a BigDecimal, so moving a value
	 * between them needs a conversion; discountCouponQty is a String, not a number.
	 */
	private Integer giftCertAmount;
	private String discountCouponQty;

	/**
	 * Starts as an empty ArrayList, so reading it before any set gives an empty list;
	 * setLimitedPromotions(null) replaces it with null.
	 */
	private List<LimitedPromotion> limitedPromotions = new ArrayList<LimitedPromotion>();

	/**
	 * appliedOfferIds has no default and reads as null until it is set.
	 */
	private List<Integer> appliedOfferIds;

	private String ccInfo;
	private String ccPrefix;
	private String captchaHash;
	private String captchaCode;

	/**
	 * Primitive boolean, so it is false when the request omits it.
	 */
	private boolean digitalInvoiceAsked;
	private String invoiceInfo;

	private String payType;

	private String paymentChannel;

	private String addressPointId;
	/**
	 * addressPointId is a String and addressTypeId a boxed Long, so a missing type reads as null,
	 * not 0.
	 */
	private Long addressTypeId;

	private Integer tenderTypeCode;
	/**
	 * BigDecimal keeps the tender amount exact, free of binary floating-point rounding.
	 */
	private BigDecimal tenderAmount;

	private String otpCode;

	private String maskedPan;
	private String creditCardType;

	/**
	 * Primitive boolean like digitalInvoiceAsked, so it defaults to false; its getter uses the get
	 * prefix rather than is.
	 */
	private boolean resetSaveMyCards;

	private Donation donation;
	private Integer platformId;

	private String token;

	public String getAddressPointId() {
		return addressPointId;
	}

	public Long getAddressTypeId() {
		return addressTypeId;
	}

	public List<Integer> getAppliedOfferIds() {
		return appliedOfferIds;
	}

	public String getCaptchaCode() {
		return captchaCode;
	}

	public String getCaptchaHash() {
		return captchaHash;
	}

	public String getCcInfo() {
		return ccInfo;
	}

	public String getCcPrefix() {
		return ccPrefix;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getCreditCardType() {
		return creditCardType;
	}

	public String getCustomerIdentification() {
		return customerIdentification;
	}

	public Integer getDayPart() {
		return dayPart;
	}

	public String getDeliveryDateTime() {
		return deliveryDateTime;
	}

	public String getDiscountCouponQty() {
		return discountCouponQty;
	}

	public Donation getDonation() {
		return donation;
	}

	public Integer getGiftCertAmount() {
		return giftCertAmount;
	}

	public InvoiceInFormation getInvoiceInFormation() {
		return invoiceInFormation;
	}

	public String getInvoiceInfo() {
		return invoiceInfo;
	}

	public String getLanguageName() {
		return languageName;
	}

	/**
	 * Returns the live list, not a copy, so adding to the returned list changes this request.
	 */
	public List<LimitedPromotion> getLimitedPromotions() {
		return limitedPromotions;
	}

	public String getMaskedPan() {
		return maskedPan;
	}

	public MenuVersions getMenuVersions() {
		return menuVersions;
	}

	public String getNotificationEmail() {
		return notificationEmail;
	}

	public String getNotificationPhoneNumber() {
		return notificationPhoneNumber;
	}

	public List<OrderPromos> getOrderPromos() {
		return orderPromos;
	}

	public String getOrderRemarks() {
		return orderRemarks;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public String getOtpCode() {
		return otpCode;
	}

	public String getPayType() {
		return payType;
	}

	public String getPaymentChannel() {
		return paymentChannel;
	}

	public Integer getPlatformId() {
		return platformId;
	}

	public boolean getResetSaveMyCards() {
		return resetSaveMyCards;
	}

	public ShoppingCart getShoppingCart() {
		return shoppingCart;
	}

	public String getStoreId() {
		return storeId;
	}

	public BigDecimal getTenderAmount() {
		return tenderAmount;
	}

	public Integer getTenderTypeCode() {
		return tenderTypeCode;
	}

	public String getToken() {
		return token;
	}

	public boolean isDigitalInvoiceAsked() {
		return digitalInvoiceAsked;
	}

	public void setAddressPointId(String addressPointId) {
		this.addressPointId = addressPointId;
	}

	public void setAddressTypeId(Long addressTypeId) {
		this.addressTypeId = addressTypeId;
	}

	public void setAppliedOfferIds(List<Integer> appliedOfferIds) {
		this.appliedOfferIds = appliedOfferIds;
	}

	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}

	public void setCaptchaHash(String captchaHash) {
		this.captchaHash = captchaHash;
	}

	public void setCcInfo(String ccInfo) {
		this.ccInfo = ccInfo;
	}

	public void setCcPrefix(String ccPrefix) {
		this.ccPrefix = ccPrefix;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCreditCardType(String creditCardType) {
		this.creditCardType = creditCardType;
	}

	public void setCustomerIdentification(String customerIdentification) {
		this.customerIdentification = customerIdentification;
	}

	public void setDayPart(Integer dayPart) {
		this.dayPart = dayPart;
	}

	public void setDeliveryDateTime(String deliveryDateTime) {
		this.deliveryDateTime = deliveryDateTime;
	}

	public void setDigitalInvoiceAsked(boolean digitalInvoiceAsked) {
		this.digitalInvoiceAsked = digitalInvoiceAsked;
	}

	public void setDiscountCouponQty(String discountCouponQty) {
		this.discountCouponQty = discountCouponQty;
	}

	public void setDonation(Donation donation) {
		this.donation = donation;
	}

	public void setGiftCertAmount(Integer giftCertAmount) {
		this.giftCertAmount = giftCertAmount;
	}

	public void setInvoiceInFormation(InvoiceInFormation invoiceInFormation) {
		this.invoiceInFormation = invoiceInFormation;
	}

	public void setInvoiceInfo(String invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list are seen here.
	 */
	public void setLimitedPromotions(List<LimitedPromotion> limitedPromotions) {
		this.limitedPromotions = limitedPromotions;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public void setMenuVersions(MenuVersions menuVersions) {
		this.menuVersions = menuVersions;
	}

	public void setNotificationEmail(String notificationEmail) {
		this.notificationEmail = notificationEmail;
	}

	public void setNotificationPhoneNumber(String notificationPhoneNumber) {
		this.notificationPhoneNumber = notificationPhoneNumber;
	}

	public void setOrderPromos(List<OrderPromos> orderPromos) {
		this.orderPromos = orderPromos;
	}

	public void setOrderRemarks(String orderRemarks) {
		this.orderRemarks = orderRemarks;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public void setOtpCode(String otpCode) {
		this.otpCode = otpCode;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPaymentChannel(String paymentChannel) {
		this.paymentChannel = paymentChannel;
	}

	public void setPlatformId(Integer platformId) {
		this.platformId = platformId;
	}

	public void setResetSaveMyCards(boolean resetSaveMyCards) {
		this.resetSaveMyCards = resetSaveMyCards;
	}

	public void setShoppingCart(ShoppingCart shoppingCart) {
		this.shoppingCart = shoppingCart;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setTenderAmount(BigDecimal tenderAmount) {
		this.tenderAmount = tenderAmount;
	}

	public void setTenderTypeCode(Integer tenderTypeCode) {
		this.tenderTypeCode = tenderTypeCode;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
