package sg.com.brabera.wos.rests.v2.data.response.menu;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.Choice;
import sg.com.brabera.wos.rests.v2.data.business.Condiment;
import sg.com.brabera.wos.rests.v2.data.business.CondimentInfo;
import sg.com.brabera.wos.rests.v2.data.business.Customization;
import sg.com.brabera.wos.rests.v2.data.business.ItemValidity;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/** 
  * The GetMenuProductsResponse class.
  */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetMenuProductsResponse extends GenericResponse {
	
	/**
	 * @return the choices.
	 */
	public List<Choice> getChoices() {
		return choices;
	}

	/**
	 * @return the condiments.
	 */
	public List<Condiment> getCondiments() {
		return condiments;
	}

	/**
	 * @return the customizations.
	 */
	public List<Customization> getCustomizations() {
		return customizations;
	}

	/**
	 * @return the extraCondiments.
	 */
	public List<CondimentInfo> getExtraCondiments() {
		return extraCondiments;
	}

	/**
	 * @return the itemValidities.
	 */
	public List<ItemValidity> getItemValidities() {
		return itemValidities;
	}

	/**
	 * @return the lastUpdateDate.
	 */
	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	/**
	 * @return the products.
	 */
	public List<Product> getProducts() {
		return products;
	}

	/**
	 * @param choices the choices to set
	 */
	public void setChoices(List<Choice> choices) {
		this.choices = choices;
	}

	/**
	 * @param condiments the condiments to set
	 */
	public void setCondiments(List<Condiment> condiments) {
		this.condiments = condiments;
	}

	/**
	 * @param customizations the customizations to set
	 */
	public void setCustomizations(List<Customization> customizations) {
		this.customizations = customizations;
	}

	/**
	 * @param extraCondiments the extraCondiments to set
	 */
	public void setExtraCondiments(List<CondimentInfo> extraCondiments) {
		this.extraCondiments = extraCondiments;
	}

	/**
	 * @param itemValidities the itemValidities to set
	 */
	public void setItemValidities(List<ItemValidity> itemValidities) {
		this.itemValidities = itemValidities;
	}

	/**
	 * @param lastUpdateDate the lastUpdateDate to set
	 */
	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	/**
	 * @param products the products to set
	 */
	public void setProducts(List<Product> products) {
		this.products = products;
	}

	private List<Choice> choices;
	
	private List<Condiment> condiments;
	
	private List<Customization> customizations;
	
	private List<CondimentInfo> extraCondiments;
	
	private List<ItemValidity> itemValidities;
	
	private String lastUpdateDate;
	
	private List<Product> products;
}
