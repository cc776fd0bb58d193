/*
 * Describes one address as a list of AddressField entries plus a format number, a type and phone
 * details. Jackson leaves out null members, but addressFormat is a primitive int, so it is always
 * written and reads 0 when never set.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AddressInfo
{
	/**
	 * Each entry carries a field code and its aliases; the list is null until set.
	 */
	private List<AddressField> addressFields;

	private int addressFormat;
	/**
	 * A boxed Long, unlike addressFormat, so an unset type stays null and is left out of the JSON.
	 */
	private Long addressType;
	private String phoneExtension;
	private String phoneNumber;

	public List<AddressField> getAddressFields() 
	{
		return addressFields;
	}
	public int getAddressFormat()
	{
		return addressFormat;
	}
	public Long getAddressType() {
		return addressType;
	}
	public String getPhoneExtension()
	{
		return phoneExtension;
	}
	public String getPhoneNumber() 
	{
		return phoneNumber;
	}
	public void setAddressFields(List<AddressField> addressFields) {
		this.addressFields = addressFields;
	}
	public void setAddressFormat(int addressFormat)
	{
		this.addressFormat = addressFormat;
	}
	public void setAddressType(Long addressType)
	{
		this.addressType = addressType;
	}
	public void setPhoneExtension(String phoneExtension)
	{
		this.phoneExtension = phoneExtension;
	}
	public void setPhoneNumber(String phoneNumber) 
	{
		this.phoneNumber = phoneNumber;
	}
}
