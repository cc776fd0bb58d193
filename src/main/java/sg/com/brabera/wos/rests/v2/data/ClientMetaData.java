/*
 * Carries descriptive strings about the calling client, its app and its API version, as a plain
 * serializable bean with paired getters and setters; no field is checked or parsed.
 */
package sg.com.brabera.wos.rests.v2.data;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

public class ClientMetaData implements Serializable {
	private String apiVersion;
	private String appId;
	/**
	 * Jackson leaves appPlatform out of the written JSON whenever it is null; the other fields
	 * carry no such annotation, so their null handling follows the mapper's own inclusion setting.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String appPlatform;
	private String appVersion;
	private String clientDevice;
	private String clientVersion;
	
	public String getApiVersion() {
		return apiVersion;
	}
	public String getAppId() {
		return appId;
	}
	public String getAppPlatform() {
		return appPlatform;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public String getClientDevice(){
		return clientDevice;
	}
	public String getClientVersion() {
		return clientVersion;
	}
	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setAppPlatform(String appPlatform) {
		this.appPlatform = appPlatform;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setClientDevice(String clientDevice) {
		this.clientDevice = clientDevice;
	}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	
}
