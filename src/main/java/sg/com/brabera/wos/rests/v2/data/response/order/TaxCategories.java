/*
 * Serializable bean holding one tax line: a category id, a rate and an amount.
 * ValidateOrderResponse keeps a list of these.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import java.io.Serializable;
import java.math.BigDecimal;

public class TaxCategories implements Serializable {

	private BigDecimal taxAmount;
	
	/**
	 * A primitive int, so an instance that was never set reads as category 0.
	 */
	private int taxCategoryId;
	
	/**
	 * BigDecimal keeps a rate such as 0.07 exact. Nothing in this class ties it to taxAmount.
	 */
	private BigDecimal taxRate;

	public TaxCategories() {
		
		
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public int getTaxCategoryId() {
		return taxCategoryId;
	}

	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setTaxCategoryId(int taxCategoryId) {
		this.taxCategoryId = taxCategoryId;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

}
