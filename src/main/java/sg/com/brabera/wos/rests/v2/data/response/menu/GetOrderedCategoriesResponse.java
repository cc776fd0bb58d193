/*
 * Response payload pairing a last-update value, kept as a string, with a list of ordered
 * categories. The category list is created empty with the object and has no setter, so callers
 * fill it by adding to the list the getter returns.
 */
package sg.com.brabera.wos.rests.v2.data.response.menu;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.OrderedCategory;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The GetOrderedCategoriesResponse class.
  */
public class GetOrderedCategoriesResponse extends GenericResponse {

	/**
	 * @return the dateLastUpdate.
	 */
	public String getDateLastUpdate() {
		return dateLastUpdate;
	}

	/**
	 * @return the orderedCategories.
	 */
	public List<OrderedCategory> getOrderedCategories() {
		return orderedCategories;
	}

	/**
	 * @param dateLastUpdate the dateLastUpdate to set
	 */
	public void setDateLastUpdate(String dateLastUpdate) {
		this.dateLastUpdate = dateLastUpdate;
	}

	/**
	 * Kept as a plain string; no format is checked when it is set.
	 */
	private String dateLastUpdate;
	
	/**
	 * Final and created here, so getOrderedCategories never returns null; an empty list means no
	 * categories were added.
	 */
	private final List<OrderedCategory> orderedCategories = new ArrayList<OrderedCategory>();
}
