/*
 * Holds one alias of an address field, a numeric alias code paired with its text, and Jackson
 * leaves out whichever of the two is null when writing JSON.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AddressAlias
{
	private Integer aliasCode;
	private String value;
	
	public Integer getAliasCode() {
		return aliasCode;
	}
	public String getValue()
	{
		return value;
	}
	public void setAliasCode(Integer aliasCode) {
		this.aliasCode = aliasCode;
	}
	public void setValue(String value)
	{
		this.value = value;
	}
	
}
