/*
 * Marks a product code as unavailable along with an unavailability code, serialized by Jackson
 * without null properties.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class UnavailableProductInfo {

	private String productCode;
	private Integer unavailabilityCode;

	/**
	 * Equality rests on productCode alone, and instanceof lets a subclass instance match;
	 * productCode must be set first, because both equals and hashCode call methods on it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj instanceof UnavailableProductInfo) {
			UnavailableProductInfo other = (UnavailableProductInfo) obj;
			if (getProductCode().equals(other.getProductCode())) {
				return true;
			}
		}
		return false;
	}

	public String getProductCode() {
		return productCode;
	}

	public Integer getUnavailabilityCode() {
		return unavailabilityCode;
	}

	/**
	 * Adds the product code's hash to 31; for example, a code whose hashCode is 5 gives 36, and
	 * equal codes always give equal hashes.
	 */
	@Override
	public int hashCode() {
		int hashCode = 31;
		hashCode = hashCode + getProductCode().hashCode();
		return hashCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setUnavailabilityCode(Integer unavailabilityCode) {
		this.unavailabilityCode = unavailabilityCode;
	}
}
