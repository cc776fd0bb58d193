/*
 * Links a product code to a default quantity.
 */
package sg.com.brabera.wos.rests.v2.data.business;

/**
 * A component of a product (see {@link Product#getComponentInfos()}).
 */
public class ComponentInfo {

	private String productCode;
	/**
	 * A boxed Integer, so it is null when no default quantity was set, where a primitive int would
	 * read as 0.
	 */
	private Integer defaultQuantity;

	public String getProductCode() {
		return productCode;
	}

	public Integer getDefaultQuantity() {
		return defaultQuantity;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setDefaultQuantity(Integer defaultQuantity) {
		this.defaultQuantity = defaultQuantity;
	}
}
