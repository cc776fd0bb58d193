package sg.com.brabera.wos.rests.v2.data.response;

/**
 * Class that represents the generic response
 */
public class GenericResponse {

	private int returnCode;

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

}
