/*
 * Records one content revision as three strings: an audit type, a version and an ackDate. The
 * explicit null initialisers match Java's default, so every member reads null until it is set.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class ContentRevisions
{
  private String auditType = null;
  
  private String version = null;
  
  private String ackDate = null;

  public String getAckDate() {
    return ackDate;
  }

  public String getAuditType() {
    return auditType;
  }

  public String getVersion() {
    return version;
  }

  public void setAckDate(String ackDate) {
    this.ackDate = ackDate;
  }

  public void setAuditType(String auditType) {
    this.auditType = auditType;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
