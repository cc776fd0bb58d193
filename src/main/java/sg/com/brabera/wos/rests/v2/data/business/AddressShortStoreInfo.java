/*
 * Holds a short store record: the store number as a String, so leading zeros or letters are kept
 * as given, plus status and type codes as boxed Integers that stay null until set.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class AddressShortStoreInfo
{
	private String storeNumber;
	private Integer storeStatusCode;
	private Integer storeType;
	
	public String getStoreNumber()
	{
		return storeNumber;
	}
	public Integer getStoreStatusCode() 
	{
		return storeStatusCode;
	}
	public Integer getStoreType() 
	{
		return storeType;
	}
	public void setStoreNumber(String storeNumber)
	{
		this.storeNumber = storeNumber;
	}
	public void setStoreStatusCode(Integer storeStatusCode) 
	{
		this.storeStatusCode = storeStatusCode;
	}
	public void setStoreType(Integer storeType)
	{
		this.storeType = storeType;
	}
	
}
