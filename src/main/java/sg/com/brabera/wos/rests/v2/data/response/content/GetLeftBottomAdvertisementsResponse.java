/*
 * Response carrying AdvertisementLeftBottom items plus the return code from GenericResponse; it
 * has the same shape as GetAdvertisementsResponse with a different element type.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.AdvertisementLeftBottom;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetLeftBottomAdvertisementsResponse extends GenericResponse {

	/**
	 * Null until set, and held by reference.
	 */
	private List<AdvertisementLeftBottom> advertisements;

	public List<AdvertisementLeftBottom> getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(List<AdvertisementLeftBottom> advertisements) {
		this.advertisements = advertisements;
	}
}
