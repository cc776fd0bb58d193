/*
 * Records one opt-in entry: its id, whether it is active, and when and by which method it was
 * opted into and out of.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.util.Date;

public class CustomerOptin {

	private boolean IsOptedin;
	private Date OptinAt;
	private int OptinId;
	/**
	 * Both method strings start as empty strings, so a new entry returns "" for them, while the
	 * two Date fields start as null.
	 */
	private String OptinMethod="";
	private Date OptoutAt;
	private String OptoutMethod="";
	
	public boolean getIsOptedin() {
		return IsOptedin;
	}
	public Date getOptinAt() {
		return OptinAt;
	}
	public int getOptinId() {
		return OptinId;
	}
	public String getOptinMethod() {
		return OptinMethod;
	}
	public Date getOptoutAt() {
		return OptoutAt;
	}
	public String getOptoutMethod() {
		return OptoutMethod;
	}
	public void setIsOptedin(boolean isOptedin) {
		IsOptedin = isOptedin;
	}
	public void setOptinAt(Date optinAt) {
		OptinAt = optinAt;
	}
	public void setOptinId(int optinId) {
		OptinId = optinId;
	}
	public void setOptinMethod(String optinMethod) {
		OptinMethod = optinMethod;
	}
	public void setOptoutAt(Date optoutAt) {
		OptoutAt = optoutAt;
	}
	public void setOptoutMethod(String optoutMethod) {
		OptoutMethod = optoutMethod;
	}
}
