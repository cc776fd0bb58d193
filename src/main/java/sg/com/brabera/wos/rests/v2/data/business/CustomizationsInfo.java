/*
 * Groups the customization rules of one item into three lists, comments, extras and ingredients,
 * all of the same CustomizationInfo type.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The class-level NON_NULL drops any list that is null from serialized output, but an empty list
 * is still written as an empty array.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CustomizationsInfo {
	private List<CustomizationInfo> comments;
	private List<CustomizationInfo> extras;
	private List<CustomizationInfo> ingredients;
	
	public List<CustomizationInfo> getComments() {
		return comments;
	}
	public List<CustomizationInfo> getExtras() {
		return extras;
	}
	public List<CustomizationInfo> getIngredients() {
		return ingredients;
	}
	public void setComments(List<CustomizationInfo> comments) {
		this.comments = comments;
	}
	public void setExtras(List<CustomizationInfo> extras) {
		this.extras = extras;
	}
	public void setIngredients(List<CustomizationInfo> ingredients) {
		this.ingredients = ingredients;
	}
}
