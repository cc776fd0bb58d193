/*
 * Response data carrying a list of MobileApplication entries; the applications field starts null
 * and setApplications stores the caller's list without copying or checking it.
 */
package sg.com.brabera.wos.rests.v2.data.response.content;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.MobileApplication;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetApplicationsResponse extends GenericResponse {
	private List<MobileApplication> applications;

	public List<MobileApplication> getApplications() {
		return applications;
	}

	public void setApplications(List<MobileApplication> applications) {
		this.applications = applications;
	}
	
	
}
