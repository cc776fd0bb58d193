/*
 * Holds a cached login's digest, user id and expiry, copying the expiry Date both in and out so no
 * caller shares the stored instance.
 */
package sg.com.brabera.wos.rests.v2.data;

import java.util.Date;

public class LoginCacheEntry {

	/* PRIVATES ---------------------------------------------------------------- */
	private String digest;
	private Date expiryDate;
	private String userId;
	
	/* public GETTERS -----------------------------------------------------------*/
	public String getDigest() {
		return this.digest;
	}
	public Date getExpiryDate() {
		// When no expiry was set, this reads as the current time; each call returns a new Date.
		return (this.expiryDate == null) ? new Date() : (Date) this.expiryDate.clone();
	}
	public String getUserId() {
		return this.userId;
	}
	
	/* SETTERS  ----- -----------------------------------------------------------*/
	public void setDigest(String digest) {
		this.digest = digest;
	}
	public void setExpiryDate(Date date) {
		// A null date is ignored, so an expiry once set can't be cleared.
		if (date == null) return;

		this.expiryDate = new Date();
		this.expiryDate.setTime(date.getTime());
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
