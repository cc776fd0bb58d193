package sg.com.brabera.mcdonalds.cache;

import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;

/**
 * Menu data of the browse menu (menu without a delivery address), with the store info the server
 * answered it under (day part, active time groups).
 */
public class StoreInfoCache extends MenuData {

    private StoreInfo storeInfo;

    public static StoreInfoCache resetInstance() {
        return new StoreInfoCache();
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }
}
