package sg.com.brabera.wos.rests.v2.data.response.order;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.TrackOrderInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/**
 * Class that returns response for track order function call
 */
public class TrackOrderResponse extends GenericResponse {

	/** The track order infos. */
	private List<TrackOrderInfo> trackOrderInfos;

	/**
	 * Instantiates a new track order response.
	 */
	public TrackOrderResponse() {
	}

	/**
	 * Gets the track order infos.
	 * 
	 * @return the track order infos
	 */
	public List<TrackOrderInfo> getTrackOrderInfos() {
		return trackOrderInfos;
	}

	/**
	 * Sets the track order infos.
	 * 
	 * @param trackOrderInfos
	 *            the new track order infos
	 */
	public void setTrackOrderInfos(List<TrackOrderInfo> trackOrderInfos) {
		this.trackOrderInfos = trackOrderInfos;
	}

}
