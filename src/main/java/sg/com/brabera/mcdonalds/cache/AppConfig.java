package sg.com.brabera.mcdonalds.cache;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.activity.preferences.KeyedTextSpinnerAdapter;
import sg.com.brabera.mcdonalds.api.ContentService;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.FieldVisibility;
import sg.com.brabera.mcdonalds.util.MarketUtils.NotificationChannel2;
import sg.com.brabera.mcdonalds.util.MarketUtils.VerificationType;
import sg.com.brabera.wos.rests.v2.data.BlockedSlot;
import sg.com.brabera.wos.rests.v2.data.FollowUsLink;
import sg.com.brabera.wos.rests.v2.data.MobileApplication;
import sg.com.brabera.wos.rests.v2.data.OfferList;
import sg.com.brabera.wos.rests.v2.data.OfferWallet;
import sg.com.brabera.wos.rests.v2.data.Setting;
import sg.com.brabera.wos.rests.v2.data.StaticPage;
import sg.com.brabera.wos.rests.v2.data.business.Advertisement;
import sg.com.brabera.wos.rests.v2.data.business.AdvertisementLeftBottom;
import sg.com.brabera.wos.rests.v2.data.business.NotificationChannel;

/**
 * Cache of the server settings and of the content loaded at startup (maintenance zones,
 * advertisements, offers, ...), plus the map centre and bounds from the config properties.
 */
public class AppConfig {

    private static AppConfig instance;

