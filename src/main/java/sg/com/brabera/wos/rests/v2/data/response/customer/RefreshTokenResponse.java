/*
 * Response data holding three separate token strings, accessToken, mfaToken and refreshToken, each
 * null until its setter runs. Setting one never clears or changes the others, so old values stay
 * in place if an instance is reused.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class RefreshTokenResponse extends GenericResponse {
	private String accessToken;
	
	private String mfaToken;
	
	private String refreshToken;
	public String getAccessToken() {
		return accessToken;
	}
	public String getMfaToken() {
		return mfaToken;
	}
	public String getRefreshToken() {
		return refreshToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setMfaToken(String mfaToken) {
		this.mfaToken = mfaToken;
	}
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
