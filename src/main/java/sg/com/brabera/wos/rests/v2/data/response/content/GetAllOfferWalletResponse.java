/*
 * Response data holding a list of OfferWallet entries under offers; it is null until setOffers
 * runs, and the setter stores the given list reference.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.OfferWallet;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetAllOfferWalletResponse extends GenericResponse {

	private List<OfferWallet> offers;

	public List<OfferWallet> getOffers() {
		return offers;
	}

	public void setOffers(List<OfferWallet> offers) {
		this.offers = offers;
	}
	
	
}
