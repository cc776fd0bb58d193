/*
 * Returns an order number, a confirmed delivery time and an order payment type in a
 * GenericResponse. It repeats the two fields of UpdateOrderPaymentStatusResponse and adds the
 * payment type.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class UpdateCashlessResolutionResponse extends GenericResponse {

	private String confirmedDeliveryTime;
	
	private String orderNumber;
	
	/**
	 * A plain string, not checked against any list of types, and null until set.
	 */
	private String orderPaymentType;

	public UpdateCashlessResolutionResponse(){
		
	}
	
	public String getConfirmedDeliveryTime() {
		return confirmedDeliveryTime;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderPaymentType() {
		return orderPaymentType;
	}

	public void setConfirmedDeliveryTime(String confirmedDeliveryTime) {
		this.confirmedDeliveryTime = confirmedDeliveryTime;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderPaymentType(String orderPaymentType) {
		this.orderPaymentType = orderPaymentType;
	}

	
}
