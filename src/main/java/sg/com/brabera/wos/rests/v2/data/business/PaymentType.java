package sg.com.brabera.wos.rests.v2.data.business;

/**
 * Represents a payment in response
 */
public class PaymentType {
	private Integer tenderType;
	private String title;

	/**
	 * @return the tenderType
	 */
	public Integer getTenderType() {
		return tenderType;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param tenderType new tenderType to set
	 */
	public void setTenderType(Integer tenderType) {
		this.tenderType = tenderType;
	}

	/**
	 * @param title new title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
