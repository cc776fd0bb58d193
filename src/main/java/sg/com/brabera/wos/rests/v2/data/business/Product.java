package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Product {

	private BigDecimal defaultTotalisedPrice;
	private BigDecimal price;

	private Boolean grillable;
	private Integer maxAddOn;

	private List<Integer> logicalGroupCodes;

	private List<Integer> displayAttributes;

	private List<CondimentInfo> linkedCondiments;
	private List<Image> images;
	private String cartName;
	private String productCode;
	private String menuName;
	private String variationName;
	private String categoryName;
	private List<String> dimensions;

	private List<AdditionalInfo> additionalInfos;
	private List<ChoiceInfo> choiceInfos;
	private List<ComponentInfo> componentInfos;
	private CustomizationsInfo customizationsInfo;

	private Integer productType;
	private Integer menuType;

	public List<AdditionalInfo> getAdditionalInfos() {
		return additionalInfos;
	}

	public String getCartName() {
		return cartName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public List<ChoiceInfo> getChoiceInfos() {
		return choiceInfos;
	}

	public List<ComponentInfo> getComponentInfos() {
		return componentInfos;
	}

	public CustomizationsInfo getCustomizationsInfo() {
		return customizationsInfo;
	}

	public BigDecimal getDefaultTotalisedPrice() {
		return defaultTotalisedPrice;
	}

	public List<String> getDimensions() {
		return dimensions;
	}

	public List<Integer> getDisplayAttributes() {
		return displayAttributes;
	}

	public Boolean getGrillable() {
		return grillable;
	}

	public List<Image> getImages() {
		return images;
	}

	public List<CondimentInfo> getLinkedCondiments() {
		return linkedCondiments;
	}

	public List<Integer> getLogicalGroupCodes() {
		return logicalGroupCodes;
	}

	public Integer getMaxAddOn() {
		return maxAddOn;
	}

	public String getMenuName() {
		return menuName;
	}

	public Integer getMenuType() {
		return menuType;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public String getProductCode() {
		return productCode;
	}

	public Integer getProductType() {
		return productType;
	}

	public String getVariationName() {
		return variationName;
	}

	/**
	 * @param additionalInfos the additionalInfos to set
	 */
	public void setAdditionalInfos(List<AdditionalInfo> additionalInfos) {
		this.additionalInfos = additionalInfos;
	}

	/**
	 * @param cartName the cartName to set
	 */
	public void setCartName(String cartName) {
		this.cartName = cartName;
	}

	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @param choiceInfos the choiceInfos to set
	 */
	public void setChoiceInfos(List<ChoiceInfo> choiceInfos) {
		this.choiceInfos = choiceInfos;
	}

	/**
	 * @param componentInfos the componentInfos to set
	 */
	public void setComponentInfos(List<ComponentInfo> componentInfos) {
		this.componentInfos = componentInfos;
	}

	/**
	 * @param customizationsInfo the customizationsInfo to set
	 */
	public void setCustomizationsInfo(CustomizationsInfo customizationsInfo) {
		this.customizationsInfo = customizationsInfo;
	}

	/**
	 * @param defaultTotalisedPrice the defaultTotalisedPrice to set
	 */
	public void setDefaultTotalisedPrice(BigDecimal defaultTotalisedPrice) {
		this.defaultTotalisedPrice = defaultTotalisedPrice;
	}

	/**
	 * @param dimensions the dimensions to set
	 */
	public void setDimensions(List<String> dimensions) {
		this.dimensions = dimensions;
	}

	/**
	 * @param displayAttributes the displayAttributes to set
	 */
	public void setDisplayAttributes(List<Integer> displayAttributes) {
		this.displayAttributes = displayAttributes;
	}

	/**
	 * Accepts the defaultSolutionCode without storing it
	 */
	public void setDefaultSolutionCode(String defaultSolutionCode) {
	}

	/**
	 * @param grillable the grillable to set
	 */
	public void setGrillable(Boolean grillable) {
		this.grillable = grillable;
	}

	/**
	 * @param images the images to set
	 */
	public void setImages(List<Image> images) {
		this.images = images;
	}

	/**
	 * @param linkedCondiments the linkedCondiments to set
	 */
	public void setLinkedCondiments(List<CondimentInfo> linkedCondiments) {
		this.linkedCondiments = linkedCondiments;
	}

	/**
	 * @param logicalGroupCodes the logicalGroupCodes to set
	 */
	public void setLogicalGroupCodes(List<Integer> logicalGroupCodes) {
		this.logicalGroupCodes = logicalGroupCodes;
	}

	/**
	 * @param maxAddon the maxAddon to set
	 */
	public void setMaxAddOn(Integer maxAddon) {
		this.maxAddOn = maxAddon;
	}

	/**
	 * @param menuName the menuName to set
	 */
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	/**
	 * @param menuType the menuType to set
	 */
	public void setMenuType(Integer menuType) {
		this.menuType = menuType;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * @param productCode the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * @param productType the productType to set
	 */
	public void setProductType(Integer productType) {
		this.productType = productType;
	}

	/**
	 * @param variationName the variationName to set
	 */
	public void setVariationName(String variationName) {
		this.variationName = variationName;
	}

}
