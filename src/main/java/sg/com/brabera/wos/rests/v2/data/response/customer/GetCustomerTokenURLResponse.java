/*
 * Response data with two parallel groups of three strings, one for registering and one for
 * changing, each made of a method, a URL and a parameters string. All six start null and are set
 * independently, so one group can be filled while the other stays empty.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetCustomerTokenURLResponse extends GenericResponse {
	/**
	 * The class does not parse or check the method, URL or parameter strings; each is held exactly
	 * as set.
	 */
	private String registerMethod;
	private String registerURL;
	private String registerParameters;
	private String changeMethod;
	private String changeURL;
	private String changeParameters;
	
	public String getChangeMethod() {
		return changeMethod;
	}
	public String getChangeParameters() {
		return changeParameters;
	}
	public String getChangeURL() {
		return changeURL;
	}
	public String getRegisterMethod() {
		return registerMethod;
	}
	public String getRegisterParameters() {
		return registerParameters;
	}
	public String getRegisterURL() {
		return registerURL;
	}
	public void setChangeMethod(String changeMethod) {
		this.changeMethod = changeMethod;
	}
	public void setChangeParameters(String changeParameters) {
		this.changeParameters = changeParameters;
	}
	public void setChangeURL(String changeURL) {
		this.changeURL = changeURL;
	}
	public void setRegisterMethod(String registerMethod) {
		this.registerMethod = registerMethod;
	}
	public void setRegisterParameters(String registerParameters) {
		this.registerParameters = registerParameters;
	}
	public void setRegisterURL(String registerURL) {
		this.registerURL = registerURL;
	}
	
	
}
