/*
 * Response payload holding two lists side by side, customizations and per-product customization
 * info, on top of the GenericResponse fields. Each list is set and read on its own. Both stay null
 * until their setter is called, and unlike the category list in the ordered-categories response,
 * these lists can be replaced.
 */
package sg.com.brabera.wos.rests.v2.data.response.menu;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.Customization;
import sg.com.brabera.wos.rests.v2.data.business.ProductCustomizationInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The GetProductCustomizationsResponse class.
  */
public class GetProductCustomizationsResponse extends GenericResponse {

	/**
	 * @return the customizations.
	 */
	public List<Customization> getCustomizations() {
		return customizations;
	}

	/**
	 * @return the productCustomizationInfos.
	 */
	public List<ProductCustomizationInfo> getProductCustomizationInfos() {
		// Returns the stored reference, so changes made through it alter this response.
		return productCustomizationInfos;
	}

	/**
	 * @param customizations the customizations to set
	 */
	public void setCustomizations(List<Customization> customizations) {
		this.customizations = customizations;
	}

	/**
	 * @param productCustomizationInfos the productCustomizationInfos to set
	 */
	public void setProductCustomizationInfos(List<ProductCustomizationInfo> productCustomizationInfos) {
		this.productCustomizationInfos = productCustomizationInfos;
	}

	/**
	 * Nothing here ties the two lists together; they may differ in length or content.
	 */
	private List<Customization> customizations;

	private List<ProductCustomizationInfo> productCustomizationInfos;
}
