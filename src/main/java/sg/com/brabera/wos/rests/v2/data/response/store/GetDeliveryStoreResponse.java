/*
 * Response combining an address point id, the StoreInfo of a store and a list of
 * UnavailableProductInfo entries, on top of the inherited return code. The three fields are
 * independent: each setter touches only its own field, so any mix of them may be null.
 */
package sg.com.brabera.wos.rests.v2.data.response.store;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;
import sg.com.brabera.wos.rests.v2.data.business.UnavailableProductInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetDeliveryStoreResponse extends GenericResponse {
	/**
	 * Kept as an unparsed string.
	 */
	private String addressPointId;

	private StoreInfo storeInfo;

	/**
	 * Null until set; the list is stored and returned by reference.
	 */
	private List<UnavailableProductInfo> unavailableProductInfo;
	public String getAddressPointId() {
		return addressPointId;
	}
	public StoreInfo getStoreInfo() {
		return storeInfo;
	}
	public List<UnavailableProductInfo> getUnavailableProductInfo() {
		return unavailableProductInfo;
	}
	public void setAddressPointId(String addressPointId) {
		this.addressPointId = addressPointId;
	}
	public void setStoreInfo(StoreInfo storeInfo) {
		this.storeInfo = storeInfo;
	}
	public void setUnavailableProductInfo(List<UnavailableProductInfo> unavailableProductInfo) {
		this.unavailableProductInfo = unavailableProductInfo;
	}
}
