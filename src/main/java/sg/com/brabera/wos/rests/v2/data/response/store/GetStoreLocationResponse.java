/*
 * Response carrying a list of StoreLocationInfo entries with the int return code inherited from
 * GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.store;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.StoreLocationInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetStoreLocationResponse extends GenericResponse {
	/**
	 * Null until set, and the getter hands back the same list instance that the setter received.
	 */
	private List<StoreLocationInfo> storeLocationInfos;
	public List<StoreLocationInfo> getStoreLocationInfos() {
		return storeLocationInfos;
	}
	public void setStoreLocationInfos(List<StoreLocationInfo> storeLocationInfos) {
		this.storeLocationInfos = storeLocationInfos;
	}
}
