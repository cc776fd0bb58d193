package sg.com.brabera.wos.rests.v2.data.response.ncpdata;

import java.io.Serializable;

public class TokenizationData implements Serializable {

	/**
	 * @return the token.
	 */
	public Token getToken() {
		return token;
	}

	/**
	 * @return the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(Token token) {
		this.token = token;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	private Token token;

	private String type;
}
