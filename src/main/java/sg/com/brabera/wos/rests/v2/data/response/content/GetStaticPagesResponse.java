/*
 * Response carrying a list of StaticPage objects next to the inherited return code.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.StaticPage;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetStaticPagesResponse extends GenericResponse {

	/**
	 * Stored and handed back by reference, and null until set.
	 */
	private List<StaticPage> staticPages;

	public List<StaticPage> getStaticPages() {
		return staticPages;
	}

	public void setStaticPages(List<StaticPage> staticPages) {
		this.staticPages = staticPages;
	}
}
