/*
 * Groups an item's customizations into ingredients, extras and comments. Each list starts empty,
 * so all three are serialized as arrays, even empty ones. The singular setters append one entry,
 * while the plural setters replace the whole list.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShoppingCartItemCustomizations {

    private List<ShoppingCartItemCustomization> ingredients = new ArrayList<ShoppingCartItemCustomization>();
    private List<ShoppingCartItemCustomization> extras = new ArrayList<ShoppingCartItemCustomization>();
    private List<ShoppingCartItemCustomization> comments = new ArrayList<ShoppingCartItemCustomization>();

    public ShoppingCartItemCustomizations() {
    }
    
	public List<ShoppingCartItemCustomization> getComments() {
		return comments;
	}

	public List<ShoppingCartItemCustomization> getExtras() {
		return extras;
	}

	public List<ShoppingCartItemCustomization> getIngredients() {
		return ingredients;
	}

	/**
	 * Appends rather than replaces; after setComments(null) this call throws NullPointerException.
	 */
	public void setComment(ShoppingCartItemCustomization comment) {
		this.comments.add(comment);
	}
	
	/**
	 * Stores the caller's list itself, so later setComment calls add into that same list.
	 */
	public void setComments(List<ShoppingCartItemCustomization> comments) {
		this.comments = comments;
	}

	/**
	 * Appends to extras in the same way setComment does for comments.
	 */
	public void setExtra(ShoppingCartItemCustomization extra) {
		this.extras.add(extra);
	}
	
	public void setExtras(List<ShoppingCartItemCustomization> extras) {
		this.extras = extras;
	}

	public void setIngredient(ShoppingCartItemCustomization ingredient) {
		this.ingredients.add(ingredient);
	}
	
	public void setIngredients(List<ShoppingCartItemCustomization> ingredients) {
		this.ingredients = ingredients;
	}
}
