package sg.com.brabera.wos.rests.v2.data.response.order;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.PromoGroupObjectInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetPromoAdvertisementsResponse extends GenericResponse {

	
	/** The promotions. */
	private List<PromoGroupObjectInfo> promotions;
	
	/**
	 * Instantiates a new gets the promo advertisements response.
	 */
	public GetPromoAdvertisementsResponse(){
		
	}
	
	/**
	 * Gets the promotions.
	 *
	 * @return the promotions
	 */
	public List<PromoGroupObjectInfo> getPromotions() {
		return promotions;
	}

	/**
	 * Sets the promotions.
	 *
	 * @param promotions the new promotions
	 */
	public void setPromotions(List<PromoGroupObjectInfo> promotions) {
		this.promotions = promotions;
	}
	
	
}
