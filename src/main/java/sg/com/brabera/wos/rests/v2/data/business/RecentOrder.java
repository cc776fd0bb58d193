package sg.com.brabera.wos.rests.v2.data.business;

/**
 * Represents one of the most recent orders placed by customer
 */
public class RecentOrder {
	private Integer dayPartWhenOrderWasPlaced;
	private String deliveryAddressStr;
	private String orderConfirmationTime;
	private String orderDeliveryTime;
	private String orderNumber;
	private ShoppingCart shoppingCart;
	private StoreInfo storeUsedToReconstructCart;

	/**
	 * @return the dayPartWhenOrderWasPlaced
	 */
	public Integer getDayPartWhenOrderWasPlaced() {
		return dayPartWhenOrderWasPlaced;
	}

	/**
	 * @return the deliveryAddressStr
	 */
	public String getDeliveryAddressStr() {
		return deliveryAddressStr;
	}

	/**
	 * @return the orderConfirmationTime
	 */
	public String getOrderConfirmationTime() {
		return orderConfirmationTime;
	}

	/**
	 * @return the orderDeliveryTime
	 */
	public String getOrderDeliveryTime() {
		return orderDeliveryTime;
	}

	/**
	 * @return the orderNumber
	 */
	public String getOrderNumber() {
		return orderNumber;
	}

	/**
	 * @return the shoppingCart
	 */
	public ShoppingCart getShoppingCart() {
		return shoppingCart;
	}

	public StoreInfo getStoreUsedToReconstructCart() {
		return storeUsedToReconstructCart;
	}

	/**
	 * @param dayPartWhenOrderWasPlaced the dayPartWhenOrderWasPlaced to set
	 */
	public void setDayPartWhenOrderWasPlaced(Integer dayPartWhenOrderWasPlaced) {
		this.dayPartWhenOrderWasPlaced = dayPartWhenOrderWasPlaced;
	}

	/**
	 * @param deliveryAddressStr the deliveryAddressStr to set
	 */
	public void setDeliveryAddressStr(String deliveryAddressStr) {
		this.deliveryAddressStr = deliveryAddressStr;
	}

	/**
	 * @param orderConfirmationTime the orderConfirmationTime to set
	 */
	public void setOrderConfirmationTime(String orderConfirmationTime) {
		this.orderConfirmationTime = orderConfirmationTime;
	}

	/**
	 * @param orderDeliveryTime the orderDeliveryTime to set
	 */
	public void setOrderDeliveryTime(String orderDeliveryTime) {
		this.orderDeliveryTime = orderDeliveryTime;
	}

	/**
	 * @param shoppingCart the shoppingCart to set
	 */
	public void setShoppingCart(ShoppingCart shoppingCart) {
		this.shoppingCart = shoppingCart;
	}

	public void setStoreUsedToReconstructCart(StoreInfo storeUsedToReconstructCart) {
		this.storeUsedToReconstructCart = storeUsedToReconstructCart;
	}

}
