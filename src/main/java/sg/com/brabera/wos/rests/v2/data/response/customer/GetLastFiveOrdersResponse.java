/*
 * Response data holding a list of ShoppingCart orders; the class places no bound on the list's
 * length and keeps the passed list as is, null until set.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetLastFiveOrdersResponse extends GenericResponse {
	private List<ShoppingCart> listOrderCart;

	public List<ShoppingCart> getListOrderCart() {
		return listOrderCart;
	}

	public void setListOrderCart(List<ShoppingCart> listOrderCart) {
		this.listOrderCart = listOrderCart;
	}
	
	
}
