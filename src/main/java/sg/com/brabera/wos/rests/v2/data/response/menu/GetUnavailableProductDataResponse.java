package sg.com.brabera.wos.rests.v2.data.response.menu;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.UnavailableProductInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The GetUnavailableProductDataResponse class.
  */
public class GetUnavailableProductDataResponse extends GenericResponse {

	/**
	 * @return the dateLastUpdate.
	 */
	public String getDateLastUpdate() {
		return dateLastUpdate;
	}

	/**
	 * @return the unavailableProductInfo.
	 */
	public List<UnavailableProductInfo> getUnavailableProductInfo() {
		return unavailableProductInfo;
	}

	/**
	 * @param dateLastUpdate the dateLastUpdate to set
	 */
	public void setDateLastUpdate(String dateLastUpdate) {
		this.dateLastUpdate = dateLastUpdate;
	}

	/**
	 * @param unavailableProductInfo the unavailableProductInfo to set
	 */
	public void setUnavailableProductInfo(List<UnavailableProductInfo> unavailableProductInfo) {
		this.unavailableProductInfo = unavailableProductInfo;
	}

	private String dateLastUpdate;

	private List<UnavailableProductInfo> unavailableProductInfo;
}
