/*
 * Response data carrying a list of FavouriteOrder entries; favouriteOrders is null until set, and
 * setFavouriteOrders keeps the caller's list reference without copying or checking it.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.FavouriteOrder;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetFavouriteOrderResponse extends GenericResponse {
	
	private List<FavouriteOrder> favouriteOrders;

	public List<FavouriteOrder> getFavouriteOrders() {
		return favouriteOrders;
	}

	public void setFavouriteOrders(List<FavouriteOrder> favouriteOrders) {
		this.favouriteOrders = favouriteOrders;
	}
	
	
	
}
