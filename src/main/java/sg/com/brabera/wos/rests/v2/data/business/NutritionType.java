package sg.com.brabera.wos.rests.v2.data.business;

/**
 * Represents the categorised information about nutrition
 */
public class NutritionType {

	/**
	 * Name of this category of nutrition
	 */
	private String name;

	/**
	 * Code of this category
	 */
	private Integer nutritionTypeCode;

	/**
	 * The unit of the value associated with this category of nutrition
	 */
	private String unit;

	/**
	 * Return {@see NutritionType#name}
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return {@see NutritionType#nutritionTypeCode}
	 * @return the nutritionTypeCode
	 */
	public Integer getNutritionTypeCode() {
		return nutritionTypeCode;
	}

	/**
	 * Return {@see NutritionType#unit}
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * Set value to {@see NutritionType#name}
	 * @param name
	 * 				New name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Set value to {@see NutritionType#nutritionTypeCode}
	 * @param nutritionTypeCode
	 * 				New nutrition type code
	 */
	public void setNutritionTypeCode(Integer nutritionTypeCode) {
		this.nutritionTypeCode = nutritionTypeCode;
	}

	/**
	 * Set value to {@see NutritionType#unit}
	 * @param unit
	 * 				New unit
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

}
