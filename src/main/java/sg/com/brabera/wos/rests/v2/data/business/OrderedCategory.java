package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("WeakerAccess")
/*
	This class is used both as a POJO and to represent JSON data so any changes to this class will have impact
	on JSON responses.

	Please make sure getters don't change the internal state of the object
 */
public class OrderedCategory {

	// Category Id in JSON response
	private Integer categoryId;

	// Category Name in JSON response
	private String categoryName;

	// ColorCode in JSON response
	private String colorCode;

	// Display Order in JSON response
	private Integer displayOrder;

	// ImageUrl in JSON response
	private String imageUrl;

	/**
	 * Codes already in products, kept so addProducts can skip duplicates without rescanning the
	 * list; null means not yet built.
	 */
	private List<String> productCodes;

	// Column "products" in JSON response
	@JsonProperty("products")
	private List<ProductWithPriority> products;

	// Time group id in JSON response
	private Integer timeGroupId;

	/**
	 * Adds the products whose codes are not present yet, then sorts by priority and product code
	 */
	public void addProducts(List<ProductWithPriority> products) {
		if (this.products == null) {
			this.products = new ArrayList<>();
		}

		// Must follow the null check above, since retrieveAllProductCodes iterates products and
		// would fail on null.
		if (productCodes == null) {
			productCodes = retrieveAllProductCodes();
		}

		for (ProductWithPriority productWithPriority : products) {
			// Codes are recorded as they are added, so a repeated code within the same argument is
			// skipped too and its first occurrence is kept.
			if (!productCodes.contains(productWithPriority.getProductCode())) {
				this.products.add(productWithPriority);
				productCodes.add(productWithPriority.getProductCode());
			}
		}

		// Runs on every call even when nothing was added. Lower priority comes first and ties go
		// by product code, e.g. (2,"B"), (1,"C"), (1,"A") gives A, C, B.
		Collections.sort(this.products, new Comparator<ProductWithPriority>() {
			@Override
			public int compare(ProductWithPriority o1, ProductWithPriority o2) {
				if (o1.getPriority() == o2.getPriority()) {
					return o1.getProductCode().compareTo(o2.getProductCode());
				} else {
					return o1.getPriority() - o2.getPriority();
				}
			}
		});
	}

	/**
	 * @return the categoryId
	 */
	public Integer getCategoryId() {
		return categoryId;
	}

	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @return the colorCode
	 */
	public String getColorCode() {
		return colorCode;
	}

	/**
	 * @return the displayOrder
	 */
	public Integer getDisplayOrder() {
		return displayOrder;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the products
	 */
	public List<ProductWithPriority> getProducts() {
		return products;
	}

	/**
	 * @return the timeGroupId
	 */
	public Integer getTimeGroupId() {
		return timeGroupId;
	}

	/**
	 * Not named as a getter, so Jackson does not emit it as a JSON property.
	 */
	public List<String> retrieveAllProductCodes() {
		List<String> productCodes = new ArrayList<>();
		for (ProductWithPriority pp : products) {
			productCodes.add(pp.getProductCode());
		}

		return productCodes;
	}

	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @param colorCode the colorCode to set
	 */
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	/**
	 * @param displayOrder the displayOrder to set
	 */
	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @param products the products to set
	 */
	public void setProducts(List<ProductWithPriority> products) {
		this.products = products;
		// Drops the cached codes so the next addProducts rebuilds them from the new list.
		this.productCodes = null;
	}

	/**
	 * @param timeGroupId the timeGroupId to set
	 */
	public void setTimeGroupId(Integer timeGroupId) {
		this.timeGroupId = timeGroupId;
	}
}
