package sg.com.brabera.wos.rests.v2.data.response.menu;

import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;

/** 
  * The GetBrowseMenuResponse class: the menu products of the browse menu and the store info
  * (day part, active time groups) they are offered under.
  */
public class GetBrowseMenuResponse extends GetMenuProductsResponse {

	private StoreInfo storeInfo;

	public StoreInfo getStoreInfo() {
		return storeInfo;
	}

	public void setStoreInfo(StoreInfo storeInfo) {
		this.storeInfo = storeInfo;
	}
}
