/*
 * Returns the order number and the confirmed delivery time, both strings, in a GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class UpdateOrderPaymentStatusResponse extends GenericResponse {
	
	private String confirmedDeliveryTime;
	
	private String orderNumber;
	
	/**
	 * Leaves both fields null; callers fill them through the setters.
	 */
	public UpdateOrderPaymentStatusResponse(){
		
	}

	public String getConfirmedDeliveryTime() {
		return confirmedDeliveryTime;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setConfirmedDeliveryTime(String confirmedDeliveryTime) {
		this.confirmedDeliveryTime = confirmedDeliveryTime;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	
}
