/*
 * Describes a blocked time slot as start and end times kept as plain strings, plus an int reason
 * code; nothing here parses or orders the times.
 */
package sg.com.brabera.wos.rests.v2.data;

public class BlockedSlot {
	private String endTime;
	private int reason;
	private String startTime;
	public String getEndTime() {
		return endTime;
	}
	public int getReason() {
		return reason;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setReason(int reason) {
		this.reason = reason;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	
}
