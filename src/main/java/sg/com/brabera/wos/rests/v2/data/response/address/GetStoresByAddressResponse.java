/*
 * Response data pairing an address point id with a list of AddressShortStoreInfo entries; both
 * fields start null until their setters run.
 */
package sg.com.brabera.wos.rests.v2.data.response.address;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.AddressShortStoreInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetStoresByAddressResponse extends GenericResponse {
	private String addressPointId;
	private List<AddressShortStoreInfo> storeInfos;
	public String getAddressPointId() {
		return addressPointId;
	}
	public List<AddressShortStoreInfo> getStoreInfos() {
		return storeInfos;
	}
	public void setAddressPointId(String addressPointId) {
		this.addressPointId = addressPointId;
	}
	/**
	 * The list is stored as given, not copied, so later changes to it by the caller show in this
	 * response.
	 */
	public void setStoreInfos(List<AddressShortStoreInfo> addressInfo) {
		this.storeInfos = addressInfo;
	}
	
	

}
