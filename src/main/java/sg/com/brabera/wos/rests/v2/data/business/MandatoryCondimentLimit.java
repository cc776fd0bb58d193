/*
 * Pairs a single condiment code with an Integer limit; neither value is checked.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class MandatoryCondimentLimit {

	private String condimentCode;
	private Integer limit;
	
	public String getCondimentCode() {
		return condimentCode;
	}
	public Integer getLimit() {
		return limit;
	}
	public void setCondimentCode(String condimentCode) {
		this.condimentCode = condimentCode;
	}
	public void setLimit(Integer limit) {
		this.limit = limit;
	}
}
