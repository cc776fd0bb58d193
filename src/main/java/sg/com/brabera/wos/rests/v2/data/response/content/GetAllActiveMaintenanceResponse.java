/*
 * Response data with two independent lists, integer activeCodes and MaintenanceInfo entries;
 * nothing here ties their lengths or order together, and both stay null until set.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.MaintenanceInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetAllActiveMaintenanceResponse extends GenericResponse {
	private List<Integer> activeCodes;
	private List<MaintenanceInfo> maintenanceInfo;
	public List<Integer> getActiveCodes() {
		return activeCodes;
	}
	public List<MaintenanceInfo> getMaintenanceInfo() {
		return maintenanceInfo;
	}
	public void setActiveCodes(List<Integer> activeCodes) {
		this.activeCodes = activeCodes;
	}
	/**
	 * Keeps the passed list itself rather than a copy.
	 */
	public void setMaintenanceInfo(List<MaintenanceInfo> ms) {
		this.maintenanceInfo = ms;
	}
	
}
