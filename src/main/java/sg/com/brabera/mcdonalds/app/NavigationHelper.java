package sg.com.brabera.mcdonalds.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.TaskStackBuilder;

import sg.com.brabera.mcdonalds.FullSystemMaintenanceActivity;
import sg.com.brabera.mcdonalds.FullSystemMaintenanceCompleteActivity;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.applications.McDonaldsAppListActivity;
import sg.com.brabera.mcdonalds.activity.customer.SSOLoginActivity;
import sg.com.brabera.mcdonalds.activity.favouriteOrder.FavouriteOrderActivity;
import sg.com.brabera.mcdonalds.activity.home.MoreMenuActivity;
import sg.com.brabera.mcdonalds.activity.locator.StoreLocatorActivity;
import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuActivity;
import sg.com.brabera.mcdonalds.activity.menu.MenuProductActivity;
import sg.com.brabera.mcdonalds.activity.offers.OfferWalletActivity;
import sg.com.brabera.mcdonalds.activity.order.CheckoutActivity;
import sg.com.brabera.mcdonalds.activity.order.OrderActivity;
import sg.com.brabera.mcdonalds.activity.order.SelectDeliveryDetailsActivity;
import sg.com.brabera.mcdonalds.activity.preferences.ProfileSSOActivity;
import sg.com.brabera.mcdonalds.activity.privacy.ViewStaticPdpaPageActivity;
import sg.com.brabera.mcdonalds.activity.trackorder.TrackOrderActivity;
import sg.com.brabera.mcdonalds.activity.videos.VideoPlayPopupActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.StaticPage;
import sg.com.brabera.wos.rests.v2.data.business.Advertisement;

/**
 * Opens the app's screens; the first argument is always the current activity.
 */
public class NavigationHelper {

