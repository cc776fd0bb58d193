/*
 * Describes a static page: an int page code, a description, its content, a publish date kept as an
 * unparsed string and an externalPage flag.
 */
package sg.com.brabera.wos.rests.v2.data;

public class StaticPage {
	private String description;
	/**
	 * Boxed Boolean, so an unset flag reads null rather than false; pageCode, a primitive int,
	 * reads 0 instead.
	 */
	private Boolean externalPage;
	private int pageCode;
	private String pageContent;
	private String publishDate;
	public String getDescription() {
		return description;
	}
	public Boolean getExternalPage() {
		return externalPage;
	}
	public int getPageCode() {
		return pageCode;
	}
	public String getPageContent() {
		return pageContent;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setExternalPage(Boolean externalPage) {
		this.externalPage = externalPage;
	}
	public void setPageCode(int pageCode) {
		this.pageCode = pageCode;
	}
	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	
}
