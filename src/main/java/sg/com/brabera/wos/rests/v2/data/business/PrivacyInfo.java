package sg.com.brabera.wos.rests.v2.data.business;

/**
 * Represents information about customer privacy within order response
 */
public class PrivacyInfo {

	private Boolean pdpaAuthorization = null;

	private String pdpaAuthLastModified = null;

	private Boolean pdpaSMS = null;

	private String pdpaSMSLastModified = null;

	private Boolean pdpaVoice = null;

	private String pdpaVoiceLastModified = null;

	/**
	 * @return the pdpaAuthLastModified
	 */
	public String getPdpaAuthLastModified() {
		return pdpaAuthLastModified;
	}

	/**
	 * @return the pdpaSMSLastModified
	 */
	public String getPdpaSMSLastModified() {
		return pdpaSMSLastModified;
	}

	/**
	 * @return the pdpaVoiceLastModified
	 */
	public String getPdpaVoiceLastModified() {
		return pdpaVoiceLastModified;
	}

	/**
	 * @return the pdpaAuthorization
	 */
	public Boolean isPdpaAuthorization() {
		return pdpaAuthorization;
	}

	/**
	 * @return the pdpaSMS
	 */
	public Boolean isPdpaSMS() {
		return pdpaSMS;
	}

	/**
	 * @return the pdpaVoice
	 */
	public Boolean isPdpaVoice() {
		return pdpaVoice;
	}

	/**
	 * @param pdpaAuthLastModified the pdpaAuthLastModified to set
	 */
	public void setPdpaAuthLastModified(String pdpaAuthLastModified) {
		this.pdpaAuthLastModified = pdpaAuthLastModified;
	}

	/**
	 * @param pdpaAuthorization the pdpaAuthorization to set
	 */
	public void setPdpaAuthorization(Boolean pdpaAuthorization) {
		this.pdpaAuthorization = pdpaAuthorization;
	}

	/**
	 * @param pdpaSMS the pdpaSMS to set
	 */
	public void setPdpaSMS(Boolean pdpaSMS) {
		this.pdpaSMS = pdpaSMS;
	}

	/**
	 * @param pdpaSMSLastModified the pdpaSMSLastModified to set
	 */
	public void setPdpaSMSLastModified(String pdpaSMSLastModified) {
		this.pdpaSMSLastModified = pdpaSMSLastModified;
	}

	/**
	 * @param pdpaVoice the pdpaVoice to set
	 */
	public void setPdpaVoice(Boolean pdpaVoice) {
		this.pdpaVoice = pdpaVoice;
	}

	/**
	 * @param pdpaVoiceLastModified the pdpaVoiceLastModified to set
	 */
	public void setPdpaVoiceLastModified(String pdpaVoiceLastModified) {
		this.pdpaVoiceLastModified = pdpaVoiceLastModified;
	}
}
