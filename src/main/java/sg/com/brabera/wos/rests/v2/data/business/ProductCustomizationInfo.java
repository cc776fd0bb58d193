package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;

public class ProductCustomizationInfo {
	private List<CustomizationInfo> customizationInfos;
	private String productCode;

	/**
	 * @return the customizationInfos
	 */
	public List<CustomizationInfo> getCustomizationInfos() {
		return customizationInfos;
	}

	/**
	 * @return the productCode
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * @param customizationInfos the customizationInfos to set
	 */
	public void setCustomizationInfos(List<CustomizationInfo> customizationInfos) {
		this.customizationInfos = customizationInfos;
	}

	/**
	 * @param productCode the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

}
