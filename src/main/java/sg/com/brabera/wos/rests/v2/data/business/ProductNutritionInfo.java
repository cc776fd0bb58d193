package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;

/**
 * Represents information about product nutrient entries
 */
public class ProductNutritionInfo {
	private List<Integer> allergenCodes;
	String categoryName;
	private List<Integer> classCodes;
	private List<NutritionEntry> entries;
	private List<Image> images;
	private List<Integer> ingredientCodes;
	private String productCode;
	private String productName;

	/**
	 * @return the allergenCodes
	 */
	public List<Integer> getAllergenCodes() {
		return allergenCodes;
	}

	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @return the classCodes
	 */
	public List<Integer> getClassCodes() {
		return classCodes;
	}

	/**
	 * @return the entries
	 */
	public List<NutritionEntry> getEntries() {
		return entries;
	}

	/**
	 * @return the images
	 */
	public List<Image> getImages() {
		return images;
	}

	/**
	 * @return the ingredientCodes
	 */
	public List<Integer> getIngredientCodes() {
		return ingredientCodes;
	}

	/**
	 * @return the productCode
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * @param allergenCodes the allergenCodes to set
	 */
	public void setAllergenCodes(List<Integer> allergenCodes) {
		this.allergenCodes = allergenCodes;
	}

	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @param classCodes the classCodes to set
	 */
	public void setClassCodes(List<Integer> classCodes) {
		this.classCodes = classCodes;
	}

	/**
	 * @param entries the entries to set
	 */
	public void setEntries(List<NutritionEntry> entries) {
		this.entries = entries;
	}

	/**
	 * @param images the images to set
	 */
	public void setImages(List<Image> images) {
		this.images = images;
	}

	/**
	 * @param ingredientCodes the ingredientCodes to set
	 */
	public void setIngredientCodes(List<Integer> ingredientCodes) {
		this.ingredientCodes = ingredientCodes;
	}

	/**
	 * @param productCode the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * @param productName the productName to set
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

}
