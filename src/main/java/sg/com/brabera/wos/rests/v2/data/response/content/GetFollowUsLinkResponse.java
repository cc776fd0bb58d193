/*
 * Response data carrying a list of FollowUsLink entries; followUsLinks is null until set, and the
 * setter keeps the passed list reference as is.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.FollowUsLink;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetFollowUsLinkResponse extends GenericResponse {

	private List<FollowUsLink> followUsLinks;

	public List<FollowUsLink> getFollowUsLinks() {
		return followUsLinks;
	}

	public void setFollowUsLinks(List<FollowUsLink> followUsLinks) {
		this.followUsLinks = followUsLinks;
	}
	
	
}
