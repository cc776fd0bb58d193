package sg.com.brabera.wos.rests.v2.data.business;

import java.math.BigDecimal;

/**
 * Represents promotions attached to an order in response
 */
public class OrderPromos {
	private String actionName;
	private BigDecimal actionNewValue;
	private BigDecimal actionOldValue;
	private BigDecimal discountAmount;
	private int id;
	private String name;
	private String promotionDiscountType;
	private String promotionType;

	/**
	 * @return the actionName
	 */
	public String getActionName() {
		return actionName;
	}

	/**
	 * @return the actionNewValue
	 */
	public BigDecimal getActionNewValue() {
		return actionNewValue;
	}

	/**
	 * @return the actionOldValue
	 */
	public BigDecimal getActionOldValue() {
		return actionOldValue;
	}

	/**
	 * @return the discountAmount
	 */
	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the promotionDiscountType
	 */
	public String getPromotionDiscountType() {
		return promotionDiscountType;
	}

	/**
	 * @return the promotionType
	 */
	public String getPromotionType() {
		return promotionType;
	}

	/**
	 * @param actionName the actionName to set
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * @param actionNewValue the actionNewValue to set
	 */
	public void setActionNewValue(BigDecimal actionNewValue) {
		this.actionNewValue = actionNewValue;
	}

	/**
	 * @param actionOldValue the actionOldValue to set
	 */
	public void setActionOldValue(BigDecimal actionOldValue) {
		this.actionOldValue = actionOldValue;
	}

	/**
	 * @param discountAmount the discountAmount to set
	 */
	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param promotionDiscountType the promotionDiscountType to set
	 */
	public void setPromotionDiscountType(String promotionDiscountType) {
		this.promotionDiscountType = promotionDiscountType;
	}

	/**
	 * @param promotionType the promotionType to set
	 */
	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

}
