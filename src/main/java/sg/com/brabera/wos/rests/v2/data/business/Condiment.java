/*
 * Wraps a single product code string, which is null until setProductCode is called.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class Condiment {

	private String productCode;

	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
}
