/*
 * Response carrying a list of BlockedSlot entries alongside the return code inherited from
 * GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.store;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.BlockedSlot;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetBlockedSlotsResponse extends GenericResponse {
	/**
	 * Null until set, and kept by reference.
	 */
	private List<BlockedSlot> blockedSlots;
	public List<BlockedSlot> getBlockedSlots() {
		return blockedSlots;
	}
	public void setBlockedSlots(List<BlockedSlot> blockedSlots) {
		this.blockedSlots = blockedSlots;
	}
}
