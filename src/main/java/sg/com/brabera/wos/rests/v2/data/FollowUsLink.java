/*
 * Describes one follow-us link: a display name, a social media type, the URL and a target, all
 * held as unvalidated strings that start null.
 */
package sg.com.brabera.wos.rests.v2.data;

public class FollowUsLink {
	private String linkName;
	private String socialMediaType;
	private String urlLink;
	/**
	 * urlTarget is stored apart from urlLink; nothing here ties the two together or checks either
	 * one.
	 */
	private String urlTarget;
	
	public String getLinkName() {
		return linkName;
	}
	public String getSocialMediaType() {
		return socialMediaType;
	}
	
	public String getUrlLink() {
		return urlLink;
	}
	public String getUrlTarget() {
		return urlTarget;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public void setSocialMediaType(String socialMediaType) {
		this.socialMediaType = socialMediaType;
	}
	
	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}
	public void setUrlTarget(String urlTarget) {
		this.urlTarget = urlTarget;
	}
	
	
}
