/*
 * Holds the last fetched favourite orders in one shared instance. resetInstance puts a fresh
 * instance with no list in its place, so a reference taken earlier from getInstance still sees the
 * old list.
 */
package sg.com.brabera.mcdonalds.cache;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.FavouriteOrder;

/**
 * The customer's favourite orders as last fetched from the server.
 */
public class FavouriteOrderCache {
    static FavouriteOrderCache instance = new FavouriteOrderCache();

    private List<FavouriteOrder> favouriteOrders;

    public static FavouriteOrderCache getInstance() {
        return instance;
    }

    /**
     * Returns the new instance, which holds null until setFavouriteOrders is called.
     */
    public static FavouriteOrderCache resetInstance() {
        instance = new FavouriteOrderCache();
        return instance;
    }

    public List<FavouriteOrder> getFavouriteOrders() {
        return favouriteOrders;
    }

    public void setFavouriteOrders(List<FavouriteOrder> favouriteOrders) {
        this.favouriteOrders = favouriteOrders;
    }
}
