/*
 * Response data holding one list of OfferList entries; getOffersList reads and setOfferList writes
 * the same offerList field, which starts null.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.OfferList;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetAllOffersResponse extends GenericResponse {
	private List<OfferList> offerList;

	public List<OfferList> getOffersList() {
		return offerList;
	}

	public void setOfferList(List<OfferList> offerList) {
		this.offerList = offerList;
	}
	
	
}
