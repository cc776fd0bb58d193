/*
 * Response carrying a list of Setting entries together with the return code inherited from
 * GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.Setting;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetSettingsResponse extends GenericResponse {

	/**
	 * Stays null until setSettings runs.
	 */
	private List<Setting> settings;

	public List<Setting> getSettings() {
		return settings;
	}

	public void setSettings(List<Setting> settings) {
		this.settings = settings;
	}
}
