/*
 * Response carrying time slots as plain unparsed strings, together with the return code inherited
 * from GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetAvailableTimeSlotsResponse extends GenericResponse {

	private List<String> timeSlots;

	public List<String> getTimeSlots() {
		return timeSlots;
	}

	public void setTimeSlots(List<String> timeSlots) {
		this.timeSlots = timeSlots;
	}
}
