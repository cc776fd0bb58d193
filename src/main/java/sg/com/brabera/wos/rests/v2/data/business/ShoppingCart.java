/*
 * Carries one cart: the ordered item lines, an optional delivery line, a takeaway charge and a
 * donation, written by Jackson with null properties left out.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.List;

import sg.com.brabera.wos.rests.v2.data.response.order.Donation;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShoppingCart {

	private List<ShoppingCartItem> cartItems;
	
	private ShoppingCartItem deliveryItem;

	private BigDecimal takeawayCharge;
	/**
	 * Starts as a new Donation rather than null, so the donation property is written out even for
	 * a fresh cart; only setDonation(null) drops it from the JSON.
	 */
	private Donation donation = new Donation();


	public List<ShoppingCartItem> getCartItems() {
		return cartItems;
	}

	public ShoppingCartItem getDeliveryItem() { return deliveryItem; }

	public Donation getDonation() {
		return donation;
	}

	public BigDecimal getTakeawayCharge() {
		return takeawayCharge;
	}

	public void setCartItems(List<ShoppingCartItem> cartItems) {
		this.cartItems = cartItems;
	}

	public void setDeliveryItem(ShoppingCartItem deliveryItem) { this.deliveryItem = deliveryItem; }

	public void setDonation(Donation donation) {
		this.donation = donation;
	}

	public void setTakeawayCharge(BigDecimal takeawayCharge) {
		this.takeawayCharge = takeawayCharge;
	}
}
