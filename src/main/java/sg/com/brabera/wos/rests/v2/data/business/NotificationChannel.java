/*
 * Describes one notification channel of a user: an id, an Integer channel type, the channel value,
 * and verified and expired flags.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class NotificationChannel {
	
	/**
	 * The explicit null initializers match Java's defaults, so every field of a new channel reads
	 * as null, including both Boolean flags.
	 */
	private Integer channelId=null;
	private String userName=null;
	private Integer channelType=null;
	private String channelValue=null;
	private Boolean verified=null;
	private Boolean expired=null;
	
	/**
	 * The getter is named getChannelId but the setter is setId, so the two accessors do not share
	 * one bean property name.
	 */
	public Integer getChannelId() {
		return channelId;
	}

	public Integer getChannelType() {
		return channelType;
	}

	public String getChannelValue() {
		return channelValue;
	}

	public Boolean getExpired() {
		return expired;
	}

	public String getUserName() {
		return userName;
	}

	public Boolean getVerified() {
		return verified;
	}

	public void setChannelType(Integer channelType) {
		this.channelType = channelType;
	}

	public void setChannelValue(String channelValue) {
		this.channelValue = channelValue;
	}

	public void setExpired(Boolean expired) {
		this.expired = expired;
	}

	/**
	 * Writes channelId, which getChannelId then returns.
	 */
	public void setId(Integer id) {
		this.channelId = id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVerified(Boolean verified) {
		this.verified = verified;
	}	
}
