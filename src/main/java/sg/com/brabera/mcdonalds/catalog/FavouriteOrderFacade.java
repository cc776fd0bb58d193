/*
 * Static helpers for the customer's favourite orders on the REST server: one call fetches the list
 * and stores it in the FavouriteOrderCache singleton, and two calls post an add or a rename. The
 * add and rename calls do not touch the cache, so it reflects them only after getFavourites runs
 * again.
 */
package sg.com.brabera.mcdonalds.catalog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.api.RestClient;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.wos.rests.v2.data.business.FavouriteOrder;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetFavouriteOrderResponse;

/**
 * The customer's favourite orders.
 */
public class FavouriteOrderFacade {

    private static final String PATH_FAVOURITES = "/customer/favourites";
    private static final String PATH_ADD_FAVOURITE = "/customer/favourites/add";
    private static final String PATH_RENAME_FAVOURITE = "/customer/favourites/rename";

    private FavouriteOrderFacade() {
        // prevent instantiation
    }

    /**
     * Fetches the favourite orders and keeps them in the FavouriteOrderCache.
     */
    public static List<FavouriteOrder> getFavourites() throws ApiException {
        List<FavouriteOrder> favourites = RestClient.get(PATH_FAVOURITES, true, GetFavouriteOrderResponse.class)
                .getFavouriteOrders();
        // Runs only after the request has returned, so a failing call throws before the cache is
        // changed; the list is stored exactly as returned, null included.
        FavouriteOrderCache.getInstance().setFavouriteOrders(favourites);
        return favourites;
    }

    /**
     * Saves an order as a favourite under a name.
     */
    public static void addFavourite(String orderNumber, String name) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNumber", orderNumber);
        params.put("name", name);
        // The response body is not read, so a thrown ApiException is the only way a failure
        // reaches the caller.
        RestClient.post(PATH_ADD_FAVOURITE, true, params, GenericResponse.class);
    }

    public static void renameFavourite(Long favouriteOrderId, String name) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("favouriteOrderId", favouriteOrderId);
        params.put("name", name);
        RestClient.post(PATH_RENAME_FAVOURITE, true, params, GenericResponse.class);
    }
}
