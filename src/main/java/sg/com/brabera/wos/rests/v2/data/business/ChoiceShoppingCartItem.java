/*
 * Adds a choice code string to everything that ShoppingCartItem holds.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class ChoiceShoppingCartItem extends ShoppingCartItem
{
	private String choiceCode;

	public String getChoiceCode() {
		return choiceCode;
	}

	public void setChoiceCode(String choiceCode) {
		this.choiceCode = choiceCode;
	}
}
