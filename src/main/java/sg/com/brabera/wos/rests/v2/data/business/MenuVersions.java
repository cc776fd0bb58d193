/*
 * Holds three Calendar stamps, for categories, products and unavailability, that show which menu
 * data version a caller holds.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Calendar;

/**
 * NON_NULL at class level leaves any unset stamp out of the output. Jackson writes each set
 * Calendar as epoch milliseconds by default unless the mapper is configured otherwise.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MenuVersions {
	private Calendar menuCategoriesVersion;
	private Calendar menuProductVersion;
	private Calendar menuUnavailabilityVersion;
	
	public Calendar getMenuCategoriesVersion() {
		return menuCategoriesVersion;
	}
	public Calendar getMenuProductVersion() {
		return menuProductVersion;
	}
	public Calendar getMenuUnavailabilityVersion() {
		return menuUnavailabilityVersion;
	}
	public void setMenuCategoriesVersion(Calendar menuCategoriesVersion) {
		this.menuCategoriesVersion = menuCategoriesVersion;
	}
	public void setMenuProductVersion(Calendar menuProductVersion) {
		this.menuProductVersion = menuProductVersion;
	}
	public void setMenuUnavailabilityVersion(Calendar menuUnavailabilityVersion) {
		this.menuUnavailabilityVersion = menuUnavailabilityVersion;
	}
}
