package sg.com.brabera.wos.rests.v2.data.business;

/**
 * Additional information of a product (e.g. nutrition text); type 0 means none
 */
public class AdditionalInfo {

	private String information;
	private int type;

	public String getInformation() {
		return information;
	}
	public int getType() {
		return type;
	}
	public void setInformation(String information) {
		this.information = information;
	}
	public void setType(int type) {
		this.type = type;
	}
}
