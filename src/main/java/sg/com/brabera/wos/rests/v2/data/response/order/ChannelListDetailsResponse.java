/*
 * Wraps a list of ChannelListDetails objects in a GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.ChannelListDetails;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class ChannelListDetailsResponse extends GenericResponse {

	/**
	 * Package-private with no initialiser. It is null until set, and code in this package can read
	 * or replace it directly.
	 */
	List<ChannelListDetails> channelListDetails;

	public List<ChannelListDetails> getChannelListDetails() {
		return channelListDetails;
	}

	public void setChannelListDetails(List<ChannelListDetails> channelListDetails) {
		this.channelListDetails = channelListDetails;
	}

}
