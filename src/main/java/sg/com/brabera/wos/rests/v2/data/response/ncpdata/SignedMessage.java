package sg.com.brabera.wos.rests.v2.data.response.ncpdata;

public class SignedMessage {

	/**
	 * @return the encryptedMessage.
	 */
	public String getEncryptedMessage() {
		return encryptedMessage;
	}

	/**
	 * @return the ephemeralPublicKey.
	 */
	public String getEphemeralPublicKey() {
		return ephemeralPublicKey;
	}

	/**
	 * @return the tag.
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param encryptedMessage the encryptedMessage to set
	 */
	public void setEncryptedMessage(String encryptedMessage) {
		this.encryptedMessage = encryptedMessage;
	}

	/**
	 * @param ephemeralPublicKey the ephemeralPublicKey to set
	 */
	public void setEphemeralPublicKey(String ephemeralPublicKey) {
		this.ephemeralPublicKey = ephemeralPublicKey;
	}

	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	private String encryptedMessage;
	
	private String ephemeralPublicKey;
	
	private String tag;
}
