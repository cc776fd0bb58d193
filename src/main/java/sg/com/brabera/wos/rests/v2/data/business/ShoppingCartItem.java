/*
 * Models one cart line as a product code with quantity, price, promotion data and customizations,
 * and nests further lines through components, so an item can form a tree. Jackson writes only
 * non-null properties, and equality and hashing depend on the product code alone.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShoppingCartItem {

	/**
	 * Choice selections for this line; null until set, so Jackson omits the property.
	 */
	private List<ChoiceShoppingCartItem> choiceSelections;
	/**
	 * Child lines of this same type, which lets a bundle hold its parts; each child can carry its
	 * own components in turn.
	 */
	private List<ShoppingCartItem> components;
	private BigDecimal computedPrice;
	private ShoppingCartItemCustomizations customizations;
	private String productCode;
	private Long promoGroupId;
	private String promoOriginProductCode;
	private Long promoRewardId;
	private Integer promoType;
	private Integer quantity;
	/**
	 * Defaults to 1, so unlike the other fields it is serialized even when never set; only
	 * setValidationCode(null) removes it.
	 */
	private Integer validationCode = 1;

	/**
	 * Only productCode is compared, so two lines for the same product with a different quantity,
	 * price, promotion or components are equal, and List.contains or a HashSet lookup treats them
	 * as the same line.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		
		ShoppingCartItem other = (ShoppingCartItem) obj;
		if (productCode == null) {
			if (other.productCode != null)
				return false;
		} else if (!productCode.equals(other.productCode))
			return false;
		return true;
	}

	public List<ChoiceShoppingCartItem> getChoiceSelections() {
		return choiceSelections;
	}

	public List<ShoppingCartItem> getComponents() {
		return components;
	}

	public BigDecimal getComputedPrice() {
		return computedPrice;
	}

	public ShoppingCartItemCustomizations getCustomizations() {
		return customizations;
	}

	public String getProductCode() {
		return productCode;
	}

	public Long getPromoGroupId() {
		return promoGroupId;
	}

	public String getPromoOriginProductCode() {
		return promoOriginProductCode;
	}

	public Long getPromoRewardId() {
		return promoRewardId;
	}

	public Integer getPromoType() {
		return promoType;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public Integer getValidationCode() {
		return validationCode;
	}

	/**
	 * Consistent with equals: hashes productCode alone, giving 0 when it is null.
	 */
	@Override
	public int hashCode() {
		return (productCode == null) ? 0 : productCode.hashCode();
	}

	public void setChoiceSelections(List<ChoiceShoppingCartItem> choiceSelections) {
		this.choiceSelections = choiceSelections;
	}

	public void setComponents(List<ShoppingCartItem> components) {
		this.components = components;
	}

	public void setComputedPrice(BigDecimal computedPrice) {
		this.computedPrice = computedPrice;
	}

	public void setCustomizations(ShoppingCartItemCustomizations customizations) {
		this.customizations = customizations;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setPromoGroupId(Long promoGroupId) {
		this.promoGroupId = promoGroupId;
	}

	public void setPromoOriginProductCode(String promoOriginProductCode) {
		this.promoOriginProductCode = promoOriginProductCode;
	}

	public void setPromoRewardId(Long promoRewardId) {
		this.promoRewardId = promoRewardId;
	}

	public void setPromoType(Integer promoType) {
		this.promoType = promoType;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public void setValidationCode(Integer validationCode) {
		this.validationCode = validationCode;
	}
}
