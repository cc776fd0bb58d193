/*
 * Builds the navigation drawer's lines from the configuration properties named "drawer_items.N"
 * and filters each line against the app settings into two maps keyed by N: one shown to logged-out
 * users and one to logged-in users. loadItems must run before buildAdapter, because buildAdapter
 * reads the maps that loadItems assigns. buildAdapter picks one map by login state, orders its
 * entries by key and wraps them in a DrawerAdapter. A footer carrying the app version is always
 * placed after the highest configured key in both maps.
 */
package sg.com.brabera.mcdonalds.drawer;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.util.ConfigProperties;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.ResourceLookup;
import sg.com.brabera.mcdonalds.util.StringUtils;

/**
 * Singleton for drawer, read drawer items from the configuration and create drawer
 * adapter
 */
public class DrawerManager {
    /**
     * Adapter from the most recent buildAdapter call; each call replaces it with a new instance.
     */
    private DrawerAdapter adapter;
    /**
     * Lines for the logged-out drawer, keyed by the configured position number.
     */
    private SparseArray<DrawerListItem> primaryItems;
    /**
     * Lines for the logged-in drawer, keyed the same way as primaryItems.
     */
    private SparseArray<DrawerListItem> secondaryItems;
    /**
     * Points at whichever of the two maps the last buildAdapter call chose; it shares that map
     * rather than copying it.
     */
    private SparseArray<DrawerListItem> visibleItems;
    /**
     * Maps each adapter position to its configured key. For example, keys 3, 7 and 12 give
     * positions 0, 1 and 2.
     */
    private SparseArray<Integer> sectionKeys;
    /**
     * Created eagerly when the class loads, so every caller shares the same maps and adapter.
     */
    private static DrawerManager instance = new DrawerManager();

    /**
     * Private so that getInstance is the only way to reach the manager.
     */
    private DrawerManager() {
    }

    /**
     * Get string resource text by name
     * 
     * @param context
     * @param resName
     *            name of the string resource
     * @return text resource
     */
    private String getStringResource(Context context, String resName) {
        // The looked-up id goes straight to getString, so every name built by loadItems must exist
        // as a string resource.
        int stringRes = ResourceLookup.getResourceId(DrawerManager.class, context, "string", resName);
        return context.getResources().getString(stringRes);
    }

    /**
     * Returns the shared instance; the caller still has to run loadItems before buildAdapter.
     */
    public static DrawerManager getInstance() {
        return instance;
    }
    
    /**
     * A logged-in user sees secondaryItems, and anyone else sees primaryItems.
     */
    public DrawerAdapter buildAdapter(Context context, boolean isLoggedIn) {
        sectionKeys = new SparseArray<Integer>();
        visibleItems = primaryItems;
        if (isLoggedIn) {
            visibleItems = secondaryItems;
        }
        
        List<DrawerListItem> listItems = new ArrayList<DrawerListItem>();
        
        List<Integer> keys = new ArrayList<Integer>();
        
        // Collects the keys of the chosen map.
        for (int i = 0; i < visibleItems.size(); i++) {
            keys.add(visibleItems.keyAt(i));
        }
        // Sorting in ascending order makes the drawer follow the configured numbering.
        Collections.sort(keys);
        // Rebuilds sectionKeys alongside the list, so position i and sectionKeys.get(i) always
        // refer to the same line.
        for (int i = 0; i < keys.size(); i++) {
            sectionKeys.put(i, keys.get(i));
            listItems.add(visibleItems.get(keys.get(i)));
        }
        adapter = new DrawerAdapter(context, listItems);
        return adapter;
    }

