/*
 * Serializable value bean for one limited promotion: two long ids plus status and title strings.
 * It is the element type of the limitedPromotions lists in the checkout and validate responses.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import java.io.Serializable;

public class LimitedPromotion implements Serializable {
	
	/**
	 * A primitive long, so an unset id reads as 0 rather than null; the same holds for
	 * reservationId.
	 */
	private long promoGroupId;
	
	private long reservationId;
	
	private String status;
	
	private String title;

	public LimitedPromotion() {
		
	}

	public long getPromoGroupId() {
		return promoGroupId;
	}

	public long getReservationId() {
		return reservationId;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setPromoGroupId(long promoGroupId) {
		this.promoGroupId = promoGroupId;
	}

	public void setReservationId(long reservationId) {
		this.reservationId = reservationId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
