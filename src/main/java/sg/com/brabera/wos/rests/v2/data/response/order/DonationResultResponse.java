/*
 * Wraps a list of Donation options in a GenericResponse, with Gson annotations on the field.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class DonationResultResponse extends GenericResponse {

	@Expose @SerializedName("donationOptions")
	private List<Donation> donationOptions = null;

	public List<Donation> getDonationOptions() {
		return donationOptions;
	}

	public void setDonationOptions(List<Donation> donationOptions) {
		this.donationOptions = donationOptions;
	}

}