    /**
     * Rebuilds both maps from scratch and rereads the settings for every entry, so calling it
     * again picks up any changed configuration.
     */
    public void loadItems(Context context) {
        String prefix = "drawer_items.";
        Map<String, String> items;

        // Every property whose name starts with the prefix; its values name the line types such as
        // drawer_sub_login.
        items = ConfigProperties.getPropertiesWithPrefix(prefix);

        // Keeps the largest position seen so that the footer can go after it.
        int key = 0;
        primaryItems = new SparseArray<DrawerListItem>();
        secondaryItems = new SparseArray<DrawerListItem>();
        for (String entry : items.keySet()) {
            // Stripping the prefix turns "drawer_items.5" into 5. A suffix that is not a number
            // makes parseInt throw.
            int i = Integer.parseInt(entry.replaceFirst(prefix, ""));
            if (key < i) {
                key = i;
            }

            String value = ConfigProperties.getProperty(entry);
            
            // inclusion of the item in the primary and in the secondary item list
            boolean showMenuOrder = true;
            // Each value-specific block below can override these flags, and a later matching block
            // wins.
            boolean showTrackOrder = true;

            boolean isFavouriteOrderEnabled = sg.com.brabera.mcdonalds.cache.AppConfig
                    .isSettingTrue(MarketUtils.ConfigKey.mobile_android_enable_favourite_order);
            Integer apiVer = sg.com.brabera.mcdonalds.cache.AppConfig
                    .getIntegerSetting(MarketUtils.ConfigKey.rest_api_version);

            boolean showFavouriteOrder = false;
            // Favourite order is shown only when it is enabled and the API version is known and
            // either at least 30082 or below 30000. For example, 30050 gives false, 29999 gives
            // true and a null version gives false.
            showFavouriteOrder = (isFavouriteOrderEnabled && apiVer != null && (apiVer >= 30082 || apiVer < 30000));

            if (value.equals("drawer_sub_favourite_order") && !showFavouriteOrder)
            {
                showMenuOrder = false;
                showTrackOrder = false;
            }

            boolean offerEnabled = sg.com.brabera.mcdonalds.cache.AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.offers_enabled, false);
            if (value.equals("drawer_sub_offers"))
            {
                if(!offerEnabled)
                {
                    showMenuOrder = false;
                    showTrackOrder = false;
                }
            }

            if (value.equals("drawer_sub_follow_us"))
            {
                if (!sg.com.brabera.mcdonalds.cache.AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.mobile_enable_followus_link, false)
                        || sg.com.brabera.mcdonalds.cache.AppConfig.getInstance().getFollowUsLinks() == null
                        || sg.com.brabera.mcdonalds.cache.AppConfig.getInstance().getFollowUsLinks().isEmpty()) {

                    showMenuOrder = false;
                    showTrackOrder = false;
                }
            }
            
            // Logout appears only in the logged-in drawer.
            if (value.equals("drawer_sub_logout"))
            {
                showMenuOrder = false;
            }

            // When cards are enabled they appear only in the logged-in drawer; otherwise they are
            // hidden from both.
            if (value.equals("drawer_sub_cards"))
            {
                boolean isCardEnabled = sg.com.brabera.mcdonalds.cache.AppConfig.isSettingTrue(MarketUtils.ConfigKey.my_cards_enabled);

                if (!isCardEnabled) {
                    showMenuOrder = false;
                    showTrackOrder = false;
                }
                else {
                    showTrackOrder = true;
                    showMenuOrder = false;
                }

            }
            
