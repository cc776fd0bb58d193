/*
 * Response data grouping five separate lists for nutrition content: allergens, ingredients,
 * nutrition classifications, nutrition types and per-product nutrition info. Each list has its own
 * getter and setter, all start null, and the setters store the caller's list without copying. This
 * class does not link entries across the lists or check that they agree, so any matching of a
 * product to its allergens or ingredients is left to the code that fills or reads this object.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.Allergen;
import sg.com.brabera.wos.rests.v2.data.business.Ingredient;
import sg.com.brabera.wos.rests.v2.data.business.NutritionClassification;
import sg.com.brabera.wos.rests.v2.data.business.NutritionType;
import sg.com.brabera.wos.rests.v2.data.business.ProductNutritionInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetNutritionInformationResponse extends GenericResponse {
	private List<Allergen> allergens;
	private List<Ingredient> ingredients;
	private List<NutritionClassification> nutritionClasses;
	private List<NutritionType> nutritionTypes;
	private List<ProductNutritionInfo> productNutritionInfos;
	public List<Allergen> getAllergens() {
		return allergens;
	}
	public List<Ingredient> getIngredients() {
		return ingredients;
	}
	public List<NutritionClassification> getNutritionClasses() {
		return nutritionClasses;
	}
	public List<NutritionType> getNutritionTypes() {
		return nutritionTypes;
	}
	public List<ProductNutritionInfo> getProductNutritionInfos() {
		return productNutritionInfos;
	}
	public void setAllergens(List<Allergen> allergens) {
		this.allergens = allergens;
	}
	public void setIngredients(List<Ingredient> ingredients) {
		this.ingredients = ingredients;
	}
	public void setNutritionClasses(List<NutritionClassification> nutritionClasses) {
		this.nutritionClasses = nutritionClasses;
	}
	public void setNutritionTypes(List<NutritionType> nutritionTypes) {
		this.nutritionTypes = nutritionTypes;
	}
	public void setProductNutritionInfos(List<ProductNutritionInfo> productNutritionInfos) {
		this.productNutritionInfos = productNutritionInfos;
	}
	
	
}
