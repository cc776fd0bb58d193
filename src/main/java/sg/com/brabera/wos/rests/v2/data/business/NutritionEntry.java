/*
 * Holds one nutrition value as a BigDecimal, tagged with an Integer type code and daily
 * percentages for child, female and male.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

/**
 * NON_NULL at class level omits every null field, so an entry with only a type code and a value
 * serializes to just those two properties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NutritionEntry {
	
	/**
	 * The three percentages are Integers, so fractional percentages cannot be stored here; each
	 * stays null until set.
	 */
	private Integer childDailyPercent;
	private Integer femaleDailyPercent;
	private Integer maleDailyPercent;
	private Integer nutritionTypeCode;
	private BigDecimal value;
	
	public Integer getChildDailyPercent() {
		return childDailyPercent;
	}
	public Integer getFemaleDailyPercent() {
		return femaleDailyPercent;
	}
	public Integer getMaleDailyPercent() {
		return maleDailyPercent;
	}
	public Integer getNutritionTypeCode() {
		return nutritionTypeCode;
	}
	public BigDecimal getValue() {
		return value;
	}
	public void setChildDailyPercent(Integer childDailyPercent) {
		this.childDailyPercent = childDailyPercent;
	}
	public void setFemaleDailyPercent(Integer femaleDailyPercent) {
		this.femaleDailyPercent = femaleDailyPercent;
	}
	public void setMaleDailyPercent(Integer maleDailyPercent) {
		this.maleDailyPercent = maleDailyPercent;
	}
	public void setNutritionTypeCode(Integer nutritionTypeCode) {
		this.nutritionTypeCode = nutritionTypeCode;
	}
	public void setValue(BigDecimal value) {
		this.value = value;
	}
}
