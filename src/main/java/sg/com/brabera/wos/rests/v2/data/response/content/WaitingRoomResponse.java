/*
 * Holds a waiting interval and a waiting room URL; unlike the other responses here it does not
 * extend GenericResponse, and the interval defaults to 0.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

public class WaitingRoomResponse {
	private int waitingInterval;
	private String waitingRoomUrl;
	public int getWaitingInterval() {
		return waitingInterval;
	}
	public String getWaitingRoomURl() {
		return waitingRoomUrl;
	}
	public void setWaitingInterval(int waitingInterval) {
		this.waitingInterval = waitingInterval;
	}
	public void setWaitingRoomURl(String waitingRoomUrl) {
		this.waitingRoomUrl = waitingRoomUrl;
	}
	
}
