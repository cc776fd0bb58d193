/*
 * Carries three strings describing one audit type (a text, a header and a URL); all start null and
 * are stored without validation.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class UnacceptedRevisions {

	private String auditTypeString = null;
	private String auditTypeUrl = null;
	private String auditTypeHeader = null;

	public String getAuditTypeHeader() {
		return auditTypeHeader;
	}
	
	public String getAuditTypeString() {
		return auditTypeString;
	}

	public String getAuditTypeUrl() {
		return auditTypeUrl;
	}

	public void setAuditTypeHeader(String auditTypeHeader) {
		this.auditTypeHeader = auditTypeHeader;
	}
	
	public void setAuditTypeString(String auditTypeString) {
		this.auditTypeString = auditTypeString;
	}

	public void setAuditTypeUrl(String auditTypeUrl) {
		this.auditTypeUrl = auditTypeUrl;
	}
}
