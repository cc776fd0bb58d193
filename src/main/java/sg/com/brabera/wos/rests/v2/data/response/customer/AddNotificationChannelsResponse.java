/*
 * Response returning a notification channel id as a primitive long, which reads 0 if never set,
 * with the inherited return code.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class AddNotificationChannelsResponse extends GenericResponse {
	private long channelId;
	public long getChannelId() {
		return channelId;
	}
	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}
}
