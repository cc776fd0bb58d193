/*
 * Pairs one store service's details with that service's operating-hour lines; both start null and
 * the setters store them by reference.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;

public class StoreLocationServiceInfo {

	private StoreServiceInfo storeServiceInfo = null;
	private List<String> serviceOperatingHours = null;

	public List<String> getServiceOperatingHours() {
		return serviceOperatingHours;
	}

	public StoreServiceInfo getStoreServiceInfo() {
		return storeServiceInfo;
	}

	public void setServiceOperatingHours(List<String> serviceOperatingHours) {
		this.serviceOperatingHours = serviceOperatingHours;
	}

	public void setStoreServiceInfo(StoreServiceInfo storeServiceInfo) {
		this.storeServiceInfo = storeServiceInfo;
	}
}
