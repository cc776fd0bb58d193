/*
 * Response carrying an auth token string, null until set, alongside the return code inherited from
 * GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class AuthTokenResponse extends GenericResponse {

	private String authToken;

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
}
