package sg.com.brabera.wos.rests.v2.data.response.menu;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.DisplayCategory;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The GetDisplayedCategoriesResponse class.
  */
public class GetDisplayedCategoriesResponse extends GenericResponse {

	/**
	 * @return the dateLastUpdate.
	 */
	public String getDateLastUpdate() {
		return dateLastUpdate;
	}

	/**
	 * @return the displayCategories.
	 */
	public List<DisplayCategory> getDisplayCategories() {
		return displayCategories;
	}

	/**
	 * @param dateLastUpdate the dateLastUpdate to set
	 */
	public void setDateLastUpdate(String dateLastUpdate) {
		this.dateLastUpdate = dateLastUpdate;
	}

	/**
	 * @param displayCategories the displayCategories to set
	 */
	public void setDisplayCategories(List<DisplayCategory> displayCategories) {
		this.displayCategories = displayCategories;
	}

	private String dateLastUpdate;

	private List<DisplayCategory> displayCategories;
}
