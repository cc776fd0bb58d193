package sg.com.brabera.mcdonalds.catalog;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.cache.StoreInfoCache;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.Choice;
import sg.com.brabera.wos.rests.v2.data.business.ChoiceShoppingCartItem;
import sg.com.brabera.wos.rests.v2.data.business.Customization;
import sg.com.brabera.wos.rests.v2.data.business.CustomizationInfo;
import sg.com.brabera.wos.rests.v2.data.business.DisplayCategory;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItemCustomization;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;
import sg.com.brabera.wos.rests.v2.data.response.menu.GetBrowseMenuResponse;
import sg.com.brabera.wos.rests.v2.data.response.menu.GetMenuProductsResponse;

/**
 * The menu shown to the customer: either the browse menu (StoreInfoCache, no delivery address yet)
 * or the menu of the order's delivery store (MenuData and OrderState).
 */
public class OrderMenuController {

    /**
     * Created eagerly and never replaced. All state lives in the static mode flag and the
     * registries, so every caller shares it.
     */
    private static OrderMenuController instance = new OrderMenuController();

    /** The app starts browsing; the order screens switch to the store's menu. */
    private static boolean browseMenuMode = true;

    private OrderMenuController() {
    }

    public static OrderMenuController getInstance() {
        return instance;
    }

    /**
     * Static, so one flag governs every caller: it decides which store info and which availability
     * rule the methods below use.
     */
    public static boolean getBrowseMenuMode() {
        return browseMenuMode;
    }

    public static void setBrowseMenuMode(boolean browseMenuMode) {
        OrderMenuController.browseMenuMode = browseMenuMode;
    }

    // --------------------------------------------------------- loading

    /**
     * @return true when the browse menu (store info and products) is loaded
     */
    public boolean isBrowseMenuLoaded() {
        // Both store info and at least one product are required. An empty product list counts as
        // not loaded.
        StoreInfoCache browseMenu = DataRegistry.getInstance().getAltMenuData();
        return browseMenu.getStoreInfo() != null && browseMenu.getProducts() != null
                && !browseMenu.getProducts().isEmpty();
    }

    /**
     * @return true when the products of the menu in use (browse or order menu) are loaded
     */
    public boolean isMenuLoaded() {
        MenuData menuData = DataRegistry.selectMenuData();
        // An empty product list counts as not loaded, the same as null.
        return menuData.getProducts() != null && !menuData.getProducts().isEmpty();
    }

    /**
     * Keeps the browse menu answered by the server as the browse menu data.
     */
    public void saveBrowseMenu(GetBrowseMenuResponse response, boolean cancelled) throws ParseException {
        // A cancelled answer leaves the current browse menu data untouched.
        if (cancelled) {
            return;
        }
        StoreInfoCache browseMenu = StoreInfoCache.resetInstance();
        browseMenu.setStoreInfo(response.getStoreInfo());
        saveMenuProducts(browseMenu, response);
        // Registered only after the products are loaded. If saveMenuProducts throws, this line is
        // not reached and the registry keeps its previous browse menu.
        DataRegistry.getInstance().setAltMenuData(browseMenu);
    }

    /**
     * Loads the products, choices, condiments, customizations and validities of a menu answer into the menu data.
     */
    public void saveMenuProducts(MenuData menuData, GetMenuProductsResponse response) throws ParseException {
        // Each step writes into menuData directly. If a later step throws ParseException, the
        // steps before it stay applied.
        menuData.loadProducts(response.getProducts());
        menuData.loadChoices(response.getChoices());
        menuData.loadCondiments(response.getCondiments());
        menuData.loadCustomizations(response.getCustomizations());
        menuData.loadCondimentInfos(response.getExtraCondiments());
        menuData.loadExpiryDates(response.getItemValidities());
    }

    // --------------------------------------------------------- categories and products

    private StoreInfo getStoreInfo() {
        // While browsing this is the browse menu's store, otherwise the order's store. Either may
        // be null before loading.
        if (browseMenuMode) {
            return DataRegistry.getInstance().getAltMenuData().getStoreInfo();
        }
        return OrderState.getInstance().getStoreInfo();
    }

    /**
     * @return the categories of the menu in use for the store's active time groups and day part
     */
    public List<DisplayCategory> getDisplayCategories() {
        StoreInfo storeInfo = getStoreInfo();
        // No store info yet gives an empty list rather than failing.
        if (storeInfo == null) {
            return new ArrayList<>();
        }
        return DataRegistry.selectMenuData().buildDisplayCategories(storeInfo.getActiveTimeGroups(),
                storeInfo.getBasicDayPart());
    }

    /**
     * @return the products of the category in the store's current day part
     */
    public List<Product> getProductsByDayPart(int categoryId) {
        // Unlike getDisplayCategories, this needs the store info of the current mode to be loaded.
        return DataRegistry.selectMenuData().getProductsForCategory(categoryId, getStoreInfo().getBasicDayPart());
    }

    /**
     * @return the products the customer can choose from for the choice
     */
    public List<Product> getChoiceProducts(String choiceCode) {
        MenuData menuData = DataRegistry.selectMenuData();
        List<Product> products = new ArrayList<>();
        Choice choice = menuData.getChoice(choiceCode);
        if (choice != null && choice.getChoiceSolutions() != null) {
            // Keeps the order of the choice solutions. Codes not in the menu are skipped, and an
            // unknown choice gives an empty list.
            for (String productCode : choice.getChoiceSolutions()) {
                Product product = menuData.getProduct(productCode);
                if (product != null) {
                    products.add(product);
                }
            }
        }
        return products;
    }

