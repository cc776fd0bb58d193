/*
 * Pairs a saved shopping cart with a name, an id and a day part, so a customer can store an order
 * and find it again.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class FavouriteOrder {

	private Integer dayPart;
	private ShoppingCart favouriteCart;
	/**
	 * A Long id and an Integer day part that both stay null until set; an unset id lets the object
	 * exist before it has been stored.
	 */
	private Long favouriteOrderId;
	private String name;
	
	public Integer getDayPart() {
		return dayPart;
	}
	public ShoppingCart getFavouriteCart() {
		return favouriteCart;
	}
	public Long getFavouriteOrderId() {
		return favouriteOrderId;
	}
	public String getName() {
		return name;
	}
	public void setDayPart(Integer dayPart) {
		this.dayPart = dayPart;
	}
	public void setFavouriteCart(ShoppingCart favouriteCart) {
		this.favouriteCart = favouriteCart;
	}
	public void setFavouriteOrderId(Long favouriteOrderId) {
		this.favouriteOrderId = favouriteOrderId;
	}
	public void setName(String name) {
		this.name = name;
	}
}
