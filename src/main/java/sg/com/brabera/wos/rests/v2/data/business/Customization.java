/*
 * Describes one customization option by its code, display name, unit, and whether it is countable.
 * Every field is boxed and starts as null.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class Customization {

	private Boolean countable;
	private String customizationCode;
	private String name;
	private String productUnit;
	
	/**
	 * Returns a boxed Boolean, so an unset object gives null rather than false.
	 */
	public Boolean getCountable() {
		return countable;
	}
	public String getCustomizationCode() {
		return customizationCode;
	}
	public String getName() {
		return name;
	}
	public String getProductUnit() {
		return productUnit;
	}
	public void setCountable(Boolean countable) {
		this.countable = countable;
	}
	public void setCustomizationCode(String customizationCode) {
		this.customizationCode = customizationCode;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}
}
