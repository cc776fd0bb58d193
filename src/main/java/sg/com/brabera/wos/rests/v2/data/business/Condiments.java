/*
 * Wraps a list of ShoppingCartCondimentInfo entries in one object, and Jackson omits the list from
 * the JSON it writes when the list is null.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Condiments
{
	private List<ShoppingCartCondimentInfo> condiments;

	public List<ShoppingCartCondimentInfo> getCondiments() {
		return condiments;
	}

	public void setCondiments(List<ShoppingCartCondimentInfo> condiments) {
		this.condiments = condiments;
	}
}
