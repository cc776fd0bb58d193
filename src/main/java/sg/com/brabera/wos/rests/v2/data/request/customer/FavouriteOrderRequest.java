package sg.com.brabera.wos.rests.v2.data.request.customer;

import sg.com.brabera.wos.rests.v2.data.business.FavouriteOrder;
import sg.com.brabera.wos.rests.v2.data.request.GenericRequest;

/**
 * Class that represents the request object of a favourite order
 */
public class FavouriteOrderRequest extends GenericRequest {

	/**
	 * Favourite order payload; null until set, and the setter keeps the caller's instance rather
	 * than a copy.
	 */
	private FavouriteOrder favouriteOrder;

	public FavouriteOrder getFavouriteOrder() {
		return favouriteOrder;
	}

	public void setFavouriteOrder(FavouriteOrder favouriteOrder) {
		this.favouriteOrder = favouriteOrder;
	}

}
