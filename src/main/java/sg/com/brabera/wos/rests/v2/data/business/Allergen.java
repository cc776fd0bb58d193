/*
 * Plain holder that pairs a numeric allergen code with its display name; both start null and are
 * not checked.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class Allergen
{
	private Integer allergenCode;
	private String name;

	public Integer getAllergenCode() {
		return allergenCode;
	}
	public String getName() {
		return name;
	}
	public void setAllergenCode(Integer allergenCode) {
		this.allergenCode = allergenCode;
	}
	public void setName(String name) {
		this.name = name;
	}
}
