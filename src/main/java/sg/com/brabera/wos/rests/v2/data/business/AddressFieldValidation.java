/*
 * Pairs an address field code with an error code for that field, both boxed Integers so either one
 * can stay null.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class AddressFieldValidation
{
	private Integer addressFieldCode;
	private Integer errorCode;
	
	public Integer getAddressFieldCode() 
	{
		return addressFieldCode;
	}
	public Integer getErrorCode()
	{
		return errorCode;
	}
	public void setAddressFieldCode(Integer addressFieldCode)
	{
		this.addressFieldCode = addressFieldCode;
	}
	public void setErrorCode(Integer errorCode) 
	{
		this.errorCode = errorCode;
	}
	
}
