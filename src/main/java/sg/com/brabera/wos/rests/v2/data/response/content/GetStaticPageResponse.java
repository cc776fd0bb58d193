/*
 * Response data wrapping a single StaticPage object, null until setStaticPage stores the given
 * reference; it adds no other fields to those of GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import sg.com.brabera.wos.rests.v2.data.StaticPage;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetStaticPageResponse extends GenericResponse {
	private StaticPage staticPage;

	public StaticPage getStaticPage() {
		return staticPage;
	}

	public void setStaticPage(StaticPage staticPage) {
		this.staticPage = staticPage;
	}
	
	
}
