/*
 * Describes one payment channel entry with a description, a logo URL, mid and payment_channel. The
 * getters and setters keep the underscores, so bean-style binding uses the names logo_url and
 * payment_channel.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class ChannelListDetails {
private String description;
private String logo_url;
private String mid;
private String payment_channel;

public String getDescription() {
	return description;
}

public String getLogo_url()
{
	return logo_url;
}


public String getMid()
{
	return mid;
}

public String getPayment_channel()
{
	return payment_channel;
}

public void setDescription(String description) {
	this.description = description;
}

public void setLogo_url(String logo_url) {
	this.logo_url = logo_url;
}

public void setMid(String mid) {
	this.mid = mid;
}

public void setPayment_channel(String payment_channel) {
	this.payment_channel = payment_channel;
}


}
