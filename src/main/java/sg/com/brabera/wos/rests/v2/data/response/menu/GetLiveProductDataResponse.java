/*
 * Carries a list of live product entries as a response payload, on top of whatever GenericResponse
 * holds. The list is stored by reference and returned unchanged, and it stays null until set.
 */
package sg.com.brabera.wos.rests.v2.data.response.menu;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.LiveProductInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The GetLiveProductDataResponse class.
  */
public class GetLiveProductDataResponse extends GenericResponse {

	/**
	 * @return the liveProductInfos.
	 */
	public List<LiveProductInfo> getLiveProductInfos() {
		return liveProductInfos;
	}

	/**
	 * @param liveProductInfos the liveProductInfos to set
	 */
	public void setLiveProductInfos(List<LiveProductInfo> liveProductInfos) {
		// Stores the caller's list itself, so later changes the caller makes to it show through
		// the getter.
		this.liveProductInfos = liveProductInfos;
	}

	private List<LiveProductInfo> liveProductInfos;
}
