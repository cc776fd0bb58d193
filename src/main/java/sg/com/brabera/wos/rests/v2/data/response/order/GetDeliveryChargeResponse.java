/*
 * Carries a delivery charge code and its price in a GenericResponse; both stay null until their
 * setters run.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import java.math.BigDecimal;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetDeliveryChargeResponse extends GenericResponse {

	private String deliveryChargeCode;

	/**
	 * BigDecimal keeps the charge exact, so a price of 3.10 is not rounded through a binary
	 * double.
	 */
	private BigDecimal price;

	public GetDeliveryChargeResponse() {
	}

	public String getDeliveryChargeCode() {
		return deliveryChargeCode;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setDeliveryChargeCode(String deliveryChargeCode) {
		this.deliveryChargeCode = deliveryChargeCode;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
}
