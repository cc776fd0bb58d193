/*
 * Response carrying a list of NotificationChannel entries plus the inherited int return code,
 * which is 0 unless set.
 */
package sg.com.brabera.wos.rests.v2.data.response.customer;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.NotificationChannel;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetNotificationChannelsResponse extends GenericResponse {

	/**
	 * Null until set, and returned as the same list instance that was stored.
	 */
	private List<NotificationChannel> notificationChannelList;

	public List<NotificationChannel> getNotificationChannelList() {
		return notificationChannelList;
	}

	public void setNotificationChannelList(List<NotificationChannel> notificationChannelList) {
		this.notificationChannelList = notificationChannelList;
	}
}