            final boolean isreorderrecentorderenabled = sg.com.brabera.mcdonalds.cache.AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.reorder_recent_orders_enabled, true);
            LogUtils.logDebug(DrawerManager.class, "[DEBUG] isreorderrecentorderenabled = " + isreorderrecentorderenabled);
            // Defaults to enabled when the setting is absent. The recent-order line is then
            // logged-in only.
            if (value.equals("drawer_sub_recent_order"))
            {
                

                if (!sg.com.brabera.mcdonalds.cache.AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.reorder_recent_orders_enabled, true))
                {
                    showMenuOrder = false;
                    showTrackOrder = false;
                }
                else
                {
                    showMenuOrder = false;
                }
                
            }
            
            // With both recent orders and offers off, the header is hidden. With offers on, it is
            // in both drawers. Otherwise it appears only when logged in.
            if (value.equals("drawer_head_mcdelivery"))
            {
                

                if (!sg.com.brabera.mcdonalds.cache.AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.reorder_recent_orders_enabled, true)
                	&& ! sg.com.brabera.mcdonalds.cache.AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.offers_enabled, false))
                {
                    showMenuOrder = false;
                    showTrackOrder = false;
                }
                else if ( sg.com.brabera.mcdonalds.cache.AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.offers_enabled, false) ) {
                	showMenuOrder = true;
                	showTrackOrder = true;
                }
                else
                {
                    showMenuOrder = false;
                }
                
            }
          
            if (value.equals("drawer_sub_nutritions"))
            {
                

                // A separate setting key is checked on each side of version 30000. A null apiVer
                // leaves the item visible.
                if ((apiVer!=null && apiVer >= 30000 && !sg.com.brabera.mcdonalds.cache.AppConfig.isSettingTrue(MarketUtils.ConfigKey.nutrition_info_display_enabled)) ||
                		(apiVer!=null && apiVer < 30000 && !sg.com.brabera.mcdonalds.cache.AppConfig.isSettingTrue(MarketUtils.ConfigKey.nutrition_info_display_enable))
                		)
                {
                    showMenuOrder = false;
                    showTrackOrder = false;
                }
            }

            // Login is shown only to logged-out users.
            if (value.equals("drawer_sub_login")) {
                showMenuOrder = true;
                showTrackOrder = false;
            }

            // The menu and order lines are never added to either map.
            if (value.equals("drawer_sub_menu")) {
                showMenuOrder = false;
                showTrackOrder = false;
            }

            if (value.equals("drawer_sub_order")) {
            	showMenuOrder = false;
            	showTrackOrder = false;
            }
            
            final Boolean isWalletEnabled = sg.com.brabera.mcdonalds.cache.AppConfig.isSettingTrue(MarketUtils.ConfigKey.offer_wallet_enabled);
            // Track order appears in both drawers when the wallet is enabled and in neither
            // otherwise.
            if (value.equals("drawer_sub_track_order") && !isWalletEnabled) {
            	showMenuOrder = false;
                showTrackOrder = false;
            } else if (value.equals("drawer_sub_track_order") && isWalletEnabled) {
            	showMenuOrder = true;
                showTrackOrder = true;
            }
            
            if (value.equals("drawer_sub_profile")) {
            	showMenuOrder = false;
            }
            
            if (value.equals("drawer_sub_address")) {
            	showMenuOrder = false;
            }

            // Region lines need an app id to launch; without one they are dropped from both
            // drawers.
            if (value.equals("drawer_head_region") || value.equals("drawer_sub_region1"))
            {
                String urlToLaunch = sg.com.brabera.mcdonalds.cache.AppConfig.getSetting(MarketUtils.ConfigKey.app_id_to_launch);
                
                if (urlToLaunch == null)
                {
                    showMenuOrder = false;
                    showTrackOrder = false;
                }
            }

            // Header lines become section items with a title only, looked up from the value plus
            // "_title".
            if (value.startsWith("drawer_head_")) {
                String title = getStringResource(context, value + "_title");

                if (showMenuOrder)
                    primaryItems.put(i, new DrawerSectionItem(title));
                if (showTrackOrder) {
                    secondaryItems.put(i, new DrawerSectionItem(title));
                }
            } else {
                String title = getStringResource(context, value + "_title");
                String subtitle = getStringResource(context, value + "_subtitle");

                // A missing action is only logged and leaves actionId at 0, so the item still
                // appears but carries no action id.
                String action = ConfigProperties.getProperty(value + ".action");
                int actionId = 0;
                if (StringUtils.isEmpty(action)) {
                    LogUtils.logInfo(DrawerManager.class, "Missing action for item :" + value);
                } else {
                    actionId = ResourceLookup.getResourceId(DrawerManager.class, context, "id", action);
                }

                // The icon is resolved from the value's ".icon" property as a drawable name.
                int iconId = ResourceLookup.getResourceId(DrawerManager.class, context, "drawable",
                        ConfigProperties.getProperty(value + ".icon"));

                // One instance is shared by both maps when the line is shown in both.
                DrawerItem drawerItem = new DrawerItem(title, subtitle, actionId, iconId);
                if (showMenuOrder) {
                    primaryItems.put(i, drawerItem);
                }
                if (showTrackOrder) {
                    secondaryItems.put(i, drawerItem);
                }
            }
        }

        // The footer is appended at key + 1, above every existing key. A highest key of 12 puts it
        // at 13, and an empty configuration puts it at 1.
        DrawerFooterItem drawerFooterItem = new DrawerFooterItem(McDonaldsApplication.getVersionName());
        primaryItems.append(key + 1, (DrawerListItem) drawerFooterItem);
        secondaryItems.append(key + 1, (DrawerListItem) drawerFooterItem);
    }
}
