package sg.com.brabera.wos.rests.v2.data.response.order;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

/**
 * Response for checking if a customer is entitled to CRW.
 */
public class IsEntitledCRWResponse extends GenericResponse {

	
	/** The is entitled CRW. */
	private boolean isEntitledCRW;	

	/**
	 * Instantiates a new checks if is entitled CRW response.
	 */
	public IsEntitledCRWResponse() {

	}

	/**
	 * Checks if is entitled CRW.
	 *
	 * @return true, if is entitled CRW
	 */
	public boolean isEntitledCRW() {
		return isEntitledCRW;
	}

	/**
	 * Sets the entitled CRW.
	 *
	 * @param isEntitledCRW the new entitled CRW
	 */
	public void setEntitledCRW(boolean isEntitledCRW) {
		this.isEntitledCRW = isEntitledCRW;
	}
}
