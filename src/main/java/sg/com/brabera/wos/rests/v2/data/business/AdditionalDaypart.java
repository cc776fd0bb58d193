/*
 * Pairs an end time, kept as an unparsed string, with a translated name; both are null until their
 * setters run.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class AdditionalDaypart {

	private String endTime;
	private String translatedName;

	public String getEndTime() {
		return endTime;
	}
	public String getTranslatedName() {
		return translatedName;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setTranslatedName(String translatedName) {
		this.translatedName = translatedName;
	}
}
