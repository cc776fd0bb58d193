/*
 * Links an item code to an expiry date held as a plain string, which this class does not parse.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class ItemValidity {
	private String expiryDate;
	private String itemCode;
	
	public String getExpiryDate() {
		return expiryDate;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
}
