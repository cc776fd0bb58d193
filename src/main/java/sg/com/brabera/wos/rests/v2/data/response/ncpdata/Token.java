package sg.com.brabera.wos.rests.v2.data.response.ncpdata;

import java.io.Serializable;

public class Token implements Serializable {

	/**
	 * @return the protocolVersion.
	 */
	public String getProtocolVersion() {
		return protocolVersion;
	}

	/**
	 * @return the signature.
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @return the signedMessage.
	 */
	public SignedMessage getSignedMessage() {
		return signedMessage;
	}

	/**
	 * @param protocolVersion the protocolVersion to set
	 */
	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	/**
	 * @param signature the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * @param signedMessage the signedMessage to set
	 */
	public void setSignedMessage(SignedMessage signedMessage) {
		this.signedMessage = signedMessage;
	}

	private String protocolVersion;

	private String signature;

	private SignedMessage signedMessage;
}
