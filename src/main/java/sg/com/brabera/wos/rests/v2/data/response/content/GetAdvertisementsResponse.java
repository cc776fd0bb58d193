/*
 * Response carrying a list of Advertisement objects alongside the int return code inherited from
 * GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.Advertisement;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetAdvertisementsResponse extends GenericResponse {

	/**
	 * Null until set, and stored and returned by reference.
	 */
	private List<Advertisement> advertisements;

	public List<Advertisement> getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(List<Advertisement> advertisements) {
		this.advertisements = advertisements;
	}
}
