/*
 * Holds three consent flags that Gson maps to and from JSON under the keys named in each
 * @SerializedName, with plain getters and setters and no checks.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsentInfo{
	/**
	 * Boolean wrappers stay null when a key is absent from the JSON, so callers must tell null
	 * apart from false.
	 */
	@SerializedName("sms_consent")
	@Expose
	private Boolean sms_consent;

	@SerializedName("my_terms_20000103")
	@Expose
	private Boolean my_terms_20000103;

	@SerializedName("email_consent")
	@Expose
	private Boolean email_consent;

	public Boolean getEmail_consent() {
		return email_consent;
	}

	public Boolean getMy_terms_20000103() {
		return my_terms_20000103;
	}

	public Boolean getSms_consent() {
		return sms_consent;
	}

	public void setEmail_consent(Boolean email_consent) {
		this.email_consent = email_consent;
	}

	public void setMy_terms_20000103(Boolean my_terms_20000103) {
		this.my_terms_20000103 = my_terms_20000103;
	}

	public void setSms_consent(Boolean sms_consent) {
		this.sms_consent = sms_consent;
	}
		

}
