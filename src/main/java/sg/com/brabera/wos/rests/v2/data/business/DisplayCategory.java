/*
 * Holds one category's id, name, colour code, day part, image URL and the codes of the products
 * listed in it.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;

/**
 * A category as displayed in the menu for a given day part
 */
public class DisplayCategory {

	/**
	 * Id and day part are boxed Integers, so each may be null when unset instead of 0.
	 */
	private Integer categoryId;
	private String categoryName;
	private String colorCode;
	private Integer dayPart;
	private String imageUrl;
	/**
	 * Kept by reference: getProductCodes returns the same list that was passed to setProductCodes,
	 * so a change made through either side shows in the other; it is null until set.
	 */
	private List<String> productCodes;

	public Integer getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getColorCode() {
		return colorCode;
	}
	public Integer getDayPart() {
		return dayPart;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public List<String> getProductCodes() {
		return productCodes;
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	public void setDayPart(Integer dayPart) {
		this.dayPart = dayPart;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setProductCodes(List<String> productCodes) {
		this.productCodes = productCodes;
	}
}