    private Map<String, String> settings = new HashMap<String, String>();
    private List<Integer> zones;
    private List<Advertisement> advertisements;
    private List<AdvertisementLeftBottom> leftBottomAds;
    private Map<String, Advertisement> adMap = new HashMap<String, Advertisement>();
    private Map<String, FieldVisibility> handlersById = new HashMap<String, FieldVisibility>();
    private Map<String, FieldVisibility> editInfoFields = new HashMap<String, FieldVisibility>();
    private double defaultLatitude;
    private double defaultLongitude;
    private Double maxLatitude;
    private Double minLatitude;
    private Double maxLongitude;
    private Double minLongitude;
    private List<BlockedSlot> blockedSlots;
    private List<FollowUsLink> followUsLinks;
    private List<OfferList> offers;
    private List<OfferWallet> offerWallets;
    private List<NotificationChannel> channelList;
    private List<KeyedTextSpinnerAdapter.OptionItem> notificationOptions;
    private List<MobileApplication> mobileApps = new ArrayList<MobileApplication>();
    private List<StaticPage> staticPages = new ArrayList<StaticPage>();
    private String apiUrl;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    /**
     * Reloads the settings from the server. The network call runs on its own thread, the caller
     * waits for it and reads the new settings right after.
     */
    public static void refreshSettings() {
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getInstance().setSettings(ContentService.getSettings(true));
                } catch (Exception e) {
                    LogUtils.logInfo(AppConfig.class, "Settings not refreshed: " + e.getMessage());
                }
            }
        });
        loader.start();
        try {
            loader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static String getSetting(ConfigKey key) {
        return getInstance().settings.get(key.name());
    }

    public static String getSettingOrDefault(ConfigKey key, String defaultValue) {
        String value = getSetting(key);
        return value != null ? value : defaultValue;
    }

    /**
     * @return the setting as a number, null when it is not set
     */
    public static Integer getIntegerSetting(ConfigKey key) {
        String value = getSetting(key);
        if (isBlank(value)) {
            return null;
        }
        return Integer.valueOf(value.trim());
    }

    /**
     * @return the setting as a number, 0 when it is not set
     */
    public static long getLongSetting(ConfigKey key) {
        String value = getSetting(key);
        if (isBlank(value)) {
            return 0L;
        }
        return Long.parseLong(value.trim());
    }

    /**
     * @return the setting (ISO 8601, UTC) as a date, null when it is not set or not a date
     */
    public static Date getDateSetting(ConfigKey key) {
        String value = getSetting(key);
        if (isBlank(value)) {
            return null;
        }
        try {
            return DateTimeUtils.parseIsoDate(value.trim());
        } catch (Exception e) {
            LogUtils.logInfo(AppConfig.class, "Invalid date setting " + key + ": " + value);
            return null;
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isSettingTrue(ConfigKey key) {
        return "true".equalsIgnoreCase(getSetting(key));
    }

    public static boolean isEnabled(ConfigKey key) {
        return isSettingTrue(key);
    }

    /**
     * @return whether the setting is true, or the given value when it is not set
     */
    public static boolean getBoolSettingOr(ConfigKey key, boolean defaultValue) {
        String value = getSetting(key);
        if (isBlank(value)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value.trim());
    }

    public void setSettings(List<Setting> settingList) {
        Map<String, String> map = new HashMap<String, String>();
        if (settingList != null) {
            for (Setting setting : settingList) {
                map.put(setting.getKey(), setting.getValue());
            }
        }
        settings = map;
    }

    public void setZones(List<Integer> zones) {
        this.zones = zones;
    }

    /**
     * @return whether the maintenance zone is active
     */
    public boolean containsZone(VerificationType type) {
        return zones != null && zones.contains(type.getCode());
    }

    public void setAdvertisements(List<Advertisement> advertisements) {
        this.advertisements = advertisements;
        Map<String, Advertisement> map = new HashMap<String, Advertisement>();
        if (advertisements != null) {
            for (Advertisement advertisement : advertisements) {
                map.put(advertisement.getName(), advertisement);
            }
        }
        adMap = map;
    }

    /**
     * @return the advertisements loaded at the start, none when the server sent none
     */
    public List<Advertisement> getAdvertisements() {
        return advertisements != null ? advertisements : new ArrayList<Advertisement>();
    }

    public void setLeftBottomAds(List<AdvertisementLeftBottom> leftBottomAds) {
        this.leftBottomAds = leftBottomAds;
    }

    /**
     * @return the left-bottom advertisements loaded at the start, none when the server sent none
     */
    public List<AdvertisementLeftBottom> getLeftBottomAds() {
        return leftBottomAds != null ? leftBottomAds : new ArrayList<AdvertisementLeftBottom>();
    }

    /**
     * @return the advertisements by name
     */
    public Map<String, Advertisement> getAdMap() {
        return adMap;
    }

    public Map<String, FieldVisibility> getHandlersById() {
        return handlersById;
    }

    public void setHandlersById(Map<String, FieldVisibility> handlersById) {
        this.handlersById = handlersById;
    }

    public void setEditInfoFields(Map<String, FieldVisibility> editInfoFields) {
        this.editInfoFields = editInfoFields;
    }

    public double getDefaultLatitude() {
        return defaultLatitude;
    }

    public void setDefaultLatitude(double defaultLatitude) {
        this.defaultLatitude = defaultLatitude;
    }

    public double getDefaultLongitude() {
        return defaultLongitude;
    }

    public void setDefaultLongitude(double defaultLongitude) {
        this.defaultLongitude = defaultLongitude;
    }

    public void setMaxLatitude(double maxLatitude) {
        this.maxLatitude = maxLatitude;
    }

    public void setMinLatitude(double minLatitude) {
        this.minLatitude = minLatitude;
    }

    public void setMaxLongitude(double maxLongitude) {
        this.maxLongitude = maxLongitude;
    }

    public void setMinLongitude(double minLongitude) {
        this.minLongitude = minLongitude;
    }

    /**
     * @return whether all four limits of the market boundary are set
     */
    private boolean hasBounds() {
        return maxLatitude != null && minLatitude != null && maxLongitude != null && minLongitude != null;
    }

    /**
     * @return whether the position is inside the market boundary (always, when no boundary is set)
     */
    public boolean isWithinBounds(LatLng position) {
        if (!hasBounds()) {
            return true;
        }
        return position.latitude >= minLatitude && position.latitude <= maxLatitude
                && position.longitude >= minLongitude && position.longitude <= maxLongitude;
    }

    /**
     * @return the nearest position inside the market boundary
     */
    public LatLng clampToBounds(LatLng position) {
        if (!hasBounds()) {
            return position;
        }
        double latitude = Math.min(Math.max(position.latitude, minLatitude), maxLatitude);
        double longitude = Math.min(Math.max(position.longitude, minLongitude), maxLongitude);
        return new LatLng(latitude, longitude);
    }

    public List<BlockedSlot> getBlockedSlots() {
        return blockedSlots;
    }

    public void setBlockedSlots(List<BlockedSlot> blockedSlots) {
        this.blockedSlots = blockedSlots;
    }

    public List<FollowUsLink> getFollowUsLinks() {
        return followUsLinks;
    }

    public void setFollowUsLinks(List<FollowUsLink> followUsLinks) {
        this.followUsLinks = followUsLinks;
    }

    public List<OfferList> getOffers() {
        return offers;
    }

    public void setOffers(List<OfferList> offers) {
        this.offers = offers;
    }

    public List<OfferWallet> getOfferWallets() {
        return offerWallets;
    }

    public void setOfferWallets(List<OfferWallet> offerWallets) {
        this.offerWallets = offerWallets;
    }

    public List<NotificationChannel> getChannelList() {
        return channelList;
    }

    public List<KeyedTextSpinnerAdapter.OptionItem> getNotificationOptions() {
        return notificationOptions;
    }

    /**
     * Keeps the customer's notification channels; the notification options are the channel kinds ("email", "sms")
     * the customer has a channel of.
     */
    public void setChannelList(List<NotificationChannel> channelList) {
        this.channelList = channelList;
        notificationOptions = new ArrayList<KeyedTextSpinnerAdapter.OptionItem>();
        if (channelList == null) {
            return;
        }
        for (NotificationChannel2 option : NotificationChannel2.values()) {
            Integer channelType = DateTimeUtils.toNotificationType(option.getValue());
            for (NotificationChannel channel : channelList) {
                if (channelType.equals(channel.getChannelType())) {
                    notificationOptions.add(new KeyedTextSpinnerAdapter.OptionItem(channelType, option.getValue()));
                    break;
                }
            }
        }
    }

    public List<MobileApplication> getMobileApps() {
        return mobileApps;
    }

    public void setMobileApps(List<MobileApplication> mobileApps) {
        this.mobileApps = mobileApps;
    }

    /**
     * @return the static page with the given page code, null if there is none
     */
    public StaticPage getStaticPageByCode(int pageCode) {
        for (StaticPage page : staticPages) {
            if (page.getPageCode() == pageCode) {
                return page;
            }
        }
        return null;
    }

    public List<StaticPage> getStaticPages() {
        return staticPages;
    }

    public void setStaticPages(List<StaticPage> staticPages) {
        this.staticPages = staticPages;
    }

    /**
     * The product code to open on the order screen (set from the browse menu), or null.
     */
    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
}
