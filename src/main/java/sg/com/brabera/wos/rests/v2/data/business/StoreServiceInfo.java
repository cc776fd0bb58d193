/*
 * Holds one service name string, read and written through a plain getter and setter.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class StoreServiceInfo {

	private String serviceName;

	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
