/*
 * Sets out how one condiment may be ordered: its code, a group ID, default and maximum quantities,
 * and whether it is mandatory. All members are boxed, so each may be null.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class CondimentInfo
{
	private String condimentCode;
	private Integer groupId;
	private Integer defaultQuantity;
	private Integer maxQuantity;
	/**
	 * A Boolean rather than a boolean, so unboxing it while it is null, for example in an if test,
	 * throws a NullPointerException.
	 */
	private Boolean mandatory;

	public String getCondimentCode() 
	{
		return condimentCode;
	}
	public Integer getDefaultQuantity() {
		return defaultQuantity;
	}
	public Integer getGroupId() {
		return groupId;
	}
	public Boolean getMandatory()
	{
		return mandatory;
	}
	public Integer getMaxQuantity() {
		return maxQuantity;
	}
	public void setCondimentCode(String condimentCode)
	{
		this.condimentCode = condimentCode;
	}
	public void setDefaultQuantity(Integer defaultQuantity)
	{
		this.defaultQuantity = defaultQuantity;
	}
	public void setGroupId(Integer groupId)
	{
		this.groupId = groupId;
	}
	public void setMandatory(Boolean mandatory)
	{
		this.mandatory = mandatory;
	}
	public void setMaxQuantity(Integer maxQuantity)
	{
		this.maxQuantity = maxQuantity;
	}
	
}
