/*
 * Response data with a list of RecentOrder entries and a separate list of Product entries under
 * productsForName. Both start null, the setters keep the caller's lists, and this class does not
 * link any product to any order.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.RecentOrder;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetCustomerRecentOrdersResponse extends GenericResponse {
	
	private List<Product> productsForName;;
	private List<RecentOrder> recentOrders;
	public List<Product> getProductsForName() {
		return productsForName;
	}
	public List<RecentOrder> getRecentOrders() {
		return recentOrders;
	}
	public void setProductsForName(List<Product> productsForName) {
		this.productsForName = productsForName;
	}
	public void setRecentOrders(List<RecentOrder> recentOrders) {
		this.recentOrders = recentOrders;
	}
	
	

}
