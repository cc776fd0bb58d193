/*
 * Reports a payment result for an order: order number, approval code, transaction message and
 * timestamp, estimated delivery time, the cart and store, and card details limited to leading and
 * trailing digits plus expiry. Every field except the cart is a String, and nothing is parsed or
 * checked here, so format rules rest with whoever fills in or reads the object. Client metadata
 * comes from GenericRequest.
 */
package sg.com.brabera.wos.rests.v2.data.request.order;

import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;

/**
 * Class that represents the request object of update payment status order
 */
public class UpdateOrderPaymentStatusRequest extends GenericRequest {

	private String orderNumber;
	private String approvalCode;
	private String estimatedDeliveryTime;
	/**
	 * The cart is held by reference; its getter returns the same object, so changes made through
	 * it alter this request.
	 */
	private ShoppingCart shoppingCart;
	private String storeId;
	/**
	 * A raw string; no date or time format is imposed here.
	 */
	private String timestamp;
	private String transactionMessage;
	/**
	 * Only the first and last four digits have fields; this class has no field for a full card
	 * number.
	 */
	private String creditCardNumFirst4Digits;
	private String creditCardNumLast4Digits;
	/**
	 * Month and year are Strings, so a value such as 07 keeps its leading zero.
	 */
	private String creditCardExpiryMonth;
	private String creditCardExpiryYear;

	public String getApprovalCode() {
		return approvalCode;
	}

	public String getCreditCardExpiryMonth() {
		return creditCardExpiryMonth;
	}

	public String getCreditCardExpiryYear() {
		return creditCardExpiryYear;
	}

	public String getCreditCardNumFirst4Digits() {
		return creditCardNumFirst4Digits;
	}

	public String getCreditCardNumLast4Digits() {
		return creditCardNumLast4Digits;
	}

	public String getEstimatedDeliveryTime() {
		return estimatedDeliveryTime;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	/**
	 * Returns the stored cart itself, not a copy.
	 */
	public ShoppingCart getShoppingCart() {
		return shoppingCart;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTransactionMessage() {
		return transactionMessage;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	public void setCreditCardExpiryMonth(String creditCardExpiryMonth) {
		this.creditCardExpiryMonth = creditCardExpiryMonth;
	}

	public void setCreditCardExpiryYear(String creditCardExpiryYear) {
		this.creditCardExpiryYear = creditCardExpiryYear;
	}

	public void setCreditCardNumFirst4Digits(String creditCardNumFirst4Digits) {
		this.creditCardNumFirst4Digits = creditCardNumFirst4Digits;
	}

	public void setCreditCardNumLast4Digits(String creditCardNumLast4Digits) {
		this.creditCardNumLast4Digits = creditCardNumLast4Digits;
	}

	public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
		this.estimatedDeliveryTime = estimatedDeliveryTime;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setShoppingCart(ShoppingCart shoppingCart) {
		this.shoppingCart = shoppingCart;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setTransactionMessage(String transactionMessage) {
		this.transactionMessage = transactionMessage;
	}
}
