/*
 * Holds one customization entry as a code and a quantity plus a validation code, serialized by
 * Jackson without null properties.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShoppingCartItemCustomization {

    private String customizationCode;
    private Integer quantity;
    /**
     * Starts at 1, so it appears in the JSON unless it is set to null.
     */
    private Integer validationCode = 1;

    public ShoppingCartItemCustomization() {
    }

    public String getCustomizationCode() {
		return customizationCode;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public Integer getValidationCode() {
		return validationCode;
	}

	public void setCustomizationCode(String customizationCode) {
		this.customizationCode = customizationCode;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public void setValidationCode(Integer validationCode) {
		this.validationCode = validationCode;
	}
}
