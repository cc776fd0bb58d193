package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;

/**
 * Represents a promotion in response to customer
 */
public class PromotionNotice {
	private String expiryDate;
	private String imageUrl;
	private Integer maxQuantity;
	private String message;
	private Integer noticeType;
	private List<String> promoProductCodes;

	/**
	 * @return the expiryDate
	 */
	public String getExpiryDate() {
		return expiryDate;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the maxQuantity
	 */
	public Integer getMaxQuantity() {
		return maxQuantity;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the noticeType
	 */
	public Integer getNoticeType() {
		return noticeType;
	}

	/**
	 * @return the promoProductCodes
	 */
	public List<String> getPromoProductCodes() {
		return promoProductCodes;
	}

	/**
	 * @param expiryDate the expiryDate to set
	 */
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @param maxQuantity the maxQuantity to set
	 */
	public void setMaxQuantity(Integer maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param noticeType the noticeType to set
	 */
	public void setNoticeType(Integer noticeType) {
		this.noticeType = noticeType;
	}

	/**
	 * @param promoProductCodes the promoProductCodes to set
	 */
	public void setPromoProductCodes(List<String> promoProductCodes) {
		this.promoProductCodes = promoProductCodes;
	}

}
