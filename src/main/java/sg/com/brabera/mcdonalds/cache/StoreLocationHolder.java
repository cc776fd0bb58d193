/*
 * Holds the last store location list in one shared instance. reset swaps in an empty holder, so
 * getStoreLocations returns null until set again.
 */
package sg.com.brabera.mcdonalds.cache;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.StoreLocationInfo;

public class StoreLocationHolder {

  private List<StoreLocationInfo> storeLocations;
  static StoreLocationHolder instance = new StoreLocationHolder();

  public static StoreLocationHolder getInstance() {
    return instance;
  }

  public static StoreLocationHolder reset() {
    instance = new StoreLocationHolder();
    return instance;
  }

  public List<StoreLocationInfo> getStoreLocations() {
    return storeLocations;
  }

  public void setStoreLocations(List<StoreLocationInfo> storeLocations) {
    this.storeLocations = storeLocations;
  }

}
