package sg.com.brabera.mcdonalds.api;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.FollowUsLink;
import sg.com.brabera.wos.rests.v2.data.MaintenanceInfo;
import sg.com.brabera.wos.rests.v2.data.MobileApplication;
import sg.com.brabera.wos.rests.v2.data.OfferList;
import sg.com.brabera.wos.rests.v2.data.OfferWallet;
import sg.com.brabera.wos.rests.v2.data.Setting;
import sg.com.brabera.wos.rests.v2.data.StaticPage;
import sg.com.brabera.wos.rests.v2.data.business.Advertisement;
import sg.com.brabera.wos.rests.v2.data.business.AdvertisementLeftBottom;
import sg.com.brabera.wos.rests.v2.data.response.content.GetAdvertisementsResponse;
import sg.com.brabera.wos.rests.v2.data.response.content.GetAllActiveMaintenanceResponse;
import sg.com.brabera.wos.rests.v2.data.response.content.GetAllOfferWalletResponse;
import sg.com.brabera.wos.rests.v2.data.response.content.GetAllOffersResponse;
import sg.com.brabera.wos.rests.v2.data.response.content.GetApplicationsResponse;
import sg.com.brabera.wos.rests.v2.data.response.content.GetFollowUsLinkResponse;
import sg.com.brabera.wos.rests.v2.data.response.content.GetLeftBottomAdvertisementsResponse;
import sg.com.brabera.wos.rests.v2.data.response.content.GetNutritionInformationResponse;
import sg.com.brabera.wos.rests.v2.data.response.content.GetSettingsResponse;
import sg.com.brabera.wos.rests.v2.data.response.content.GetStaticPagesResponse;

/**
 * Server content: settings, maintenance zones, advertisements, offers, nutrition information, the market's apps.
 * The calls taking "forced" keep their answer in the REST cache and refresh it when forced.
 */
public class ContentService {

    private static final String PATH_SETTINGS = "/content/settings";
    private static final String PATH_MAINTENANCE = "/content/maintenance";
    private static final String PATH_ADVERTISEMENTS = "/content/advertisements";
    private static final String PATH_LEFT_BOTTOM_ADVERTISEMENTS = "/content/leftBottomAdvertisements";
    private static final String PATH_FOLLOW_US_LINKS = "/content/followUsLinks";
    private static final String PATH_OFFERS = "/content/offers";
    private static final String PATH_OFFER_WALLETS = "/content/offerWallets";
    private static final String PATH_NUTRITION = "/content/nutrition";
    private static final String PATH_STATIC_PAGES = "/content/staticPages";
    private static final String PATH_APPLICATIONS = "/content/applications";

    /** The maintenance texts of the active maintenance zones (read by the maintenance screens). */
    public static List<MaintenanceInfo> maintenanceInfos;

    private ContentService() {
        // prevent instantiation
    }

    public static List<Setting> getSettings(boolean forced) throws ApiException {
        return cachedGet(PATH_SETTINGS, GetSettingsResponse.class, forced).getSettings();
    }

    /**
     * @return the codes of the active maintenance zones; their texts are kept in {@link #maintenanceInfos}
     */
    public static List<Integer> getActiveMaintenanceCodes(boolean forced) throws ApiException {
        GetAllActiveMaintenanceResponse response = cachedGet(PATH_MAINTENANCE, GetAllActiveMaintenanceResponse.class,
                forced);
        maintenanceInfos = response.getMaintenanceInfo();
        return response.getActiveCodes();
    }

    public static List<Advertisement> getAdvertisements(boolean forced) throws ApiException {
        return cachedGet(PATH_ADVERTISEMENTS, GetAdvertisementsResponse.class, forced).getAdvertisements();
    }

    public static List<AdvertisementLeftBottom> getLeftBottomAdvertisements(boolean forced) throws ApiException {
        return cachedGet(PATH_LEFT_BOTTOM_ADVERTISEMENTS, GetLeftBottomAdvertisementsResponse.class, forced)
                .getAdvertisements();
    }

    public static List<FollowUsLink> getFollowUsLinks(boolean forced) throws ApiException {
        return cachedGet(PATH_FOLLOW_US_LINKS, GetFollowUsLinkResponse.class, forced).getFollowUsLinks();
    }

    /**
     * @return the static pages (terms, privacy policy...)
     */
    public static List<StaticPage> getStaticPages(boolean forced) throws ApiException {
        return cachedGet(PATH_STATIC_PAGES, GetStaticPagesResponse.class, forced).getStaticPages();
    }

    /**
     * @return the market's other apps (McDonaldsAppListActivity)
     */
    public static List<MobileApplication> getApplications(boolean forced) throws ApiException {
        return cachedGet(PATH_APPLICATIONS, GetApplicationsResponse.class, forced).getApplications();
    }

    /**
     * @return the answer of the GET on the path, kept in the REST cache and refreshed when forced
     */
    private static <T> T cachedGet(String path, Class<T> responseClass, boolean forced) throws ApiException {
        return RestClient.executeGetWithCache(path, false, true, null, responseClass, null, forced);
    }

    public static List<OfferList> getOffers() throws ApiException {
        return RestClient.get(PATH_OFFERS, false, GetAllOffersResponse.class).getOffersList();
    }

    public static List<OfferWallet> getOfferWallets() throws ApiException {
        return RestClient.get(PATH_OFFER_WALLETS, true, GetAllOfferWalletResponse.class).getOffers();
    }

    public static GetNutritionInformationResponse getNutritionInformation() throws ApiException {
        return cachedGet(PATH_NUTRITION, GetNutritionInformationResponse.class, false);
    }
}
