package sg.com.brabera.wos.rests.v2.data.response.ncpdata;

import java.io.Serializable;

public class Info implements Serializable {

	/**
	 * @return the cardDetails.
	 */
	public String getCardDetails() {
		return cardDetails;
	}

	/**
	 * @return the cardNetwork.
	 */
	public String getCardNetwork() {
		return cardNetwork;
	}

	/**
	 * @param cardDetails the cardDetails to set
	 */
	public void setCardDetails(String cardDetails) {
		this.cardDetails = cardDetails;
	}

	/**
	 * @param cardNetwork the cardNetwork to set
	 */
	public void setCardNetwork(String cardNetwork) {
		this.cardNetwork = cardNetwork;
	}

	private String cardDetails;

	private String cardNetwork;
}