    private static void open(Activity activity, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * Starts the task again: the home screen, then the given screens on top of it.
     */
    @SafeVarargs
    private static void startTaskFromHome(Activity activity, Class<? extends Activity>... screens) {
        TaskStackBuilder stack = TaskStackBuilder.create(activity)
                .addNextIntent(new Intent(activity, BaseApplication.getHomeActivityClass()));
        for (Class<? extends Activity> screen : screens) {
            stack.addNextIntent(new Intent(activity, screen));
        }
        stack.startActivities();
    }

    /**
     * Closes the activity, telling its caller that nothing was done.
     */
    public static void cancelWithResult(Activity activity) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Closes the activity, telling its caller that it succeeded.
     */
    public static void finishWithOk(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Starts the task again on the screen that comes next for the customer: the order menu once logged in (or as
     * a guest), else the login.
     */
    public static void restartToNextScreen(Activity activity) {
        CustomerFacade customer = CustomerFacade.getInstance();
        Class<? extends Activity> next = customer.isLoggedIn() || customer.isGuest() ? OrderActivity.class : SSOLoginActivity.class;
        startTaskFromHome(activity, next);
    }

    /**
     * Opens the home screen as the only screen of the task.
     */
    public static void openHomeWithBackStack(Activity activity) {
        startTaskFromHome(activity);
    }

    public static void openOrder(Activity activity) {
        open(activity, OrderActivity.class);
    }

    /**
     * Opens the order menu with the home screen behind it.
     */
    public static void openOrderWithBackStack(Activity activity) {
        startTaskFromHome(activity, OrderActivity.class);
    }

    public static void openBrowseMenu(Activity activity) {
        open(activity, BrowseMenuActivity.class);
    }

    public static void openSelectDelivery(Activity activity) {
        open(activity, SelectDeliveryDetailsActivity.class);
    }

    public static void openCheckout(Activity activity) {
        open(activity, CheckoutActivity.class);
    }

    public static void openFavouriteOrders(Activity activity) {
        open(activity, FavouriteOrderActivity.class);
    }

    public static void openTrackOrder(Activity activity) {
        open(activity, TrackOrderActivity.class);
    }

    public static void openOfferWallet(Activity activity) {
        open(activity, OfferWalletActivity.class);
    }

    public static void openMoreMenu(Activity activity) {
        open(activity, MoreMenuActivity.class);
    }

    public static void openLogin(Activity activity) {
        open(activity, SSOLoginActivity.class);
    }

    public static void openProfile(Activity activity) {
        open(activity, ProfileSSOActivity.class);
    }

    public static void openMaintenance(Activity activity) {
        open(activity, FullSystemMaintenanceActivity.class);
    }

    public static void openMaintenanceComplete(Activity activity) {
        open(activity, FullSystemMaintenanceCompleteActivity.class);
    }

    /**
     * Opens the product's details (nutrition and composition).
     */
    public static void openMenuProduct(Activity activity, String productCode) {
        Intent intent = new Intent(activity, MenuProductActivity.class);
        intent.putExtra(MarketUtils.RequestParam.PRODUCT_CODE.name(), productCode);
        activity.startActivity(intent);
    }

    /**
     * Shows one of the server's static pages (terms, privacy...): an external page is loaded from its address, any
     * other from its own content.
     */
    public static void openAboutPage(Activity activity, int pageCode) {
        StaticPage page = AppConfig.getInstance().getStaticPageByCode(pageCode);
        String url = Boolean.TRUE.equals(page.getExternalPage()) ? page.getPageContent()
                : "data:text/html;charset=utf-8," + Uri.encode(page.getPageContent());
        Intent intent = new Intent(activity, ViewStaticPdpaPageActivity.class);
        intent.putExtra("AuditType", "");
        intent.putExtra("Url", url);
        intent.putExtra("AuditHeader", page.getDescription());
        activity.startActivity(intent);
    }

    /**
     * Opens the address outside the app, then closes the activity.
     */
    public static void openUrlThenFinish(Activity activity, String url, boolean newTask) {
        openUrl(activity, url, null, newTask, null);
        activity.finish();
    }

    /**
     * Opens the address outside the app.
     *
     * @param mimeType  type of the content, or null
     * @param newTask   true to open it in a task of its own
     * @param component the app's activity to open it with, or null for the default one
     */
    public static void openUrl(Activity activity, String url, String mimeType, boolean newTask, ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimeType == null) {
            intent.setData(Uri.parse(url));
        } else {
            intent.setDataAndType(Uri.parse(url), mimeType);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setComponent(component);
        activity.startActivity(intent);
    }

    /**
     * Performs the action of an advertisement (an action id per advertisement type): its extra id is the product,
     * store, video or web page it names.
     */
    public static void handleAdvertisementAction(Activity activity, Advertisement advertisement, int actionId) {
        Intent intent = null;
        if (actionId == ViewIds.action_applications) {
            intent = new Intent(activity, McDonaldsAppListActivity.class);
        } else if (actionId == ViewIds.action_menu) {
            intent = new Intent(activity, BrowseMenuActivity.class);
            intent.putExtra(MarketUtils.RequestParam.PRODUCT_CODE.name(), advertisement.getExtraId());
        } else if (actionId == ViewIds.action_order) {
            intent = new Intent(activity, OrderActivity.class);
            intent.putExtra(MarketUtils.RequestParam.PRODUCT_CODE.name(), advertisement.getExtraId());
        } else if (actionId == ViewIds.action_store_locator) {
            intent = new Intent(activity, StoreLocatorActivity.class);
            intent.putExtra(MarketUtils.RequestParam.STORE_NUMBER.name(), advertisement.getExtraId());
        } else if (actionId == ViewIds.action_video) {
            intent = new Intent(activity, VideoPlayPopupActivity.class);
            intent.putExtra(VideoPlayPopupActivity.videoExtraKey, advertisement.getExtraId());
        } else if (actionId == ViewIds.action_webpage) {
            openUrl(activity, advertisement.getExtraId(), null, false, null);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
