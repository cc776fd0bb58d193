/*
 * Chooses which menu cache callers use: in browse-menu mode a StoreInfoCache created on first
 * need, otherwise the current MenuData singleton. Both references are static, so all registry
 * instances share them.
 */
package sg.com.brabera.mcdonalds.cache;

import sg.com.brabera.mcdonalds.catalog.OrderMenuController;

public class DataRegistry {

  private static MenuData menuData;
  private static StoreInfoCache altMenuData;
  static DataRegistry instance = new DataRegistry();

  public static DataRegistry getInstance() {
    return instance;
  }

  /**
   * Replaces the registry and resets both caches through their own reset methods.
   */
  public static DataRegistry reset() {
    instance = new DataRegistry();
    menuData = MenuData.reset();
    altMenuData = StoreInfoCache.resetInstance();
    return instance;
  }

  /**
   * StoreInfoCache is returned as MenuData here, so it must be a MenuData subtype.
   */
  public static MenuData selectMenuData() {
    if (OrderMenuController.getBrowseMenuMode()) {
      if (altMenuData == null) {
        altMenuData = new StoreInfoCache();
      }
      return altMenuData;
    } else {
      menuData = MenuData.getInstance();
      return menuData;
    }
  }

  public StoreInfoCache getAltMenuData() {
    if (altMenuData == null) {
      altMenuData = new StoreInfoCache();
    }
    return altMenuData;
  }

  public MenuData getMenuData() {
    menuData = MenuData.getInstance();
    return menuData;
  }

  public void setAltMenuData(StoreInfoCache altMenuData) {
    DataRegistry.altMenuData = altMenuData;
  }

  /**
   * The value lasts only until the next getMenuData or selectMenuData call, which overwrites it
   * with MenuData.getInstance().
   */
  public void setMenuData(MenuData menuData) {
    DataRegistry.menuData = menuData;
  }
}
