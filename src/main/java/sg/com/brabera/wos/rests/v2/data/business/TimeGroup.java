/*
 * Represents a menu time group: a category name, an image, a numeric id and the list of products
 * with their priorities, all set through plain accessors.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;

public class TimeGroup {
	private String categoryName;
	private String imageUrl;
	private List<ProductWithPriority> products;
	/**
	 * Primitive int, so an unset id reads as 0 rather than null.
	 */
	private int timeGroupId;
	
	public String getCategoryName() {
		return categoryName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public List<ProductWithPriority> getProducts() {
		return products;
	}
	public int getTimeGroupId() {
		return timeGroupId;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setProducts(List<ProductWithPriority> products) {
		this.products = products;
	}
	public void setTimeGroupId(int timeGroupId) {
		this.timeGroupId = timeGroupId;
	}
}
