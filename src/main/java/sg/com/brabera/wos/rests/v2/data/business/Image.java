/*
 * Pairs an image URL string with an Integer image type code; neither is validated here.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class Image {
	private Integer imageType;
	private String imageUrl;
	
	public Integer getImageType() {
		return imageType;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageType(Integer imageType) {
		this.imageType = imageType;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
