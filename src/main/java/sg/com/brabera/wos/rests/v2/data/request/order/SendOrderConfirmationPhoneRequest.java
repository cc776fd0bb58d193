/*
 * Carries what a phone order confirmation needs (order number, total, delivery time and phone
 * number) along with the inherited client metadata, all stored as given.
 */
package sg.com.brabera.wos.rests.v2.data.request.order;

import java.math.BigDecimal;

import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;

/**
 * Class that represents the request object of sending an order confirmation to a phone
 */
public class SendOrderConfirmationPhoneRequest extends GenericRequest {

	private String orderNumber;
	/**
	 * orderTotal is a BigDecimal so the amount stays exact, while deliveryTime is an unparsed
	 * string.
	 */
	private BigDecimal orderTotal;
	private String deliveryTime;
	/**
	 * The phone number is a plain String, so its format, such as any country prefix, is not
	 * checked here.
	 */
	private String phoneNumber;

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public BigDecimal getOrderTotal() {
		return orderTotal;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderTotal(BigDecimal orderTotal) {
		this.orderTotal = orderTotal;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
