/*
 * Groups the aliases of one address field under that field's numeric code, and AddressInfo holds a
 * list of these objects.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AddressField
{
	private Integer addressFieldCode;
	/**
	 * Null until set and stored by reference; Jackson omits it when null, so readers must check
	 * for null before iterating.
	 */
	private List<AddressAlias> aliases;
	
	
	public Integer getAddressFieldCode() 
	{
		return addressFieldCode;
	}
	public List<AddressAlias> getAliases()
	{
		return aliases;
	}
	public void setAddressFieldCode(Integer addressFieldCode)
	{
		this.addressFieldCode = addressFieldCode;
	}
	public void setAliases(List<AddressAlias> aliases)
	{
		this.aliases = aliases;
	}
	
	
	
}
