package sg.com.brabera.mcdonalds.util;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.app.BaseApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCartItem;

/**
 * Reports screens and events to Google Tag Manager's data layer and to Firebase Analytics. The screens check
 * {@link #isEnabled()} (the server setting google_tag_manager_enabled) before using it; the screens that report
 * without it push to the data layer themselves.
 */
public class Analytics {

    private static Analytics instance;

    private final Tracker tracker = new Tracker();

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * @return whether the reporting is on (server setting google_tag_manager_enabled)
     */
    public boolean isEnabled() {
        return AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled);
    }

    public boolean isBundleTrackingEnabled() {
        return isEnabled();
    }

    public boolean isEventLoggingEnabled() {
        return isEnabled();
    }

    public boolean isFirebaseEnabled() {
        return isEnabled();
    }

    public boolean isReady() {
        return isEnabled();
    }

    public boolean isScreenTrackerActive() {
        return isEnabled();
    }

    public boolean isScreenTrackingEnabled() {
        return isEnabled();
    }

    public boolean isTrackerEnabled() {
        return isEnabled();
    }

    private DataLayer getDataLayer() {
        return TagManager.getInstance(BaseApplication.getInstance()).getDataLayer();
    }

    private FirebaseAnalytics getFirebase() {
        return BaseApplication.getInstance().getAnalytics();
    }

    /**
     * Reports that a screen is shown.
     */
    public void trackScreen(String screenName) {
        getDataLayer().pushEvent("openScreen", DataLayer.mapOf("customerType", CustomerFacade.getInstance().getCustomerType(),
                "loginStatus", CustomerFacade.getInstance().getLoginStatus(), "screenName", screenName));

        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        getFirebase().logEvent("screen_view", params);
    }

    /**
     * Names the screen shown now.
     */
    public void setCurrentScreen(String screenName) {
        getFirebase().setCurrentScreen(BaseApplication.getCurrentActivity(), screenName, null);
    }

    /**
     * Reports a user action.
     *
     * @param category the area of the app, e.g. "menu"
     * @param label    what was acted on, e.g. the category name
     * @param action   the action, e.g. "category_click" (the Firebase event name)
     */
    public void trackEvent(String category, String label, String action) {
        trackEventWithParams(category, label, new HashMap<String, String>(), action);
    }

    /**
     * Reports a user action with more parameters.
     *
     * @see #trackEvent(String, String, String)
     */
    public void trackEventWithParams(String category, String label, Map<String, String> params, String action) {
        Map<String, Object> event = DataLayer.mapOf("eventDetails.category", category, "eventDetails.action", action,
                "eventDetails.label", label);
        event.putAll(params);
        getDataLayer().pushEvent("trackEvent", event);
        getDataLayer().push(DataLayer.mapOf("eventDetails.category", null, "eventDetails.action", null,
                "eventDetails.label", null));

        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("label", label);
        for (Map.Entry<String, String> param : params.entrySet()) {
            bundle.putString(param.getKey(), param.getValue());
        }
        getFirebase().logEvent(action, bundle);
    }

    public void logEvent(String category, String label, String action) {
        trackEvent(category, label, action);
    }

    public void sendEvent(String category, String label, String action) {
        trackEvent(category, label, action);
    }

    /**
     * Reports an event with its parameters, e.g. "view_item_list" with the "items".
     */
    public void trackEvent(String eventName, Bundle params) {
        Map<String, Object> event = new HashMap<String, Object>();
        for (String key : params.keySet()) {
            event.put(key, params.get(key));
        }
        getDataLayer().pushEvent(eventName, event);

        getFirebase().logEvent(eventName, params);
    }

    public void logEvent(String eventName, Bundle params) {
        trackEvent(eventName, params);
    }

    public void sendEvent(String eventName, Bundle params) {
        trackEvent(eventName, params);
    }

    /**
     * @return the item parameters of a product (the product's category name is set by the caller)
     */
    public Bundle buildProductBundle(Product product) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", product.getProductCode());
        bundle.putString("item_name", product.getCartName());
        bundle.putString("item_brand", "McD");
        bundle.putString("item_category", product.getCategoryName());
        bundle.putString("item_variant", product.getVariationName());
        bundle.putDouble("price", product.getPrice().setScale(2, RoundingMode.HALF_UP).doubleValue());
        return bundle;
    }

    public Bundle createProductBundle(Product product) {
        return buildProductBundle(product);
    }

    /**
     * @return the item parameters of a quantity of a product
     */
    public Bundle createItemBundle(Product product, String affiliation, int quantity) {
        Bundle bundle = buildProductBundle(product);
        bundle.putString("affiliation", affiliation);
        bundle.putLong("quantity", quantity);
        return bundle;
    }

    /**
     * @param includeComponents whether the components of the cart items (e.g. the items of a meal) are listed too
     * @return the item parameters of the products in the cart
     */
    public <T extends Parcelable> ArrayList<T> getCartItems(boolean includeComponents) {
        ArrayList<T> items = new ArrayList<T>();
        ShoppingCart cart = OrderState.getInstance().getCart();
        if (cart != null && cart.getCartItems() != null) {
            addCartItems(items, cart.getCartItems(), includeComponents);
        }
        return items;
    }

    public ArrayList<Bundle> getCartItemParams(boolean includeComponents) {
        return getCartItems(includeComponents);
    }

    @SuppressWarnings("unchecked")
    private <T extends Parcelable> void addCartItems(ArrayList<T> items, List<ShoppingCartItem> cartItems, boolean includeComponents) {
        for (ShoppingCartItem cartItem : cartItems) {
            Product product = DataRegistry.selectMenuData().getProduct(cartItem.getProductCode());
            if (product != null) {
                items.add((T) createItemBundle(product, "", cartItem.getQuantity()));
            }
            if (includeComponents && cartItem.getComponents() != null) {
                addCartItems(items, cartItem.getComponents(), true);
            }
        }
    }

    public Tracker getTracker() {
        return tracker;
    }

    /**
     * Sets values that go with all later reports (user properties).
     */
    public class Tracker {

        public void setUserProperty(String name, String value) {
            getDataLayer().push(name, value);
            getFirebase().setUserProperty(name, value);
        }

        public void setCustomDimension(String name, String value) {
            setUserProperty(name, value);
        }

        public void setField(String name, String value) {
            setUserProperty(name, value);
        }
    }
}
