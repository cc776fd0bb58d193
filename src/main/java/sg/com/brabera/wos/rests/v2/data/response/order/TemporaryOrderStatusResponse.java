/*
 * Reports an order's state in a GenericResponse as four plain strings: order number, status,
 * acquirer and confirmed delivery time.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class TemporaryOrderStatusResponse extends GenericResponse {

	private String acquirer;

	/**
	 * Held as a String rather than a date type, so the value passes through exactly as set, with
	 * no parsing here.
	 */
	private String confirmedDeliveryTime;

	private String orderNumber;

	/**
	 * Free-form text; this class enforces no set of allowed statuses, and the field is null until
	 * set.
	 */
	private String orderStatus;

	public TemporaryOrderStatusResponse() {
	}

	public String getAcquirer() {
		return acquirer;
	}

	public String getConfirmedDeliveryTime() {
		return confirmedDeliveryTime;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setAcquirer(String acquirer) {
		this.acquirer = acquirer;
	}

	public void setConfirmedDeliveryTime(String confirmedDeliveryTime) {
		this.confirmedDeliveryTime = confirmedDeliveryTime;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
}