    /**
     * A product is shown unless its validity has ended.
     */
    public boolean isProductVisible(Product product) {
        // Depends on validity only. Whether the store sells the product is checked separately by
        // isProductAvailable.
        return !isProductExpired(product);
    }

    /**
     * @return true when the order's store sells the product (always true while browsing)
     */
    public boolean isProductAvailable(Product product) {
        // While browsing there is no order store, so everything counts as available. Otherwise any
        // status other than AVAILABLE gives false.
        return browseMenuMode || OrderState.getInstance().getAvailability(product.getProductCode())
                == MarketUtils.AvailabilityStatus.AVAILABLE;
    }

    public boolean isProductExpired(Product product) {
        Date expiryDate = DataRegistry.selectMenuData().getExpiryDate(product.getProductCode());
        // A product with no validity never expires. Since before is strict, an expiry exactly at
        // now is not yet expired.
        return expiryDate != null && expiryDate.before(CalendarUtils.now().getTime());
    }

    // --------------------------------------------------------- texts and icons

    /**
     * @return the cart icon showing the number of items in the cart
     */
    public int getCartIconResId() {
        // Indexed by cart quantity, so the array needs 11 entries: 0 gives the plain cart, 3 gives
        // ic_cart_3, 10 gives ic_cart_10 and 12 gives ic_cart_10plus.
        int[] icons = {DrawableResources.ic_action_shopping_cart, DrawableResources.ic_cart_1,
                DrawableResources.ic_cart_2, DrawableResources.ic_cart_3, DrawableResources.ic_cart_4,
                DrawableResources.ic_cart_5, DrawableResources.ic_cart_6, DrawableResources.ic_cart_7,
                DrawableResources.ic_cart_8, DrawableResources.ic_cart_9, DrawableResources.ic_cart_10};
        int quantity = OrderState.getInstance().getCartQuantity();
        return quantity < icons.length ? icons[quantity] : DrawableResources.ic_cart_10plus;
    }

    /**
     * @return the hours of the day part ("start - end", from the store start hour settings), or "" when not set
     */
    public String getStoreHoursText(Context context, int dayPart) {
        // The weekend decides which pair of start hour settings is read.
        boolean weekend = CalendarUtils.isWeekend(CalendarUtils.now().get(Calendar.DAY_OF_WEEK));
        Integer breakfastStart = StringUtils.parseInteger(AppConfig.getSetting(weekend
                ? ConfigKey.store_breakfast_startHour_weekend : ConfigKey.store_breakfast_startHour));
        Integer regularStart = StringUtils.parseInteger(AppConfig.getSetting(weekend
                ? ConfigKey.store_regular_startHour_weekend : ConfigKey.store_regular_startHour));
        // A negative start hour counts as not set, and then no hours text is shown.
        if (breakfastStart < 0 || regularStart < 0) {
            return "";
        }
        // Breakfast runs from the breakfast start to the regular start. Any other day part runs
        // from the regular start to the next breakfast start. For example, with 6 and 11 that is
        // "6:00 - 11:00" for breakfast and "11:00 - 6:00" otherwise, in the device's time format.
        boolean breakfast = dayPart == MarketUtils.Daypart.BREAKFAST.getCode();
        return formatHour(context, breakfast ? breakfastStart : regularStart) + " - "
                + formatHour(context, breakfast ? regularStart : breakfastStart);
    }

    /**
     * Uses today's date with the given hour and zero minutes.
     */
    private String formatHour(Context context, int hour) {
        Calendar calendar = CalendarUtils.now();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        java.text.DateFormat format = DateFormat.getTimeFormat(context);
        // The formatter takes the calendar's zone so the hour shown is the hour set, whatever zone
        // CalendarUtils.now uses.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * @return "none", "light", "regular" or "extra" for the quantity compared to the customization's default
     */
    public String getCustomizationQuantityText(String productCode, String customizationCode, int quantity) {
        CustomizationInfo info = DataRegistry.selectMenuData().findCustomizationInfo(productCode, customizationCode);
        // Missing info or a missing default counts as 0. Then 0 gives "none" and any positive
        // quantity gives "extra".
        int defaultQuantity = info != null && info.getDefaultQuantity() != null ? info.getDefaultQuantity() : 0;
        // Checked first, so 0 is "none" even when the default is 0. With a default of 2: 0 is
        // none, 1 is light, 2 is regular and 3 is extra.
        if (quantity == 0) {
            return StringUtils.getString(StringResourceIds.customization_none);
        } else if (quantity < defaultQuantity) {
            return StringUtils.getString(StringResourceIds.customization_light);
        } else if (quantity == defaultQuantity) {
            return StringUtils.getString(StringResourceIds.customization_regular);
        }
        return StringUtils.getString(StringResourceIds.customization_extra);
    }

    /**
     * @return the chosen customizations of the item, e.g. "Extra Cheese, None Onion"
     */
    public String getCustomizationText(ChoiceShoppingCartItem item) {
        StringBuilder text = new StringBuilder();
        if (item.getCustomizations() != null) {
            List<ShoppingCartItemCustomization> customizations = new ArrayList<>();
            // Ingredients are listed before extras in the text.
            customizations.addAll(item.getCustomizations().getIngredients());
            customizations.addAll(item.getCustomizations().getExtras());
            for (ShoppingCartItemCustomization c : customizations) {
                Customization customization = DataRegistry.selectMenuData().getCustomization(c.getCustomizationCode());
                // Customizations unknown to the menu are left out and add no separator.
                if (customization == null) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(getCustomizationQuantityText(item.getProductCode(), c.getCustomizationCode(),
                        c.getQuantity() != null ? c.getQuantity() : 0)).append(' ').append(customization.getName());
            }
        }
        return text.toString();
    }
}
