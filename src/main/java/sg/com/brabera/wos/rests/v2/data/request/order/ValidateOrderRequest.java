/*
 * Carries the order data sent for validation: cart, menu versions, store, order type, day part,
 * delivery time, coupon, card info and address identifiers, plus the inherited client metadata.
 * Its fields are a subset of CheckoutOrderRequest's with the same types, plus a validateLimitPromo
 * flag that the checkout request lacks. Values are stored as given, and lists and nested objects
 * are kept by reference.
 */
package sg.com.brabera.wos.rests.v2.data.request.order;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.MenuVersions;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;
import sg.com.brabera.wos.rests.v2.data.response.order.LimitedPromotion;

/**
 * Class that represents the request object to validate the order
 */
public class ValidateOrderRequest extends GenericRequest {

	private ShoppingCart shoppingCart;
	private MenuVersions menuVersions;
	private String storeId;
	/**
	 * Boxed Integers, so an omitted orderType or dayPart reads as null rather than 0.
	 */
	private Integer orderType;
	private Integer dayPart;
	private String deliveryDateTime;
	private String couponCode;

	/**
	 * Primitive boolean, so it is false unless a caller sets it to true.
	 */
	private boolean validateLimitPromo;
	/**
	 * Starts as an empty ArrayList, so getLimitedPromotions returns an empty list, not null, until
	 * a setter call replaces it.
	 */
	private List<LimitedPromotion> limitedPromotions = new ArrayList<LimitedPromotion>();

	private String ccInfo;

	private String addressPointId;
	/**
	 * A boxed Long, so null means no address type was given.
	 */
	private Long addressTypeId;

	public String getAddressPointId() {
		return addressPointId;
	}

	public Long getAddressTypeId() {
		return addressTypeId;
	}

	public String getCcInfo() {
		return ccInfo;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public Integer getDayPart() {
		return dayPart;
	}

	public String getDeliveryDateTime() {
		return deliveryDateTime;
	}

	/**
	 * Returns the live list, so adding to it changes this request.
	 */
	public List<LimitedPromotion> getLimitedPromotions() {
		return limitedPromotions;
	}

	public MenuVersions getMenuVersions() {
		return menuVersions;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public ShoppingCart getShoppingCart() {
		return shoppingCart;
	}

	public String getStoreId() {
		return storeId;
	}

	public boolean isValidateLimitPromo() {
		return validateLimitPromo;
	}

	public void setAddressPointId(String addressPointId) {
		this.addressPointId = addressPointId;
	}

	public void setAddressTypeId(Long addressTypeId) {
		this.addressTypeId = addressTypeId;
	}

	public void setCcInfo(String ccInfo) {
		this.ccInfo = ccInfo;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setDayPart(Integer dayPart) {
		this.dayPart = dayPart;
	}

	public void setDeliveryDateTime(String deliveryDateTime) {
		this.deliveryDateTime = deliveryDateTime;
	}

	/**
	 * Keeps the caller's list itself rather than a copy; passing null makes getLimitedPromotions
	 * return null.
	 */
	public void setLimitedPromotions(List<LimitedPromotion> limitedPromotions) {
		this.limitedPromotions = limitedPromotions;
	}

	public void setMenuVersions(MenuVersions menuVersions) {
		this.menuVersions = menuVersions;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public void setShoppingCart(ShoppingCart shoppingCart) {
		this.shoppingCart = shoppingCart;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setValidateLimitPromo(boolean validateLimitPromo) {
		this.validateLimitPromo = validateLimitPromo;
	}

}
