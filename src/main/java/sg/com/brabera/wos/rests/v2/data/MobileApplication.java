/*
 * Holds the name, type, image and package name of an application as four independent string
 * properties with plain getters and setters.
 */
package sg.com.brabera.wos.rests.v2.data;

public class MobileApplication {

	/**
	 * No setter checks or trims its value, so any of the four fields stays null until it is set.
	 */
	private String appName;
	private String appType;
	private String image;
	private String packageName;

	public String getAppName() {
		return appName;
	}
	public String getAppType() {
		return appType;
	}
	public String getImage() {
		return image;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
