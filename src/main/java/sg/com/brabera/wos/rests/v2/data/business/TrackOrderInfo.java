/*
 * Reports an order's tracking state: its number, a status code and the expected delivery time as
 * an unparsed string; the status is boxed, so null means it was not set.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class TrackOrderInfo {
	private String expectedDeliveryTime;
	private String orderNumber;
	private Integer orderStatus;
	
	public String getExpectedDeliveryTime() {
		return expectedDeliveryTime;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public Integer getOrderStatus() {
		return orderStatus;
	}
	public void setExpectedDeliveryTime(String expectedDeliveryTime) {
		this.expectedDeliveryTime = expectedDeliveryTime;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}
}
