package sg.com.brabera.wos.rests.v2.data.response.menu;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.AdditionalDaypart;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The GetAdditionalDaypartsResponse class.
  */
public class GetAdditionalDaypartsResponse extends GenericResponse {

	/**
	 * @return the addtionalDayparts.
	 */
	public List<AdditionalDaypart> getAddtionalDayparts() {
		return additionalDayparts;
	}

	/**
	 * @param additionalDayparts the additionalDayparts to set
	 */
	public void setAdditionalDayparts(List<AdditionalDaypart> additionalDayparts) {
		this.additionalDayparts = additionalDayparts;
	}

	/**
	 * @return the dateLastUpdate.
	 */
	public String getDateLastUpdate() {
		return dateLastUpdate;
	}

	/**
	 * @param dateLastUpdate the dateLastUpdate to set
	 */
	public void setDateLastUpdate(String dateLastUpdate) {
		this.dateLastUpdate = dateLastUpdate;
	}

	private List<AdditionalDaypart> additionalDayparts;
	
	private String dateLastUpdate;
	
}
