package sg.com.brabera.mcdonalds.api;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import sg.com.brabera.wos.rests.v2.data.response.menu.GetAdditionalDaypartsResponse;
import sg.com.brabera.wos.rests.v2.data.response.menu.GetBrowseMenuResponse;
import sg.com.brabera.wos.rests.v2.data.response.menu.GetMenuProductsResponse;
import sg.com.brabera.wos.rests.v2.data.response.menu.GetOrderedCategoriesResponse;

/**
 * Menu data: browse menu, ordered categories, menu products and additional day parts.
 */
public class MenuService {

    private static final String PATH_BROWSE_MENU = "/menu/browse";
    private static final String PATH_ORDERED_CATEGORIES = "/menu/orderedCategories";
    private static final String PATH_MENU_PRODUCTS = "/menu/products";
    private static final String PATH_ADDITIONAL_DAYPARTS = "/menu/additionalDayparts";

    private MenuService() {
        // prevent instantiation
    }

    /**
     * The browse menu (menu without a delivery address).
     *
     * @param deliveryTime the time the menu is browsed for, null for now
     * @param now the device time
     */
    public static GetBrowseMenuResponse getBrowseMenu(Date deliveryTime, Date now) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("deliveryTime", deliveryTime);
        params.put("currentTime", now);
        return RestClient.getWithParams(PATH_BROWSE_MENU, false, params, GetBrowseMenuResponse.class);
    }

    public static GetOrderedCategoriesResponse getOrderedCategories() throws ApiException {
        return RestClient.get(PATH_ORDERED_CATEGORIES, false, GetOrderedCategoriesResponse.class);
    }

    /**
     * The menu products of a store.
     *
     * @param storeId the store number, null for the browse menu
     * @param deliveryTime the order time, null for now
     */
    public static GetMenuProductsResponse getMenuProducts(String storeId, Date deliveryTime) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("deliveryTime", deliveryTime);
        return RestClient.getWithParams(PATH_MENU_PRODUCTS, false, params, GetMenuProductsResponse.class);
    }

    public static GetAdditionalDaypartsResponse getAdditionalDayparts() throws ApiException {
        return RestClient.get(PATH_ADDITIONAL_DAYPARTS, false, GetAdditionalDaypartsResponse.class);
    }
}
