/*
 * Describes one condiment on a cart line by code, group, quantity and computed price; equality and
 * hashing rest on the condiment code alone.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.math.BigDecimal;

public class ShoppingCartCondimentInfo {

	private BigDecimal computedPrice;
	private String condimentCode;
	private Integer condimentGroupId;
	private Integer quantity;

	/**
	 * Only condimentCode is compared, so two entries with the same code but a different quantity,
	 * group or price are equal and a HashSet keeps just one of them; two null codes are also
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		
		ShoppingCartCondimentInfo other = (ShoppingCartCondimentInfo) obj;
		if (condimentCode == null) {
			if (other.condimentCode != null)
				return false;
		} else if (!condimentCode.equals(other.condimentCode))
			return false;
		return true;
	}

	public BigDecimal getComputedPrice() {
		return computedPrice;
	}

	public String getCondimentCode() {
		return condimentCode;
	}

	public Integer getCondimentGroupId() {
		return condimentGroupId;
	}

	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * Matches equals by hashing condimentCode only, giving 0 for a null code.
	 */
	@Override
	public int hashCode() {
		return (condimentCode == null) ? 0 : condimentCode.hashCode();
	}

	public void setComputedPrice(BigDecimal computedPrice) {
		this.computedPrice = computedPrice;
	}

	public void setCondimentCode(String condimentCode) {
		this.condimentCode = condimentCode;
	}

	public void setCondimentGroupId(Integer condimentGroupId) {
		this.condimentGroupId = condimentGroupId;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	/**
	 * Prints code, quantity and group; for example, code C1, quantity 2 and group 5 give [C1>2>5],
	 * and computedPrice is left out.
	 */
	@Override
	public String toString() {
		return "[" + condimentCode + ">" + quantity + ">" + condimentGroupId + "]";
	}
}
