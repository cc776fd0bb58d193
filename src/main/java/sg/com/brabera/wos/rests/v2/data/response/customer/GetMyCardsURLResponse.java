/*
 * Response data carrying one URL string, myCardsURL, which is null until set and stored without
 * any format check.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetMyCardsURLResponse extends GenericResponse {
	
	private String myCardsURL;

	public String getMyCardsURL() {
		return myCardsURL;
	}

	public void setMyCardsURL(String myCardsURL) {
		this.myCardsURL = myCardsURL;
	}
	
	

}
