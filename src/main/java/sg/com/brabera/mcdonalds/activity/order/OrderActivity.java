/*
 * Shows the ordering menu as a grid of categories, but only after the delivery store has been
 * confirmed and the saved delivery address is still the one the customer first picked. initContent
 * starts a SelectDeliveryStoreTask whose result reaches StoreStatusTask; that callback either
 * reports the store's status, opens a maintenance or delivery-details screen, or calls
 * showMenuCategories and refreshOnResume. showMenuCategories loads menu products when needed,
 * fills the grid, opens any product named in the launch intent or stored as the browse-menu API
 * URL, fills the delivery header, may show the recent-order alert, and toggles the third-party
 * delivery banner. All state is shared through singletons such as OrderState, OrderMenuController,
 * AppConfig, CustomerSession and PrefsHelper, plus the activity's own address and alert fields.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.home.HomePagerHalfScreenActivity;
import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.AddressFormatter;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.task.LoadMenuProductsTask;
import sg.com.brabera.mcdonalds.task.SelectDeliveryStoreTask;
import sg.com.brabera.mcdonalds.task.SelectDeliveryStoreTask.SelectStoreParams;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.AppInstalledChecker;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.DialingCode;
import sg.com.brabera.mcdonalds.util.MarketUtils.OrderTiming;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.DisplayCategory;
import sg.com.brabera.wos.rests.v2.data.business.Product;

public class OrderActivity extends BaseFragmentActivity {
    /**
     * Set the first time the recent-order alert is shown, so it appears at most once per activity
     * instance even though showMenuCategories can run several times, for example from
     * StoreStatusTask and again through refreshOnResume.
     */
    private boolean orderAlertShown;
    /**
     * Formatted address saved in preferences under firstSelectAddress; refreshed in
     * refreshOnResume and in the Japan check of StoreStatusTask and compared with currentAddress.
     */
    private String firstSelectedAddress = "";
    /**
     * Billing address as formatted by AddressFormatter; when it differs from firstSelectedAddress
     * the customer is sent back to choose delivery details.
     */
    private String currentAddress = "";

    /**
     * Opens the add-to-order screen for the given product code when the loaded menu has it, it is
     * visible and available, and its price is not zero; otherwise shows an unavailable-product
     * dialog. Nothing happens while no menu data is registered.
     */
    private void handleBrowsingProduct(String productId) {
        LogUtils.logDebug(OrderActivity.class, "handleBrowsingProduct:" + productId);

        // Clears the stored browse-menu API URL first, so the null check on apiUrl in
        // showMenuCategories stops the same product from being opened again on a later call,
        // whether or not the product is found.
        AppConfig.getInstance().setApiUrl(null);

        if(DataRegistry.selectMenuData() != null) {
            Product product = DataRegistry.selectMenuData().getProduct(productId);
            // compareTo is used instead of equals so a price with any scale counts as zero: a
            // price of 0.00 gives compareTo result 0 and is rejected, while equals would treat
            // 0.00 and 0 as different.
            if (product != null && OrderMenuController.getInstance().isProductVisible(product)
                    && OrderMenuController.getInstance().isProductAvailable(product)
                    && product.getPrice().compareTo(BigDecimal.ZERO) != 0) {

                Intent intent = new Intent(this, OrderProductDetailAddActivity.class);
                intent.putExtra(RequestParam.PRODUCT_CODE.name(), product.getProductCode());
                // The add screen is told to continue to the home pager afterwards rather than back
                // to this menu.
                intent.putExtra(RequestParam.NEXT_ACTIVITY.name(), HomePagerHalfScreenActivity.class);
                startActivity(intent);
            } else {
                // Reached for an unknown code, a hidden or unavailable product, or a zero price;
                // the dialog only dismisses itself.
                AlertDialog.Builder dialog = DialogUtils.createDialogBuilder(this,
                        StyleIds.Dialog_Mcd);
                dialog.setIcon(DrawableResources.ic_dialog_info);
                dialog.setTitle(getString(StringResourceIds.fav_invalid_items_alert));
                dialog.setMessage(getString(StringResourceIds.error_product_unavailable));
                dialog.setPositiveButton(StringResourceIds.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Fills the header above the grid with the delivery address, an optional contact number and
     * the delivery time, and makes the whole top bar open the delivery-details selection.
     */
    private void updateDeliveryHeader() {
        findViewById(ViewIds.topBar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDeliveryDetails(view);
            }
        });

        TextView address = (TextView) findViewById(ViewIds.address_text);

        // A billing address is required here; the formatted address and the masking loop below
        // both read it.
        AddressInfo addressInfo = CustomerSession.getInstance().getBillingAddress();
        String mobileNumberFullAddressValue = "";
        int marketId = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id);
        //With data protection enabled, the value of address field 16 is masked as "**".
        if (AppConfig.isSettingTrue(
                MarketUtils.ConfigKey.data_protection_enabled)) {
            // Scans every address field; if several have code 16 the last one wins, and only its
            // first alias value is used.
            for (int i = 0; i < addressInfo.getAddressFields().size(); i++) {
                if (addressInfo.getAddressFields().get(i).getAddressFieldCode() == 16)
                    mobileNumberFullAddressValue = addressInfo.getAddressFields().get(i).getAliases().get(0).getValue();
            }
            String deliveryAddress = AddressFormatter.getInstance().formatAddress(addressInfo);
            // Each occurrence of that value inside the formatted address is replaced, e.g. with a
            // value of 91234567 the text "Blk 1, 91234567" becomes "Blk 1, **". An empty value is
            // skipped, since replacing an empty string would insert the mask between every
            // character.
            if (!mobileNumberFullAddressValue.isEmpty()) {
                deliveryAddress = deliveryAddress.replace(mobileNumberFullAddressValue, "**");
            }
            address.setText(deliveryAddress);
        } else {
            address.setText(AddressFormatter.getInstance().formatAddress(addressInfo));
        }


        TextView contactNumberTitle = (TextView) findViewById(ViewIds.contact_number_title);
        TextView contactNumber = (TextView) findViewById(ViewIds.contact_number);
        // The contact number row is shown only when the mobile SSO setting is on.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_sso_enabled)) {
            contactNumberTitle.setVisibility(View.VISIBLE);
            contactNumber.setVisibility(View.VISIBLE);
            // Guests take the phone number from the pickup address, registered customers from the
            // billing address.
            if (CustomerFacade.getInstance().isGuest()) {
                AddressInfo pickupAddressFori3Hour = CustomerSession.getInstance().getPickupAddress();
                contactNumber.setText(AddressFormatter.getInstance().formatPhone(pickupAddressFori3Hour));
            } else {
                AddressInfo billingAddressForIMM = CustomerSession.getInstance().getBillingAddress();
                contactNumber.setText(AddressFormatter.getInstance().formatPhone(billingAddressForIMM));
            }
        } else {
            contactNumberTitle.setVisibility(View.GONE);
            contactNumber.setVisibility(View.GONE);
        }

        TextView textView = (TextView) findViewById(ViewIds.delivery_date_text);
        String str = null;
        OrderState orderState = OrderState.getInstance();
        MarketUtils.OrderTiming orderType = orderState.getOrderType();
        // Immediate orders show the store's estimated delivery time; advance orders show the
        // chosen delivery window.
        if (orderType == MarketUtils.OrderTiming.IMM) {
            str = DateTimeUtils.formatDeliveryTime(orderState.getStoreInfo().getEstimatedDeliveryTime());
        } else {
            // An advance order without an order time closes the activity; the text view is then
            // set to null before the activity goes away.
            if (orderState.getOrderTime() != null) {
                str = DateTimeUtils.formatDeliveryWindow(orderState.getOrderTime().getTime());
            } else {
                this.finish();
            }
        }
        textView.setText(str);
        findViewById(ViewIds.pencil_icon).setVisibility(View.VISIBLE);
    }

    /**
     * Builds the layout, sends analytics, then starts the store lookup that decides whether the
     * menu is shown. The grid itself is not filled here; StoreStatusTask or refreshOnResume does
     * that.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_order_menu);

        //Push the screen view to analytics
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
            // The tag manager screen event is pushed only when the Analytics wrapper is disabled,
            // and the user-type property below only when it is enabled, so each screen view is
            // reported through one channel.
            if (!Analytics.getInstance().isEnabled()) {
                TagManager tagManager = TagManager.getInstance(this);
                DataLayer dataLayer = tagManager.getDataLayer();

                dataLayer.pushEvent("openScreen", DataLayer.mapOf("customerType", CustomerFacade.getInstance().getCustomerType(),
                        "loginStatus", CustomerFacade.getInstance().getLoginStatus(),
                        "screenName", "OrderScreen"));

            }

            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                if (Analytics.getInstance().isEnabled()) {
                    if (CustomerFacade.getInstance().isGuest()) {
                        Analytics.getInstance().getTracker().setUserProperty("user_type", "guest");
                    } else if (CustomerFacade.getInstance().isLoggedIn()) {
                        Analytics.getInstance().getTracker().setUserProperty("user_type", "registered");
                    }
                }
            }
        }

        // Turns off browse-only mode, since this screen is used for a real order.
        OrderMenuController.setBrowseMenuMode(false);
        OrderTiming orderType = OrderState.getInstance().getOrderType();

        // An order type that was never set is treated as an immediate order.
        if (orderType == null) {
            orderType = MarketUtils.OrderTiming.IMM;
        }
        Calendar localCalendar;
        // Advance orders look up the store for the chosen order time; immediate orders use the
        // current time.
        if (orderType == MarketUtils.OrderTiming.ADV) {
            localCalendar = OrderState.getInstance().getOrderTime();
        } else {
            localCalendar = CalendarUtils.now();
        }

        StoreStatusTask selectTask = new StoreStatusTask(this, null);

        boolean data = PrefsHelper.getBooleanPref(PrefsHelper.SettingKey.address_timeout);
        boolean timeOutFlag = PrefsHelper.getBooleanPref(PrefsHelper.SettingKey.address_timeout);
        LogUtils.logDebug(OrderActivity.class, "PreferenceTools address_timeout doOnCreate" + timeOutFlag);

        SelectDeliveryStoreTask.SelectStoreParams selectStoreParams;
        // The third store parameter is the inverse of the address_timeout preference: true gives
        // false, false gives true.
        if (data) {
            selectStoreParams = new SelectStoreParams(orderType, localCalendar, false);
        } else {
            selectStoreParams = new SelectStoreParams(orderType, localCalendar, true);
        }

        // Runs on the network pool; its completion is delivered to selectTask, the StoreStatusTask
        // built above.
        AsyncTaskExecutor.executeByNetworkPool(new SelectDeliveryStoreTask(selectTask), selectStoreParams);

    }

    /**
     * Called when the activity resumes and also from StoreStatusTask after a successful store
     * check. It refreshes the options menu, reloads both addresses and either shows the menu or
     * redirects to delivery-details selection.
     */
    @Override
    protected void refreshOnResume() {
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
            if (Analytics.getInstance().isEnabled()) {
                Analytics.getInstance().trackScreen("Menu Categories");
            }
        }
        // Makes onPrepareOptionsMenu run again so the cart icon matches the cart after returning
        // from other screens.
        invalidateOptionsMenu();
        boolean data = PrefsHelper.getBooleanPref(PrefsHelper.SettingKey.address_timeout);
        boolean timeOutFlag = PrefsHelper.getBooleanPref(PrefsHelper.SettingKey.address_timeout);
        LogUtils.logDebug(OrderActivity.class, "PreferenceTools address_timeout doOnCreate" + timeOutFlag);

        //Get the first selected address
        firstSelectedAddress = PrefsHelper.getStringPref(PrefsHelper.SettingKey.firstSelectAddress);

        AddressInfo billingAddress = CustomerSession.getInstance().getBillingAddress();
        currentAddress = AddressFormatter.getInstance().formatAddress(billingAddress);

        int marketId = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id);
        //Checks if the saved address is the same as the current billing address

        if ((OrderService.getInstance().isOrderReady()) && data && (currentAddress.equals(firstSelectedAddress))) {
            // The menu is shown only if the order is ready, the address_timeout preference is true
            // and the current billing address equals the first selected one, e.g. after the
            // customer edited the address elsewhere the strings differ and the else branch runs.
            showMenuCategories();
        } else {
            // Japan is exempt from this redirect; for that market the same check is made in
            // StoreStatusTask once the store lookup finishes.
            if (marketId != DialingCode.JAPAN.getCode()) {
                Intent intent = new Intent(this,
                        SelectDeliveryDetailsActivity.class);
                startActivity(intent);
                this.finish();
            }
        }
    }

    /**
     * Fills the category grid and everything around it: tab styling, action bar, menu loading,
     * product deep links, header, recent-order alert and the third-party delivery banner. It can
     * run more than once per activity instance.
     */
    public void showMenuCategories() {
        //If the current language is Greek (Cyprus), load the red Cyprus menu icon
        Drawable menuImage;
        if (LocaleUtils.getCurrentLanguageTag().equals("el-CY")) {
            menuImage = getResources().getDrawable(DrawableResources.nav_cy_menu_red);
        } else {
            menuImage = getResources().getDrawable(DrawableResources.nav_menu_active);
        }

        TextView menuTextview = (TextView) this.findViewById(ViewIds.tabMenu);
        TextView tabMenutextRed = (TextView) this.findViewById(ViewIds.tabMenuText);
        menuTextview.setCompoundDrawablesWithIntrinsicBounds(null, menuImage, null, null);
        tabMenutextRed.setTextColor(getResources().getColor(ColourResources.red));

        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Disable showing the home icon
        getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

        // Read before any loading starts; a non-empty value is a product code waiting to be opened
        // by handleBrowsingProduct.
        String apiUrl = AppConfig.getInstance().getApiUrl();

        // When menu products are not loaded yet, a load is started or an existing one is reused so
        // two loads do not run at the same time.
        if (!OrderMenuController.getInstance().isMenuLoaded()) {

            LoadMenuProductsTask currentTask = AsyncTaskExecutor
                    .getRunningTask(LoadMenuProductsTask.class);
            // A fresh load is started with no callback when none exists or the last one finished.
            if (currentTask == null || currentTask.getStatus() == Status.FINISHED) {
                AsyncTaskExecutor.executeByNetworkPool(new LoadMenuProductsTask(null));
            } else if (currentTask != null
                    && (currentTask.getStatus() != Status.FINISHED && apiUrl != null && !apiUrl.isEmpty())) {
                // While a load is already running and a browse URL is pending, a callback is
                // attached that opens that product once the menu finishes loading, or shows the
                // error as a toast.
                currentTask.setCallback(new TaskCallback<Void>(this) {
                    @Override
                    protected void onComplete(Throwable error, Void result) {
                        if (error != null) {
                            Toast.makeText(OrderActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                        } else {
                            String url = AppConfig.getInstance().getApiUrl();
                            // The API URL is read again on completion, since handleBrowsingProduct
                            // may already have cleared it.
                            if (url != null && OrderMenuController.getInstance().isMenuLoaded()) {
                                handleBrowsingProduct(url);
                            }
                        }
                    }
                });
            }

        }

        // Categories come from OrderMenuController and the adapter also gets the current day part
        // from OrderService.
        GridView gridview = (GridView) findViewById(ViewIds.gridview);

        List<DisplayCategory> categories = OrderMenuController.getInstance().getDisplayCategories();
        gridview.setAdapter(new CategoryGridAdapter(this, categories, OrderService.getInstance()
                .getDayPart()));

        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // A tap before products are loaded queues a CategoryOpenTask, either on a new load
                // or on the running one, so the category opens once loading completes.
                if (!OrderMenuController.getInstance().isMenuLoaded()) {
                    CategoryOpenTask task = new CategoryOpenTask(position);
                    LoadMenuProductsTask currentTask = AsyncTaskExecutor
                            .getRunningTask(LoadMenuProductsTask.class);
                    if (currentTask == null || currentTask.getStatus() == Status.FINISHED) {
                        AsyncTaskExecutor.executeByNetworkPool(new LoadMenuProductsTask(task));
                    } else {
                        currentTask.setCallback(task);
                    }
                } else {
                    // Taps at a position outside the current category list are ignored, which
                    // keeps get(position) in range.
                    if (position < OrderMenuController.getInstance().getDisplayCategories().size()) {
                        String catTitle = OrderMenuController.getInstance().getDisplayCategories()
                                .get(position).getCategoryName();

                        if (Analytics.getInstance().isEnabled()) {
                            Analytics.getInstance().trackEvent("menu", catTitle, "category_click");
                        }
                        // The grid position itself is passed as the category id, so
                        // OrderCategoryActivity must index the same display category list.
                        Intent intent = new Intent(getBaseContext(), OrderCategoryActivity.class);
                        intent.putExtra(RequestParam.CATEGORY_ID.name(), position);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                }

            }
        });

        //handle a product code passed in the intent
        String productId = getIntent().getStringExtra(RequestParam.PRODUCT_CODE.name());
        // A product code in the launch intent opens the product screen directly.
        if (!StringUtils.isEmpty(productId)) {
            Intent intent = new Intent(this, OrderProductActivity.class);
            intent.putExtra(RequestParam.PRODUCT_CODE.name(), productId);
            startActivity(intent);
        }

        //handle Browse Menu case
        if (apiUrl != null && OrderMenuController.getInstance().isMenuLoaded()) {
            // Done after menu loading was requested; if the menu is still loading, the callback
            // attached above handles the URL later.
            handleBrowsingProduct(apiUrl);
        }

        //update header
        updateDeliveryHeader();

        // check the last order time from PrefsHelper before showing the order alert
        if (!orderAlertShown && DialogUtils.shouldShowOrderAlert(
                PrefsHelper.getLongPrefValue(PrefsHelper.SettingKey.last_order_time))) {
            // The flag is set before the dialog is built, so a later call does not queue a second
            // alert even if this one never shows.
            orderAlertShown = true;
            // No dialog is opened over an activity that is already finishing, e.g. one that just
            // redirected to delivery-details selection.
            if (!isFinishing()) {
                DialogUtils.showOrderAlert(this, new DialogUtils.DialogCallback() {
                    @Override
                    public void onOk() {
                    }

                    @Override
                    public void onTrackOrder() {
                        // Track Order
                        NavigationHelper.openTrackOrder(OrderActivity.this);
                        OrderActivity.this.finish();

                    }

                    @Override
                    public void onCancel() {
                        // Not Used
                    }

                    @Override
                    public void onHome() {
                        // Home with backstack menu
                        NavigationHelper.openHomeWithBackStack(OrderActivity.this);
                    }
                });
            }
        }


        // The third-party banner appears only when the setting is on and the store's third-party
        // delivery reason id is 1; otherwise the else branch hides it and restores the normal
        // delivery header.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.android_third_party_delivery_enabled) &&
                OrderState.getInstance().getStoreInfo().getThirdPartyDeliveryReasonId() == 1) {


            RelativeLayout relayout = (RelativeLayout) findViewById(ViewIds.third_party_relayout);
            relayout.setVisibility(View.VISIBLE);
            View grayLine = findViewById(ViewIds.gray_line);
            grayLine.setVisibility(View.VISIBLE);
            TextView uberTextview = (TextView) findViewById(ViewIds.third_party_message);
            TextView uberEats = (TextView) findViewById(ViewIds.third_party_uber_eats);

            // The delivery header label switches to the third-party delivery wording while the
            // banner is shown.
            TextView deliveryTextView = (TextView) findViewById(ViewIds.delivery_date_header);
            deliveryTextView.setText(StringResourceIds.ubers_delivery_time);

            String deliveryName = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_name);
            String notice1_en = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_notice_1_en);
            String notice1_local = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_notice_1_local);
            String url_en = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_url_text_en);
            String url_local = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_url_text_local);

            String text = getString(StringResourceIds.ubers_message2, deliveryName);
            // The button text defaults to a formatted string with the configured delivery name and
            // is replaced by the configured link text for the current language.
            String ubersButton = getString(StringResourceIds.ubers_button_Uber_Eats, deliveryName);


            // English locales use the English link text; every other language uses the local one.
            // A null setting keeps the default text.
            if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                if (url_en != null) {
                    ubersButton = url_en;
                }

            } else {
                if (url_local != null) {
                    ubersButton = url_local;
                }
            }


            uberTextview.setText(getString(StringResourceIds.ubers_message2, deliveryName));
            uberEats.setText(ubersButton);
            View gray_line = findViewById(ViewIds.gray_line);
            gray_line.setVisibility(View.VISIBLE);

            // Tapping the button optionally pushes a tag manager event named after the delivery
            // name, then opens the partner by URL, installed app or store page.
            uberEats.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                        TagManager tagManager = TagManager.getInstance(OrderActivity.this);
                        DataLayer dataLayer = tagManager.getDataLayer();
                        dataLayer.push(DataLayer.mapOf("event", "LinkoutTo" + deliveryName));

                    }
                    String appName = AppConfig.getSetting(MarketUtils.ConfigKey.android_third_party_delivery_url);
                    String playStoreURL = AppConfig.getSetting(MarketUtils.ConfigKey.android_third_party_app_store_url);

                    // When a store page URL is configured the choice is: a delivery value
                    // containing http opens as a web link, an installed package with that name is
                    // launched, and anything else goes to the store page.
                    if (playStoreURL != null) {
                        if (appName != null && appName.contains("http")) {
                            NavigationHelper.openUrlThenFinish(OrderActivity.this, appName, false);
                        } else if (appName != null && AppInstalledChecker.isAppInstalled(OrderActivity.this, appName)) {
                            // The launch flags start the other app in its own task and bring an
                            // existing instance to the front instead of stacking a new one.
                            Intent launchUberEats = new Intent();
                            launchUberEats = getPackageManager().getLaunchIntentForPackage(appName);
                            launchUberEats.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            startActivity(launchUberEats);
                        } else {
                            NavigationHelper.openUrlThenFinish(OrderActivity.this, playStoreURL, false);
                        }
                    } else {
                        // Without a store URL the delivery value is opened as a URL as is.
                        NavigationHelper.openUrlThenFinish(OrderActivity.this, appName, false);
                    }

                }
            });
        } else {
            // Hides the banner and divider and uses the standard estimated delivery date and time
            // label.
            RelativeLayout relayout = (RelativeLayout) findViewById(ViewIds.third_party_relayout);
            relayout.setVisibility(View.GONE);
            TextView deliveryTextView = (TextView) findViewById(ViewIds.delivery_date_header);
            deliveryTextView.setText(StringResourceIds.text_estimated_delivery_date_and_time);
            View grayLine = findViewById(ViewIds.gray_line);
            grayLine.setVisibility(View.GONE);

        }

    }

    /**
     * Shared by the action bar and the overflow popup so both route menu ids in the same way; ids
     * not listed are ignored.
     */
    public void handleMenuAction(int itemId) {
        if (itemId == android.R.id.home) {
            NavigationHelper.cancelWithResult(this);
        } else if (itemId == ViewIds.action_cart) {
            NavigationHelper.openCheckout(this);
        } else if (itemId == ViewIds.action_change_delivery) {
            NavigationHelper.openSelectDelivery(this);
        } else if (itemId == ViewIds.action_favourites) {
            NavigationHelper.openFavouriteOrders(this);
        } else if (itemId == ViewIds.action_overflow) {
            showPopup(findViewById(itemId));
        }
    }

    /**
     * Bound to the top bar in updateDeliveryHeader; the view argument is not used.
     */
    public void changeDeliveryDetails(View view) {
        NavigationHelper.openSelectDelivery(this);
    }

    //Opens the selected category once the menu products are loaded
    private class CategoryOpenTask extends TaskCallback<Void> {

        /**
         * Grid position that was tapped, opened once the pending menu load succeeds.
         */
        int categoryIndex;

        public CategoryOpenTask(int categoryIndex) {
            super(OrderActivity.this);
            this.categoryIndex = categoryIndex;
        }

        /**
         * On error the load failure is shown as a toast and no category opens.
         */
        @Override
        protected void onComplete(Throwable error, Void result) {
            if (error != null) {
                Toast.makeText(getBaseContext(), StringUtils.getErrorMessage(error), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getBaseContext(), OrderCategoryActivity.class);
                intent.putExtra(RequestParam.CATEGORY_ID.name(), categoryIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }
    }


    //Handles the result of selecting the delivery store
    private class StoreStatusTask extends TaskCallback<Void> {

        /**
         * The url argument is not stored; only the activity is passed to TaskCallback.
         */
        public StoreStatusTask(Activity activity, String url) {
            super(activity);
        }

        /**
         * Routes the store lookup result. Maintenance results open maintenance screens and return
         * early; other outcomes fall through to the Japan address check at the end.
         */
        @Override
        protected void onComplete(Throwable error, Void result) {
            // Only ApiException errors change screens; any other error is only shown as a long
            // toast and the Japan check still runs.
            if (error != null) {
                if (error instanceof ApiException) {
                    ApiException ae = (ApiException) error;

                    // handles store status maintenance message dialog nav
                    if (ae.getCode() == MarketUtils.ResultCode.ERROR_MAINTENANCE_FULL.getCode()) {
                        // Returning here skips the Japan address check, so only the maintenance
                        // screen is opened.
                        NavigationHelper.openMaintenance(getActivity());
                        return;

                    } else if (ae.getCode() == MarketUtils.ResultCode.ERROR_MAINTENANCE_COMPLETE.getCode()) {
                        NavigationHelper.openMaintenanceComplete(getActivity());
                        return;

                    } else {
                        // exit on error;
                        Intent intent = new Intent(getActivity(), SelectDeliveryDetailsActivity.class);
                        // Any other API error sends the customer back to delivery-details
                        // selection and closes this screen.
                        getActivity().startActivity(intent);
                        OrderActivity.this.finish();
                    }
                } else {
                    String msg = StringUtils.getErrorMessage(error);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }

            } else {
                // A lookup that succeeded without store info does nothing further, including the
                // Japan check.
                if (OrderState.getInstance().getStoreInfo() == null) {
                    return;
                }

                Integer storeStatus;
                // A missing status is treated as 0, which falls into the non-1 branch and shows
                // the generic store error.
                if (OrderState.getInstance().getStoreInfo().getStoreStatus() == null) {
                    storeStatus = 0;
                } else {
                    storeStatus = OrderState.getInstance().getStoreInfo().getStoreStatus();
                }
                // Generic store status message, overridden below for some Japan cases.
                String msgResId = getString(StringResourceIds.order_store_error_status);

                // Any status other than 1 shows a toast; only status 1 proceeds to the menu.
                if (storeStatus != 1) {
                    int marketId = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id);
                    // In Japan, status 2 uses the separate maximum-reached message.
                    if (storeStatus == 2 && marketId == DialingCode.JAPAN.getCode()) {
                        msgResId = getString(StringResourceIds.order_store_reached_max_error_status);
                    }

                    // In Japan, status 3 with on-hold reason 7 shows a message carrying the
                    // on-hold end time; any other reason keeps the generic text.
                    if (storeStatus == 3 && marketId == DialingCode.JAPAN.getCode()) {
                        int status = OrderState.getInstance().getStoreInfo().getstoreOnHoldReasonID();
                        String timeString = "";
                        // The ISO end time is reformatted for display; if parsing fails the raw
                        // string is kept and the error is logged.
                        if (!StringUtils.isEmpty(OrderState.getInstance().getStoreInfo().getstoreOnHoldEndTime())) {
                            timeString = OrderState.getInstance().getStoreInfo().getstoreOnHoldEndTime();
                            try {
                                timeString = DateTimeUtils.formatTime(DateTimeUtils.parseIsoDate(timeString));

                            } catch (ParseException e) {
                                LogUtils.logError(StoreStatusTask.class, "Exception", e);
                            }
                        }
                        if (status == 7) {
                            msgResId = getString(StringResourceIds.store_on_hold_reason_7, timeString);
                        }
                    }
                    // An on-hold reason id of 99 suppresses the toast altogether.
                    if (OrderState.getInstance().getStoreInfo().getstoreOnHoldReasonID() != 99) {
                        Toast.makeText(getActivity(), msgResId, Toast.LENGTH_LONG).show();
                    }
                } else {
                    boolean data = PrefsHelper.getBooleanPref(PrefsHelper.SettingKey.address_timeout);
                    boolean timeOutFlag = PrefsHelper.getBooleanPref(PrefsHelper.SettingKey.address_timeout);
                    LogUtils.logDebug(StoreStatusTask.class, "PreferenceTools address_timeout" + timeOutFlag);
                    // With the address_timeout preference false nothing happens here; the menu
                    // then appears only if refreshOnResume shows it.
                    if (data) {
                        // The menu is drawn first, then refreshOnResume re-checks the address and
                        // may show it again or redirect; orderAlertShown keeps the alert from
                        // repeating.
                        if (OrderService.getInstance().isOrderReady()) {
                            showMenuCategories();
                            refreshOnResume();
                        } else {
                            Intent intent = new Intent(getActivity(), SelectDeliveryDetailsActivity.class);
                            getActivity().startActivity(intent);
                            OrderActivity.this.finish();
                        }
                    }
                }
            }
            //For Japan, compare the first selected address with the current billing address
            if (AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id) == DialingCode.JAPAN
                    .getCode()) {
                // Japan-only equivalent of the redirect in refreshOnResume, run after every
                // outcome that did not return early.
                boolean data = PrefsHelper.getBooleanPref(PrefsHelper.SettingKey.address_timeout);
                boolean timeOutFlag = PrefsHelper.getBooleanPref(PrefsHelper.SettingKey.address_timeout);
                LogUtils.logDebug(StoreStatusTask.class, "PreferenceTools address_timeout doOnCreate" + timeOutFlag);

                firstSelectedAddress = PrefsHelper.getStringPref(PrefsHelper.SettingKey.firstSelectAddress);

                AddressInfo billingAddress = CustomerSession.getInstance().getBillingAddress();
                currentAddress = AddressFormatter.getInstance().formatAddress(billingAddress);

                // Redirects when the order is not ready, the preference is false, or the billing
                // address no longer matches the first selected one; any one of the three is
                // enough.
                if (!OrderService.getInstance().isOrderReady() || !data || (!currentAddress.equals(firstSelectedAddress))) {
                    Intent intent = new Intent(OrderActivity.this,
                            SelectDeliveryDetailsActivity.class);
                    startActivity(intent);
                    OrderActivity.this.finish();
                }

            }

        }
    }

    /**
     * Inflates the order action bar menu; the favourites item is hidden in every case, whatever
     * the favourite-order setting says.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutResources.order_menu, menu);

        Boolean favEnabled = AppConfig.isSettingTrue(
                MarketUtils.ConfigKey.mobile_android_enable_favourite_order);
        Integer apiVersion = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.rest_api_version);
        MenuItem favourite = menu.findItem(ViewIds.action_favourites);
        favourite.setVisible(false);

        return true;

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same popup as the overflow action, anchored to that
        // action's view.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showPopup(findViewById(ViewIds.action_overflow));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Every selection is passed to handleMenuAction and reported as handled, including ids it
     * ignores.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        handleMenuAction(item.getItemId());
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // set the cart icon for the current cart
        MenuItem cartItem = menu.findItem(ViewIds.action_cart);
        // The cart icon comes from OrderMenuController, so it reflects the cart each time the menu
        // is prepared.
        cartItem.setIcon(OrderMenuController.getInstance().getCartIconResId());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows the child order menu as a popup anchored to the given view, with titles capitalized
     * word by word and clicks routed through handleMenuAction.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(LayoutResources.order_menu_child, popup.getMenu());

        // Convert to capitalized case
        int count = popup.getMenu().size();
        // The item count is read once before the loop; only titles change, so the count stays
        // valid.
        for (int i = 0; i < count; i++) {
            MenuItem item = popup.getMenu().getItem(i);
            item.setTitle(StringUtils.capitalizeWords(item.getTitle().toString()));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                handleMenuAction(item.getItemId());
                return true;
            }
        });

        popup.show();
    }
}
