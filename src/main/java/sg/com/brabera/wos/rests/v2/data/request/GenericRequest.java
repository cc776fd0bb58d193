/*
 * Base request that holds client metadata; each request class that extends it inherits the field
 * and both accessors without declaring them again.
 */
package sg.com.brabera.wos.rests.v2.data.request;

import sg.com.brabera.wos.rests.v2.data.ClientMetaData;

/**
 * Class that represents the generic request
 */
public class GenericRequest {

	private ClientMetaData clientMetaData;

	public ClientMetaData getClientMetaData() {
		return clientMetaData;
	}

	public void setClientMetaData(ClientMetaData clientMetaData) {
		this.clientMetaData = clientMetaData;
	}

}
