/*
 * Carries the ordering rules for one customization code: default, minimum and maximum quantities,
 * charge and refund thresholds, and a unit price. Values are stored exactly as given.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.math.BigDecimal;

public class CustomizationInfo {
	/**
	 * Any ordering among the minimum, default and maximum quantities, or between the two
	 * thresholds, is left to callers because no method here compares these values.
	 */
	private Integer chargeThreshold;
	private String customizationCode;
	private Integer defaultQuantity;
	private Integer maxQuantity;
	private Integer minQuantity;
	private Integer refundThreshold;
	/**
	 * Stored as BigDecimal so price arithmetic done elsewhere keeps exact decimal values.
	 */
	private BigDecimal unitPrice;
	
	public Integer getChargeThreshold() {
		return chargeThreshold;
	}
	public String getCustomizationCode() {
		return customizationCode;
	}
	public Integer getDefaultQuantity() {
		return defaultQuantity;
	}
	public Integer getMaxQuantity() {
		return maxQuantity;
	}
	public Integer getMinQuantity() {
		return minQuantity;
	}
	public Integer getRefundThreshold() {
		return refundThreshold;
	}
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}
	public void setChargeThreshold(Integer chargeThreshold) {
		this.chargeThreshold = chargeThreshold;
	}
	public void setCustomizationCode(String customizationCode) {
		this.customizationCode = customizationCode;
	}
	public void setDefaultQuantity(Integer defaultQuantity) {
		this.defaultQuantity = defaultQuantity;
	}
	public void setMaxQuantity(Integer maxQuantity) {
		this.maxQuantity = maxQuantity;
	}
	public void setMinQuantity(Integer minQuantity) {
		this.minQuantity = minQuantity;
	}
	public void setRefundThreshold(Integer refundThreshold) {
		this.refundThreshold = refundThreshold;
	}
	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}
}
