/*
 * Holds an announcement's integer id and its text; the id is boxed, so it stays null until set.
 */
package sg.com.brabera.wos.rests.v2.data;

public class Announcement {
	private Integer announceId;
	private String text;
	
	public Integer getAnnounceId() {
		return announceId;
	}
	public String getText() {
		return text;
	}
	public void setAnnounceId(Integer announceId) {
		this.announceId = announceId;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	
}
