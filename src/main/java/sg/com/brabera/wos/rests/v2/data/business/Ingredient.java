/*
 * Describes one ingredient by an Integer code, a name, and a free-text composition string.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class Ingredient {
	/**
	 * Composition is held as one unparsed string.
	 */
	private String composition;
	private Integer ingredientCode;
	private String name;
	
	public String getComposition() {
		return composition;
	}
	public Integer getIngredientCode() {
		return ingredientCode;
	}
	public String getName() {
		return name;
	}
	public void setComposition(String composition) {
		this.composition = composition;
	}
	public void setIngredientCode(Integer ingredientCode) {
		this.ingredientCode = ingredientCode;
	}
	public void setName(String name) {
		this.name = name;
	}
}
