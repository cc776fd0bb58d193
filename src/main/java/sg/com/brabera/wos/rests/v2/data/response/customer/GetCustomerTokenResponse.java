/*
 * Response data whose token field is a list of CustomerTokenInfo entries rather than a single
 * value; it is null until setToken stores the given list.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetCustomerTokenResponse extends GenericResponse {
	private List<CustomerTokenInfo> token;

	public List<CustomerTokenInfo> getToken() {
		return token;
	}

	public void setToken(List<CustomerTokenInfo> token) {
		this.token = token;
	}
	
	
}
