/*
 * Holds an array of offer ids and a ShoppingCart on top of whatever GenericResponse carries. Both
 * fields start null and change only through their setters.
 */
package sg.com.brabera.wos.rests.v2.data.response.offer;

import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class ApplyOfferWalletPromoResponse extends GenericResponse {

	private int[] appliedOfferIds;

	private ShoppingCart shoppingCart;

	public ApplyOfferWalletPromoResponse() {

	}

	/**
	 * Returns the stored array itself rather than a copy, so a caller that changes its elements
	 * changes this response too.
	 */
	public int[] getAppliedOfferIds() {
		return appliedOfferIds;
	}

	public ShoppingCart getShoppingCart() {
		return shoppingCart;
	}

	public void setAppliedOfferIds(int[] appliedOfferIds) {
		this.appliedOfferIds = appliedOfferIds;
	}

	public void setShoppingCart(ShoppingCart shoppingCart) {
		this.shoppingCart = shoppingCart;
	}

}
