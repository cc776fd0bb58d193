/*
 * Response data holding one ShoppingCart as orderCart, null until set; the setter stores the
 * passed cart object itself rather than a copy.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetCustomerLastOrderResponse extends GenericResponse {
	
	private ShoppingCart orderCart;

	public ShoppingCart getOrderCart() {
		return orderCart;
	}

	public void setOrderCart(ShoppingCart orderCart) {
		this.orderCart = orderCart;
	}
	
	
}
