/*
 * Gives the defaults and limits for one choice: its ID, default solution code, default quantity
 * and price, and the minimum and maximum quantity. Every member is boxed, so an unset value stays
 * null and Jackson leaves it out of the JSON. No check ties the default quantity to the minimum
 * and maximum, so any values are accepted.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChoiceInfo
{
	private String choiceId;
	private Integer defaultQuantity;
	/**
	 * BigDecimal keeps the price and its scale exact, for example 1.10 stays 1.10 rather than
	 * becoming a binary approximation.
	 */
	private BigDecimal defaultItemPrice;
	private String defaultSolutionCode;
	private Integer minQuantity;
	private Integer maxQuantity;

	public String getChoiceId()
	{
		return choiceId;
	}
	public BigDecimal getDefaultItemPrice() 
	{
		return defaultItemPrice;
	}
	public Integer getDefaultQuantity()
	{
		return defaultQuantity;
	}
	public String getDefaultSolutionCode()
	{
		return defaultSolutionCode;
	}
	public Integer getMaxQuantity() {
		return maxQuantity;
	}
	public Integer getMinQuantity() {
		return minQuantity;
	}
	public void setChoiceId(String choiceId) {
		this.choiceId = choiceId;
	}
	public void setDefaultItemPrice(BigDecimal defaultItemPrice) {
		this.defaultItemPrice = defaultItemPrice;
	}
	public void setDefaultQuantity(Integer defaultQuantity)
	{
		this.defaultQuantity = defaultQuantity;
	}
	public void setDefaultSolutionCode(String defaultSolutionCode)
	{
		this.defaultSolutionCode = defaultSolutionCode;
	}
	public void setMaxQuantity(Integer maxQuantity) {
		this.maxQuantity = maxQuantity;
	}
	public void setMinQuantity(Integer minQuantity)
	{
		this.minQuantity = minQuantity;
	}
	
}
