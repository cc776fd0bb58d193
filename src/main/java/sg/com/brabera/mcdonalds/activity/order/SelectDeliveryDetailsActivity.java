/*
 * Lets the customer pick a delivery address and either an immediate or an advance delivery time,
 * then asks the server for a delivering store and routes on to ordering, reorder tracking or
 * favourites. The activity hosts two tab pages, NowOrderFragment and AdvanceOrderFragment, through
 * DeliveryPagerAdapter. The fragments draw the address and any prompt from static fields that the
 * activity writes: selectedAddress, the uberMessage and uberAction values, and the time views.
 * Picked dates and times are checked against blocked slots from AppConfig and optional
 * advance-order filter windows. submitOrder resets the order caches and runs
 * SelectDeliveryStoreTask; its callback either shows a store-status message or prompt, or calls
 * proceedAfterAddress, where reorder and favourite flags in PrefsHelper choose the next screen.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.address.AddressBookActivity;
import sg.com.brabera.mcdonalds.activity.address.AddressEditActivity;
import sg.com.brabera.mcdonalds.activity.favouriteOrder.FavouriteOrderActivity;
import sg.com.brabera.mcdonalds.activity.trackorder.RecentOrderDetailsActivity;
import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragment;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.MenuData;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.AddressFormatter;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.catalog.OrderService;
import sg.com.brabera.mcdonalds.task.LoadCashlessDetailsTask;
import sg.com.brabera.mcdonalds.task.LoadMenuProductsTask;
import sg.com.brabera.mcdonalds.task.MandatoryDetailTask;
import sg.com.brabera.mcdonalds.task.SelectDeliveryStoreTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.AppInstalledChecker;
import sg.com.brabera.mcdonalds.util.AssetTypefaceSpan;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.AddressField2;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.DialingCode;
import sg.com.brabera.mcdonalds.util.MarketUtils.OrderTiming;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.MarketUtils.ResultCode;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.BlockedSlot;
import sg.com.brabera.wos.rests.v2.data.business.AddressAlias;
import sg.com.brabera.wos.rests.v2.data.business.AddressField;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CashlessDetails;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;
import sg.com.brabera.wos.rests.v2.data.response.customer.MandatoryDetailEnforcementResponse;

/**
 * Implements three listeners: the action bar tab listener keeps tabs and pager in step, the time
 * picker listener receives onTimeSet and onTimeChanged, and the calendar listener is called by the
 * date dialog with the chosen day.
 */
public class SelectDeliveryDetailsActivity extends BaseFragmentActivity implements ActionBar.TabListener,
        TimePickerDialog.OnTimeSetListener, DialogUtils.NumberPickerDialog.CalendarSelectionListener {
    /**
     * Static so the static fragment classes can read and set it; it outlives any one activity
     * instance until clearSelection runs in a fragment's createView. submitOrder refuses to
     * continue while it is null.
     */
    private static AddressInfo selectedAddress = null;
    /**
     * Time label and maintenance notice from the advance page, assigned in
     * AdvanceOrderFragment.createView; onTimeSet and submitOrder colour and toggle them, so those
     * need that page's view to exist before they handle an advance time.
     */
    private static TextView deliveryTimeView;
    private static TextView maintenanceTimeView;
    /**
     * Order number carried from the start intent or from preferences into the reorder path that
     * opens RecentOrderDetailsActivity.
     */
    private static String recentOrderNumber = "";
    /**
     * Dialog built by showUberEatsDialog; the button handlers read this static reference when
     * pressed, so they dismiss whichever dialog was built last.
     */
    public static Dialog uberDialog;
    /**
     * A non-empty uberMessage1 marks an active prompt and both fragments test it in
     * refreshContent. uberAction holds the prompt kind set by submitOrder's callback: goOrder,
     * unableAcceptOrder, migrated, storeClosed, or empty.
     */
    private static String uberMessage1 = "";
    private static String uberMessage2 = "";
    private static String uberAction = "";
    /**
     * Set by proceedToOrder and cleared after a migrated prompt is handled, so that prompt's
     * dialog opens once per order tap rather than on every page refresh.
     */
    private static boolean showUberDialog = false;
    /**
     * Advance filter bounds read from AppConfig in applyAdvanceFilter, each expected as "HH:mm";
     * the daypart pair is handed to the picker as an excluded range without being parsed here.
     */
    private String storeCloseFrom = "";
    private String storeCloseTo = "";
    private String daypartFrom = "";
    private String daypartTo = "";
    /**
     * Market code from AppConfig, compared with DialingCode values to choose market-specific
     * behaviour; set once in initContent.
     */
    private int marketId = 0;
    /**
     * Minutes between selectable advance times, loaded in showTimePickerDialog before
     * applyAdvanceFilter divides by it; a zero value would make that division throw
     * ArithmeticException.
     */
    private int advanceGap = 0;
    /**
     * IMM or ADV; taken from the tapped button's tag in proceedToOrder, and also set to IMM by the
     * Japan store lookup in initContent.
     */
    private OrderTiming orderMode;
    /**
     * Advance delivery date and time; null until a date is picked, and showTimePickerDialog,
     * onTimeChanged and onTimeSet all return early while it is null.
     */
    private Calendar selectedCalendar;
    private List<BlockedSlot> blockedSlots;
    /**
     * True while the picked advance time falls in a blocked slot whose reason is not 1;
     * submitOrder then shows blockedSlotToast and stops.
     */
    private boolean timeInvalid;
    /**
     * True when the picked time is in a blocked slot with reason 1; submitOrder then shows the
     * maintenance notice and stops.
     */
    private boolean maintenanceShown;
    /**
     * A single toast instance is reused so the isShown checks can keep it from being queued again
     * while already on screen.
     */
    private Toast blockedSlotToast;
    private AlertDialog mandatoryDialog;
    /**
     * When the filter is on, onTimeChanged skips its blocked-slot stepping and the picker limits
     * come from applyAdvanceFilter alone.
     */
    private boolean advFilterEnabled;
    /**
     * Kept so applyAdvanceFilter and onTimeChanged can change the limits and the shown time of the
     * dialog that is open.
     */
    private TimePickerDialog timePicker;
    /**
     * Notice and link texts copied from AppConfig each time the store task finishes; the second
     * prompt line uses noticeEn2 or noticeLocal2 when present.
     */
    private String noticeEn1, noticeLocal1, urlTextEn, urlTextLocal, appStoreUrl, deliveryUrl;
    private String noticeEn2 = "", noticeLocal2 = "";

    /**
     * Replaced in DeliveryPagerAdapter.instantiateItem with the fragments the pager actually
     * shows, so showUberEatsPrompt refreshes live pages.
     */
    private NowOrderFragment nowFragment;
    private AdvanceOrderFragment advFragment;
    DeliveryPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * From the is_sso_login extra. When true, back and up only show a toast, the order buttons get
     * the confirm label, and an empty address book sends the user to AddressEditActivity from
     * setupTabs.
     */
    private boolean ssoLogin = false;

    // Returns the index of the selected address in the address book, or -1 if it is not there
    private int indexOfSelectedAddress() {
        int index = 0;

        // Compares by reference, so only the very instance held in this list is found, such as one
        // taken by index in refreshContent; a different object with the same fields gives -1.
        for (AddressInfo addressInfo : CustomerSession.getInstance().getAddresses()) {
            if (selectedAddress == addressInfo) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Builds, but does not show, a dialog offering the third-party delivery link; callers show it.
     * The button text starts from the default button string and is replaced by the configured
     * English or local link text, chosen by whether the default locale language is en.
     */
    public static void showUberEatsDialog(final Activity activity, int style, String message, String message2) {
        uberDialog = new Dialog(activity, style);
        uberDialog.setContentView(LayoutIds.dialog_order_using_uber_eats);
        TextView message1 = (TextView) uberDialog.findViewById(ViewIds.reusable_dialog_title);
        message1.setText(message);
        TextView description = (TextView) uberDialog.findViewById(ViewIds.description_alternative_order);
        description.setText(message2);
        TextView orderUsingUberEats = (TextView) uberDialog.findViewById(ViewIds.btn_order);
        final String deliveryName = AppConfig.getSetting(ConfigKey.third_party_delivery_name);
        String orderNow = activity.getString(StringResourceIds.ubers_button_Uber_Eats, deliveryName);
        if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
            String urlTextEn = AppConfig.getSetting(ConfigKey.third_party_delivery_url_text_en);
            if (urlTextEn != null) {
                orderNow = urlTextEn;
            }
        } else {
            String urlTextLocal = AppConfig.getSetting(ConfigKey.third_party_delivery_url_text_local);
            if (urlTextLocal != null) {
                orderNow = urlTextLocal;
            }
        }
        orderUsingUberEats.setText(orderNow);
        // Link-out rule, also used by both fragments: with an app store URL configured, a
        // deliveryUrl containing http opens as a web page, otherwise deliveryUrl is treated as a
        // package name and launched when installed, else the store URL opens; with no store URL,
        // deliveryUrl opens directly.
        orderUsingUberEats.setOnClickListener(v -> {
            if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
                DataLayer dataLayer = TagManager.getInstance(activity).getDataLayer();
                dataLayer.push(DataLayer.mapOf("event", "LinkoutTo" + deliveryName));
            }

            if (SelectDeliveryDetailsActivity.uberDialog != null) {
                SelectDeliveryDetailsActivity.uberDialog.dismiss();
            }
            String deliveryUrl = AppConfig.getSetting(ConfigKey.android_third_party_delivery_url);
            String appStoreUrl = AppConfig.getSetting(ConfigKey.android_third_party_app_store_url);
            if (appStoreUrl != null) {
                if (deliveryUrl != null && deliveryUrl.contains("http")) {
                    NavigationHelper.openUrlThenFinish(activity, deliveryUrl, false);
                } else if (deliveryUrl != null && AppInstalledChecker.isAppInstalled(activity, deliveryUrl)) {
                    Intent launchIntent = new Intent();
                    launchIntent = activity.getPackageManager().getLaunchIntentForPackage(deliveryUrl);
                    // The flags start the other app in its own task rather than on top of this
                    // app's back stack.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    activity.startActivity(launchIntent);
                } else {
                    NavigationHelper.openUrlThenFinish(activity, appStoreUrl, false);
                }
            } else {
                NavigationHelper.openUrlThenFinish(activity, deliveryUrl, false);
            }
        });

        TextView cancelButton = (TextView) uberDialog.findViewById(ViewIds.btn_cancel);
        // Only the two buttons close the dialog; touches outside it do not.
        uberDialog.setCanceledOnTouchOutside(false);

        cancelButton.setOnClickListener(v -> {
            if (SelectDeliveryDetailsActivity.uberDialog != null) {
                SelectDeliveryDetailsActivity.uberDialog.dismiss();
            }
        });
    }

    /**
     * True when the billing address has a LANDMARK field with any alias whose value is Y; used to
     * gate the cashless check in proceedAfterAddress. A billing address with no field list gives
     * false.
     */
    private boolean hasLandmarkField() {
        boolean hasLandMarkField = false;
        final List<AddressField> billingAddressFields = CustomerSession.getInstance().getBillingAddress().getAddressFields();

        if (billingAddressFields != null) {
            for (AddressField billingAddressField : billingAddressFields) {
                if (billingAddressField.getAddressFieldCode() == AddressField2.LANDMARK.getCode()) {
                    List<AddressAlias> aliases = billingAddressField.getAliases();

                    for (AddressAlias addressAlias : aliases) {
                        String landmarkIsActive = addressAlias.getValue();
                        // toUpperCase lets both y and Y count as active.
                        if ("Y".equals(landmarkIsActive.toUpperCase())) {
                            hasLandMarkField = true;
                            break;
                        }
                    }

                    if (hasLandMarkField) {
                        break;
                    }
                }
            }
        }
        return hasLandMarkField;
    }

    /**
     * Matches on year, month and day only against the current time from Calendar.getInstance; the
     * hour and minute of date play no part.
     */
    private boolean isToday(Calendar date) {
        Calendar today = Calendar.getInstance();

        return today.get(Calendar.YEAR) == date.get(Calendar.YEAR) && today.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Blocking dialog for a logged-in customer whose mandatory profile fields are missing; it
     * cannot be cancelled, and its only button dismisses it and leaves through
     * NavigationHelper.finishWithOk.
     */
    private void showMandatoryMissingDialog() {
        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);

        builder.setIcon(DrawableResources.ic_dialog_alert);
        builder.setTitle(getString(StringResourceIds.text_mandatory_missing_title));
        builder.setMessage(getString(StringResourceIds.text_mandatory_missing_details)).setCancelable(false);
        builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismissMandatoryDialog();
                NavigationHelper.finishWithOk(SelectDeliveryDetailsActivity.this);
            }
        });
        mandatoryDialog = builder.create();
        mandatoryDialog.setCanceledOnTouchOutside(false);
        mandatoryDialog.setCancelable(false);
        mandatoryDialog.setIcon(DrawableResources.ic_dialog_alert);
        DialogUtils.showStyledDialog(mandatoryDialog);
    }

    /**
     * Adds one action bar tab per pager page, then finishes the setup that needs the pager:
     * blocked slots, the starting tab, the recent order number and the SSO address check. It must
     * run after pagerAdapter and viewPager are set, as initContent does.
     */
    private void setupTabs(ActionBar actionBar) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Configuration config = getResources().getConfiguration();
            Locale currentLocale = config.locale;
            String locale = currentLocale.getLanguage() + "-" + currentLocale.getCountry();
            SpannableString s;
            // Locales are compared as language-country, e.g. vi-VN; vi-VN and el-CY get the
            // OpenSans condensed font for tab titles, every other locale the other bundled
            // condensed font.
            if (locale.equals("vi-VN") || locale.equals("el-CY")) {
                s = StringUtils.applySpan(pagerAdapter.getPageTitle(i).toString(), new AssetTypefaceSpan(this, "fonts/OpenSans-CondBold.ttf"));
                actionBar.addTab(actionBar.newTab().setText(s).setTabListener(this));
            } else {
                s = StringUtils.applySpan(pagerAdapter.getPageTitle(i).toString(),
                        new AssetTypefaceSpan(this, "fonts/flamacondensed-medium-webfont.ttf"));

                actionBar.addTab(actionBar.newTab().setText(s).setTabListener(this));
            }

        }

        // Initialize blocked slots
        blockedSlots = AppConfig.getInstance().getBlockedSlots();
        // Built once here and reused by onTimeSet and submitOrder.
        blockedSlotToast = Toast.makeText(this, getString(StringResourceIds.text_blocked_slots), Toast.LENGTH_LONG);

        // Go to Now or Advanced tab
        viewPager.setCurrentItem(getIntent().getIntExtra("KEY_ORDER_MODE", 0));
        // KEY_ORDER_MODE above is a page index, 0 for now and 1 for advance; changeAddress sends
        // the current index to AddressBookActivity under the same key.
        Intent startIntent = getIntent();
        // A non-empty ORDER_NUMBER extra is saved in preferences so the reorder path in
        // proceedAfterAddress, onBackPressed and up can read it back.
        if (!StringUtils.isNullOrEmpty(startIntent.getStringExtra(RequestParam.ORDER_NUMBER.name()))) {
            recentOrderNumber = startIntent.getStringExtra(RequestParam.ORDER_NUMBER.name());
            PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.recent_order_number, recentOrderNumber);
        }

        // An SSO user without saved addresses has to add one first
        if (ssoLogin && CustomerSession.getInstance().getAddresses().isEmpty()) {
            // Opened on top of this screen; back and up refuse to leave for SSO logins, so the
            // user returns here once an address exists.
            openAddressEdit();
        }
    }

    /**
     * Loads cashless payment details for the store on the network pool. Non-null details go
     * straight to OrderActivity and finish this screen; null details or an error drop the store
     * from OrderState, set address_timeout back to false and show a toast, leaving the user here.
     */
    private void checkCashless(String storeNumber) {
        TaskCallback<CashlessDetails> callback = new TaskCallback<CashlessDetails>(this) {
            @Override
            protected void onComplete(Throwable error, CashlessDetails object) {
                CashlessDetails details = object;
                if (error == null) {
                    OrderState.getInstance().setCashlessDetails(details);
                    // A successful call without details is handled like a failure, except that the
                    // null is first stored in OrderState.
                    if (details == null) {
                        OrderState.getInstance().setStoreInfo(null);
                        PrefsHelper.saveBooleanPrefCommit(PrefsHelper.SettingKey.address_timeout, false);
                        LogUtils.logDebug(getClass(), "Cashless hide because cashlessDetails is null");
                        Toast.makeText(SelectDeliveryDetailsActivity.this,
                                SelectDeliveryDetailsActivity.this.getString(StringResourceIds.landmark_no_cashless_message2),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Proceeding to the menu finishes this screen so back does not return to
                        // it.
                        Intent intent = new Intent(SelectDeliveryDetailsActivity.this, OrderActivity.class);
                        SelectDeliveryDetailsActivity.this.startActivity(intent);
                        SelectDeliveryDetailsActivity.this.finish();
                    }
                } else {
                    OrderState.getInstance().setStoreInfo(null);
                    PrefsHelper.saveBooleanPrefCommit(PrefsHelper.SettingKey.address_timeout, false);
                    Toast.makeText(SelectDeliveryDetailsActivity.this,
                            SelectDeliveryDetailsActivity.this.getString(StringResourceIds.landmark_no_cashless_message2),
                            Toast.LENGTH_LONG).show();
                }
            }
        };
        // The callback runs later on the main thread through TaskCallback, after
        // proceedAfterAddress has already written its preferences.
        AsyncTaskExecutor.executeByNetworkPool(new LoadCashlessDetailsTask(callback), storeNumber);
    }

    // Returns the reason of the blocked slot containing the given time, or -1 if the time is not
    // blocked or a slot cannot be parsed
    private int getBlockedReason(Date orderTimee) {
        // Scans the slots in order and returns the reason of the first one whose range, start and
        // end inclusive, contains the time. Example: slot 10:00Z to 11:00Z with reason 2; 11:00Z
        // returns 2, 11:01Z returns -1. A slot that fails to parse ends the scan with -1, so later
        // slots are not checked.
        if (blockedSlots != null && blockedSlots.size() > 0) {
            int bslotLen = blockedSlots.size();
            LogUtils.logDebug(SelectDeliveryDetailsActivity.class, " checkTimeInTransitionGaps blockedSlots : " + bslotLen);
            for (BlockedSlot bslot : blockedSlots) {
                Date dateSt, dateEt;
                int blockedReason;
                // Slot times are UTC strings with a literal Z; giving the formatter the GMT zone
                // makes the parsed instants UTC so they compare correctly with the picked Date.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    dateSt = simpleDateFormat.parse(bslot.getStartTime());
                    dateEt = simpleDateFormat.parse(bslot.getEndTime());
                    blockedReason = bslot.getReason();

                } catch (Exception e) {
                    return -1;
                }
                if (dateSt != null && dateEt != null) {
                    String st = dateSt.toString();
                    String et = dateEt.toString();
                    String ori = orderTimee.toString();
                    LogUtils.logDebug(SelectDeliveryDetailsActivity.class, "st:" + st + " et:" + et + " ori:" + ori);
                    if (orderTimee.equals(dateSt) || orderTimee.equals(dateEt) || (orderTimee.after(dateSt) && orderTimee.before(dateEt))) {
                        return blockedReason;
                    }

                }

            }

        }
        return -1;
    }

    /**
     * Called from both fragments' createView so each new page starts without a leftover address or
     * active prompt; uberMessage2 and uberAction keep their values but are ignored while
     * uberMessage1 is empty.
     */
    private static void clearSelection() {
        selectedAddress = null;
        uberMessage1 = "";
    }

    /**
     * Opens AddressEditActivity at the selected address's position, or -1 when the book is empty
     * or the address is not in it; only with an empty book is the SSO flag forwarded.
     */
    private void openAddressEdit() {
        Intent addressIntent = new Intent(SelectDeliveryDetailsActivity.this, AddressEditActivity.class);

        int position = -1;
        if (!(CustomerSession.getInstance().getAddresses().isEmpty())) {
            position = indexOfSelectedAddress();
        }
        addressIntent.putExtra(RequestParam.POSITION_IN_LIST.name(), position);

        List<AddressInfo> addressList = CustomerSession.getInstance().getAddresses();
        if (addressList != null && addressList.size() == 0) {
            addressIntent.putExtra("is_sso_login", ssoLogin);
        }

        startActivity(addressIntent);
    }

    private void dismissMandatoryDialog() {
        if (mandatoryDialog != null) {
            mandatoryDialog.dismiss();
        }
    }

    /**
     * Used when a WITH_PLU extra is present; starts the class passed in NEXT_ACTIVITY if there is
     * one, and finishes this screen either way.
     */
    private void openNextActivity() {
        Class<?> nextActivity = (Class<?>) getIntent().getSerializableExtra(RequestParam.NEXT_ACTIVITY.name());
        if (nextActivity != null) {
            startActivity(new Intent(this, nextActivity));
        }
        finish();
    }

    /**
     * Current local time as "HH:mm", e.g. 14:05, compared with the filter bounds in
     * applyAdvanceFilter.
     */
    public String currentTimeString() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        String strDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return strDate;
    }

    /**
     * Routes on after a store accepted the address. The reorder flag leads to
     * RecentOrderDetailsActivity, the favourite flag to FavouriteOrderActivity, a WITH_PLU extra
     * to openNextActivity, otherwise OrderActivity. In the reorder, favourite and default cases a
     * Taiwan market with an active landmark and a known store goes through checkCashless instead.
     * The trailing preference writes run in every case, before any cashless result arrives.
     */
    public void proceedAfterAddress() {

        String isproceedatAddressPageReorder = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.reorder_prod_address_timeout, "");
        String isproceedatAddressPageFav = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.fav_prod_address_timeout, "");
        StoreInfo storeInfoA = OrderState.getInstance().getStoreInfo();
        String pluDetails = getIntent().getStringExtra("WITH_PLU");
        // The flags are stored as strings, so only the exact text true counts; an unset flag reads
        // as the empty default.
        if (isproceedatAddressPageReorder.equals("true")) {
            if (marketId == DialingCode.TAIWAN.getCode() && hasLandmarkField() && storeInfoA != null) {
                checkCashless(storeInfoA.getStoreNumber());
            } else {
                // Read back from preferences, where setupTabs saved the number from the start
                // intent.
                recentOrderNumber = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.recent_order_number, "");

                Intent startIntent = getIntent();
                String orderNumber = recentOrderNumber;
                String EstimatedDeliveryDatetime = startIntent.getStringExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name());
                String orderAddressFinal = startIntent.getStringExtra("ORDER_ADDR");

                Intent trackOrderDetailsIntent = new Intent(SelectDeliveryDetailsActivity.this, RecentOrderDetailsActivity.class);
                trackOrderDetailsIntent.putExtra(RequestParam.ORDER_NUMBER.name(), orderNumber);
                trackOrderDetailsIntent.putExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name(), EstimatedDeliveryDatetime);
                trackOrderDetailsIntent.putExtra("ORDER_ADDR", orderAddressFinal);
                startActivity(trackOrderDetailsIntent);

                finish();
                // The reorder flag and number are cleared once this screen finishes so a later
                // visit does not repeat the reorder route.
                PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.reorder_prod_address_timeout, "false");
                PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.recent_order_number, "");
            }
        } else if (isproceedatAddressPageFav.equals("true")) {
            // Same cashless gate as the reorder branch.
            if (marketId == DialingCode.TAIWAN.getCode() && hasLandmarkField() && storeInfoA != null) {
                checkCashless(storeInfoA.getStoreNumber());
            } else {
                startActivity(new Intent(SelectDeliveryDetailsActivity.this, FavouriteOrderActivity.class));
                finish();
            }
        } else if (pluDetails != null) {
            openNextActivity();
        } else {
            // Guest tracking goes to Analytics when it is enabled, else to the Tag Manager data
            // layer, where the second push blanks the eventDetails keys so they are not carried
            // into the next event.
            if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled) && CustomerFacade.getInstance().isGuest()) {
                DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
                if (!Analytics.getInstance().isEnabled()) {
                    dataLayer.pushEvent("trackEvent", DataLayer.mapOf("eventDetails.category", "guest login", "eventDetails.action", "address",
                            "eventDetails.label", "inbound"));
                    dataLayer.push(DataLayer.mapOf("eventDetails.category", null, "eventDetails.action", null, "eventDetails.label", null));
                } else {
                    Analytics.getInstance().trackEvent("guest login", "inbound", "address");
                }
            }
            if (marketId == DialingCode.TAIWAN.getCode() && hasLandmarkField() && storeInfoA != null) {
                checkCashless(storeInfoA.getStoreNumber());
            } else {
                startActivity(new Intent(SelectDeliveryDetailsActivity.this, OrderActivity.class));
                finish();
            }
        }
        // address_timeout is written as true here; if a cashless check started above fails, its
        // callback later writes false over it.
        PrefsHelper.saveBooleanPrefCommit(PrefsHelper.SettingKey.address_timeout, true);
        // selectedAddress is formatted on every path, including the cashless path where this
        // screen may stay open.
        PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.firstSelectAddress,
                AddressFormatter.getInstance().formatAddress(selectedAddress));

        // Only the favourite flag is cleared here; the reorder flag is cleared inside its own
        // branch.
        PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.fav_prod_address_timeout, "");
    }

    public boolean isSsoLogin() {
        return ssoLogin;
    }

    /**
     * Reports an unavailable-delivery event with the est_delivery_time parameter, only when Tag
     * Manager and Analytics are both enabled.
     */
    public void trackDeliveryUnavailable(Map<String, String> params) {
        if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled) && Analytics.getInstance().isEnabled()) {
            Analytics.getInstance().trackEventWithParams("order", "", params, "delivery_unavailable");
        }
    }

    /**
     * Stores the prompt texts and kind in the static fields, then redraws the page matching
     * orderMode; the fragments do the display work in refreshContent. Any orderMode other than
     * IMM, null included, refreshes the advance page. Empty strings, as submitOrder passes before
     * proceeding, clear the prompt.
     */
    public void showUberEatsPrompt(String message1, String message2, String action) {
        uberAction = action;
        uberMessage1 = message1;
        uberMessage2 = message2;
        if (orderMode == OrderTiming.IMM) {
            SelectDeliveryDetailsActivity.this.nowFragment.refreshContent();
        } else {
            SelectDeliveryDetailsActivity.this.advFragment.refreshContent();
        }

    }

    /**
     * Checks the logged-in customer's profile, sets up tab navigation and the pager, optionally
     * starts a store lookup for Japan, and ends with setupTabs. Under global alignment a logged-in
     * customer without email or default phone leaves at once through finishWithOk, before any view
     * setup.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_select_delivery_details);
        this.marketId = AppConfig.getIntegerSetting(ConfigKey.market_id);
        this.ssoLogin = getIntent().getBooleanExtra("is_sso_login", false);
        String checkMandatoryDetail = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.checkmandatoryfield, "");
        final CustomerInfo customerInfo = CustomerSession.getInstance().getCustomerInfo();
        if (CustomerFacade.getInstance().isLoggedIn()) {
            String mandatoryDetails = AppConfig.getSettingOrDefault(ConfigKey.mandatory_fields, "");
            if (AppConfig.isSettingTrue(ConfigKey.global_alignment_enabled)) {
                if (StringUtils.isNullOrEmpty(customerInfo.getEmailAddress())) {
                    NavigationHelper.finishWithOk(this);
                    return;
                }
                if (StringUtils.isNullOrEmpty(customerInfo.getDefaultPhoneNumber())) {
                    NavigationHelper.finishWithOk(this);
                    return;
                }
            }
            // Java groups && before ||: the check runs when the stored flag is empty, or when it
            // is true and either guest ordering is off or the customer is not a guest. Example:
            // flag false skips the call; flag true for a guest with guest ordering on also skips
            // it.
            if (StringUtils.isNullOrEmpty(checkMandatoryDetail)
                    || checkMandatoryDetail.equals("true") && (!AppConfig.isSettingTrue(ConfigKey.mobile_guest_order_enabled)
                            || !CustomerSession.getInstance().getCustomerInfo().getIsGuest())) {
                // With no mandatory field list configured there is nothing to check, so the flag
                // is stored as false directly.
                if (!StringUtils.isNullOrEmpty(mandatoryDetails)) {

                    TaskCallback<MandatoryDetailEnforcementResponse> callback = new TaskCallback<MandatoryDetailEnforcementResponse>(this) {
                        @Override
                        protected void onComplete(Throwable error, MandatoryDetailEnforcementResponse result) {
                            // An error only shows a toast and leaves the stored flag unchanged, so
                            // the check repeats on the next visit.
                            if (error != null) {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            } else if (result.getIsMandatoryFieldsMissing()) {
                                PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.checkmandatoryfield, "true");
                                showMandatoryMissingDialog();
                            } else {
                                PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.checkmandatoryfield, "false");
                            }
                        }
                    };

                    // Started with the task's own execute rather than through AsyncTaskExecutor.
                    new MandatoryDetailTask(callback).execute(customerInfo);
                } else {
                    PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.checkmandatoryfield, "false");
                }
            }
        }

        // Set up the action bar.
        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // API level 18 and below shows a fixed action bar icon; newer levels hide the home icon.
        if (Build.VERSION.SDK_INT <= 18) {
            actionBar.setIcon(DrawableResources.ab_icon_4_3);
        } else {
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        }

        // Create the pages and attach them to the pager.
        nowFragment = new NowOrderFragment();
        // Fresh fragments; the pager may restore others after a configuration change, which
        // instantiateItem then puts into these fields.
        advFragment = new AdvanceOrderFragment();
        pagerAdapter = new DeliveryPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(ViewIds.pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab selection following swipes; onTabSelected moves the pager the other way.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // For Japan, arriving with a chosen address index starts a store lookup for immediate
        // delivery at once. orderMode is set to IMM just below, so the ADV branch is not taken and
        // the order time is now; the callback only toasts an error.
        if (getIntent() != null && getIntent().getExtras() != null && marketId == DialingCode.JAPAN.getCode()
                && getIntent().getExtras().getInt("KEY_ADDRESS_SELECTED", -1) != -1) {
            OrderState orderState = OrderState.getInstance();

            orderState.setOrderType(orderMode = OrderTiming.IMM);

            if (orderMode == OrderTiming.ADV) {
                EditText editTime = (EditText) findViewById(ViewIds.edit_time);
                if (editTime.getText().toString().isEmpty()) {
                    Toast.makeText(SelectDeliveryDetailsActivity.this, getString(StringResourceIds.error_select_date), Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                orderState.setOrderTime(selectedCalendar);
            } else {
                orderState.setOrderTime(CalendarUtils.now());
            }
            TaskCallback<Void> callback = new TaskCallback<Void>(this) {
                @Override
                protected void onComplete(Throwable error, Void result) {
                    final Map<String, String> params = new HashMap<String, String>();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    if (OrderState.getInstance().getOrderTime() != null) {
                        String estDeliveryTime = simpleDateFormat.format(OrderState.getInstance().getOrderTime().getTime());
                        params.put("est_delivery_time", TextUtils.isEmpty(estDeliveryTime) ? "" : estDeliveryTime);
                    }
                    if (error != null) {
                        Toast.makeText(SelectDeliveryDetailsActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
            };

            // A menu load still running is cancelled first, here as in submitOrder, before the
            // delivering store is looked up.
            AsyncTaskExecutor.cancelTask(LoadMenuProductsTask.class);
            SelectDeliveryStoreTask.SelectStoreParams params = new SelectDeliveryStoreTask.SelectStoreParams(orderState.getOrderType(),
                    orderState.getOrderTime(), false);
            AsyncTaskExecutor.executeByNetworkPool(new SelectDeliveryStoreTask(callback), params);
        }
        setupTabs(actionBar);
    }

    /**
     * Records the screen view on each resume when Analytics is enabled.
     */
    @Override
    protected void refreshOnResume() {
        if (Analytics.getInstance().isEnabled()) {
            Analytics.getInstance().trackScreen("order now");
        }
    }

    // Returns true when time1 is not earlier than time2 (both "HH:mm")
    public boolean isTimeBefore(String time1, String time2) {
        // Both strings parse on the same epoch day, so the millisecond difference orders them by
        // clock time; e.g. 21:30 against 21:00 gives 1800000 and true. Unparseable input prints
        // the stack trace and gives false.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        long hours = 0;
        try {
            Date date1 = simpleDateFormat.parse(time1);
            Date date2 = simpleDateFormat.parse(time2);
            hours = date1.getTime() - date2.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (hours >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the picker's minimum and maximum from the configured store-close window and excludes
     * the daypart transition range. flag is true when the picked date is today or before the
     * earliest order time; then a current time at or after storeCloseTo makes cal's time the
     * minimum. Otherwise, and always when flag is false, the minimum comes from storeCloseTo.
     * Returns without changes if either store-close bound is missing.
     */
    public void applyAdvanceFilter(boolean flag, Calendar cal) {
        storeCloseFrom = AppConfig.getSetting(ConfigKey.adv_order_filter_storeclose_from);
        storeCloseTo = AppConfig.getSetting(ConfigKey.adv_order_filter_storeclose_to);
        daypartFrom = AppConfig.getSetting(ConfigKey.adv_order_filter_daypart_transition_from);
        daypartTo = AppConfig.getSetting(ConfigKey.adv_order_filter_daypart_transition_to);
        if (storeCloseFrom == null || storeCloseTo == null) {
            return;
        }
        String[] storeCloseFromSplit = storeCloseFrom.split(":");
        String[] storeCloseToSplit = storeCloseTo.split(":");
        String currentTimeString = currentTimeString();
        if (flag) {

            if (isTimeBefore(currentTimeString, storeCloseTo)) {
                timePicker.setMinTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            } else {
                // Minimum from storeCloseTo: round the minute down to a gap multiple and add one
                // gap. Example with gap 15: 06:00 gives 06:15, 06:10 gives 0 plus 15, so 06:15,
                // and 06:50 gives 45 plus 15 = 60, over 59, so 07:00.
                int remainderForStoreCloseToMinute = ((Integer.valueOf(storeCloseToSplit[1]) / advanceGap) * advanceGap);
                if (Integer.valueOf(storeCloseToSplit[1]) >= remainderForStoreCloseToMinute) {
                    int currentTimeMinute = remainderForStoreCloseToMinute + advanceGap;
                    if (currentTimeMinute > 59) {
                        timePicker.setMinTime((Integer.valueOf(storeCloseToSplit[0]) + 1), 0);
                    } else {
                        timePicker.setMinTime(Integer.valueOf(storeCloseToSplit[0]), currentTimeMinute);
                    }
                }

            }
        } else {
            // Same minimum rule for a later date, where the current clock time plays no part.
            int remainderForStoreCloseToMinute = ((Integer.valueOf(storeCloseToSplit[1]) / advanceGap) * advanceGap);
            if (Integer.valueOf(storeCloseToSplit[1]) >= remainderForStoreCloseToMinute) {
                int currentTimeMinute = remainderForStoreCloseToMinute + advanceGap;
                if (currentTimeMinute > 59) {
                    timePicker.setMinTime((Integer.valueOf(storeCloseToSplit[0]) + 1), 0);
                } else {
                    timePicker.setMinTime(Integer.valueOf(storeCloseToSplit[0]), currentTimeMinute);
                }
            }
        }
        // Maximum from storeCloseFrom: an exact gap multiple steps back one gap, anything else
        // rounds down. Example with gap 15: 23:00 gives 0 minus 15, below zero, so 22:45; 23:30
        // gives 23:15; 23:10 rounds down to 23:00.
        int remainderForStoreCloseFromMinute = ((Integer.valueOf(storeCloseFromSplit[1]) / advanceGap) * advanceGap);
        if (remainderForStoreCloseFromMinute == Integer.valueOf(storeCloseFromSplit[1])) {
            int currentTimeMinute = remainderForStoreCloseFromMinute - advanceGap;
            if (currentTimeMinute < 0) {
                timePicker.setMaxTime((Integer.valueOf(storeCloseFromSplit[0]) - 1), 60 - advanceGap);
            } else {
                timePicker.setMaxTime(Integer.valueOf(storeCloseFromSplit[0]), currentTimeMinute);
            }
        } else {
            timePicker.setMaxTime(Integer.valueOf(storeCloseFromSplit[0]), remainderForStoreCloseFromMinute);
        }
        // The daypart strings go to the picker as read from AppConfig.
        timePicker.setExcludedRange(daypartFrom, daypartTo);
    }

    // Moves the picked time forward past blocked slots; closes the picker if the rest of the day is blocked
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // With the advance filter on, the limits set by applyAdvanceFilter alone decide which
        // times are offered.
        if (advFilterEnabled) {
            return;
        }

        if (selectedCalendar == null || timePicker == null) {
            return;
        }

        // Read from config directly; this local shadows the advanceGap field.
        int advanceGap = AppConfig.getIntegerSetting(ConfigKey.advance_order_gap);

        Calendar endDate = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        // Rebuilds the picked day at midnight and then applies the picker's hour and minute,
        // giving an instant with zero seconds to test against slot bounds.
        date.set(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH), 0,
                0, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.setTimeZone(selectedCalendar.getTimeZone());
        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
        date.set(Calendar.MINUTE, minute);

        endDate.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // The search limit is midnight at the start of the next day.
        endDate.add(Calendar.DATE, 1);

        // Steps forward by the gap while the time is blocked. Example with gap 15 and a slot from
        // 12:00 to 12:30: 12:00, 12:15 and 12:30 are blocked, since slot ends count, so the picker
        // moves to 12:45. Stepping past the next midnight dismisses the dialog instead.
        while (getBlockedReason(date.getTime()) != -1) {
            date.add(Calendar.MINUTE, advanceGap);
            if (date.after(endDate)) {
                timePicker.dismiss();
                return;
            }
        }

        timePicker.updateTime(date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
    }

    /**
     * Handler for the change address buttons. A guest with items in the cart must confirm losing
     * them; a customer with no saved addresses goes to AddressEditActivity with request code 2; a
     * guest with addresses edits position 0 with request code 1; an SSO login uses
     * openAddressEdit; anyone else goes to AddressBookActivity with the open tab and any advance
     * date.
     */
    public void changeAddress(View view) {
        if (CustomerFacade.getInstance().isGuest() && !OrderService.getInstance().isCartEmpty()) {

            AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);

            builder.setIcon(DrawableResources.ic_dialog_alert);
            builder.setTitle(getString(StringResourceIds.guest_clear_cart));
            builder.setMessage(getString(StringResourceIds.guest_clear_cart_message));

            final Activity activity = this;

            // Yes is wired to the negative button: it reports the cart removal, clears menu, order
            // and favourite caches, then opens address entry with request code 1 so
            // onActivityResult picks up the chosen address.
            builder.setNegativeButton(getString(StringResourceIds.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled) && CustomerFacade.getInstance().isGuest()) {

                        if (Analytics.getInstance().isEnabled()) {
                            OrderState.getInstance();
                            OrderState.getInstance().getCart();
                            ArrayList<Bundle> productList = Analytics.getInstance().getCartItems(false);

                            if (!productList.isEmpty()) {
                                Bundle removeFromCart = new Bundle();
                                removeFromCart.putParcelableArrayList("items", productList);
                                removeFromCart.putString("cart_removal_reason", "change address");
                                Analytics.getInstance().sendEvent("remove_from_cart", removeFromCart);

                            }

                        } else {
                            DataLayer dataLayer = TagManager.getInstance(SelectDeliveryDetailsActivity.this).getDataLayer();
                            dataLayer.pushEvent("trackEvent", DataLayer.mapOf("eventDetails.category", "cart clearance",
                                    "eventDetails.action", "cart is cleared", "eventDetails.label", "change address"));
                            dataLayer
                                    .push(DataLayer.mapOf("eventDetails.category", null, "eventDetails.action", null, "eventDetails.label", null));
                        }

                    }
                    MenuData.reset();
                    OrderState.resetInstance();
                    FavouriteOrderCache.resetInstance();
                    Intent addressIntent = new Intent(activity, AddressEditActivity.class);
                    addressIntent.putExtra(RequestParam.POSITION_IN_LIST.name(), 0);
                    addressIntent.putExtra(RequestParam.GUEST_CHECKOUT.name(), CustomerFacade.getInstance().isGuest());
                    startActivityForResult(addressIntent, 1);
                }
            });

            builder.setPositiveButton(getString(StringResourceIds.no), null);

            // Showing is skipped while the activity is finishing, since a dialog cannot attach to
            // a window that is going away.
            if (!isFinishing()) {
                DialogUtils.showStyledDialog(builder.create());
            }

        } else {

            List<AddressInfo> addressList = CustomerSession.getInstance().getAddresses();

            if (addressList == null || addressList.size() == 0) {
                Intent addressIntent = new Intent(this, AddressEditActivity.class);
                addressIntent.putExtra(RequestParam.GUEST_CHECKOUT.name(), CustomerFacade.getInstance().isGuest());
                // Request code 2 has no branch in onActivityResult, which reacts only to code 1.
                startActivityForResult(addressIntent, 2);

            } else {

                if (CustomerFacade.getInstance().isGuest()) {
                    Intent addressIntent = new Intent(this, AddressEditActivity.class);
                    addressIntent.putExtra(RequestParam.GUEST_CHECKOUT.name(), CustomerFacade.getInstance().isGuest());
                    addressIntent.putExtra(RequestParam.POSITION_IN_LIST.name(), 0);
                    addressIntent.putExtra(RequestParam.GUEST_CHECKOUT.name(), true);
                    startActivityForResult(addressIntent, 1);
                } else if (ssoLogin) {
                    openAddressEdit();
                } else {
                    Intent startIntent = new Intent(this, AddressBookActivity.class);
                    // The page index and, when a date was picked, the calendar and whether its
                    // time was valid travel to AddressBookActivity;
                    // AdvanceOrderFragment.refreshContent reads ADV_ORDER_CAL and
                    // ADV_ORDER_TIME_VALID from this activity's intent to restore them.
                    startIntent.putExtra("KEY_ORDER_MODE", viewPager.getCurrentItem());
                    if (selectedCalendar != null) {
                        startIntent.putExtra("ADV_ORDER_CAL", selectedCalendar);
                        startIntent.putExtra("ADV_ORDER_TIME_VALID", !timeInvalid);
                    }
                    startActivity(startIntent);
                }
            }
        }
    }

    /**
     * Called by the date dialog with the chosen day, and by AdvanceOrderFragment when restoring,
     * where picker is null. Seconds and milliseconds are zeroed so the instant lines up with slot
     * bounds, the old time text is cleared, and the advance order button stays hidden until
     * onTimeSet takes a new time.
     */
    @Override
    public void onCalendarSelected(NumberPicker picker, Calendar calendar) {
        selectedCalendar = calendar;
        selectedCalendar.set(Calendar.SECOND, 0);
        selectedCalendar.set(Calendar.MILLISECOND, 0);

        EditText dateLabel = (EditText) findViewById(ViewIds.edit_date);
        dateLabel.setText(DateTimeUtils.formatDateOnly(selectedCalendar.getTime()));
        dateLabel.setError(null);
        EditText timeLabel = (EditText) findViewById(ViewIds.edit_time);
        timeLabel.setText(null);
        timeLabel.setError(null);
        findViewById(ViewIds.btnOrderAdv).setVisibility(View.GONE);
    }

    /**
     * Only request code 1 is handled: on RESULT_OK the KEY_ADDRESS_SELECTED index, default 0,
     * picks the address from the session list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data != null) {
                int position = data.getExtras().getInt("KEY_ADDRESS_SELECTED", 0);
                if (resultCode == RESULT_OK) {
                    List<AddressInfo> addressList = CustomerSession.getInstance().getAddresses();
                    selectedAddress = addressList.get(position);
                }
            }
        }
    }

    /**
     * SSO logins cannot leave this way and only see the select-address toast. Otherwise the API
     * URL and browsing product are cleared and the reorder or favourite flag picks the
     * destination; in the default case home opens unless the menu is loaded and the store status
     * is 1. super.onBackPressed runs in every non-SSO case.
     */
    @Override
    public void onBackPressed() {
        if (ssoLogin) {
            Toast.makeText(SelectDeliveryDetailsActivity.this, getResources().getString(StringResourceIds.address_book_page_header_select_address),
                    Toast.LENGTH_SHORT).show();
        } else {
            AppConfig.getInstance().setApiUrl(null);
            PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.browsing_prod, null);

            // Stays 0 when there is no store, so the default case then opens home.
            int storeStatus = 0;
            if (OrderState.getInstance().getStoreInfo() != null) {
                storeStatus = OrderState.getInstance().getStoreInfo().getStoreStatus();
            }

            String isproceedatAddressPageReorder = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.reorder_prod_address_timeout, "");
            String isproceedatAddressPageFav = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.fav_prod_address_timeout, "");

            if (isproceedatAddressPageReorder.equals("true")) {
                recentOrderNumber = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.recent_order_number, "");

                Intent startIntent = getIntent();
                String orderNumber = recentOrderNumber;
                String EstimatedDeliveryDatetime = startIntent.getStringExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name());
                String orderAddressFinal = startIntent.getStringExtra("ORDER_ADDR");

                Intent trackOrderDetailsIntent = new Intent(SelectDeliveryDetailsActivity.this, RecentOrderDetailsActivity.class);
                trackOrderDetailsIntent.putExtra(RequestParam.ORDER_NUMBER.name(), orderNumber);
                trackOrderDetailsIntent.putExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name(), EstimatedDeliveryDatetime);
                trackOrderDetailsIntent.putExtra("ORDER_ADDR", orderAddressFinal);
                startActivity(trackOrderDetailsIntent);

                finish();

                PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.recent_order_number, "");
            } else if (isproceedatAddressPageFav.equals("true")) {
                NavigationHelper.openFavouriteOrders(SelectDeliveryDetailsActivity.this);
            } else {
                if (!OrderMenuController.getInstance().isMenuLoaded()) {
                    NavigationHelper.openHomeWithBackStack(SelectDeliveryDetailsActivity.this);
                } else {
                    if (storeStatus != 1) {
                        NavigationHelper.openHomeWithBackStack(SelectDeliveryDetailsActivity.this);
                    }
                }

            }
            // Both route flags are reset so the next visit starts without a reorder or favourite
            // route.
            PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.reorder_prod_address_timeout, "");
            PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.fav_prod_address_timeout, "");
            super.onBackPressed();
        }
    }

    /**
     * Up mirrors back, except that the default case always opens home, browsing_prod is left as it
     * is, and the screen is finished only on the reorder path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            if (ssoLogin) {
                Toast.makeText(SelectDeliveryDetailsActivity.this,
                        getResources().getString(StringResourceIds.address_book_page_header_select_address), Toast.LENGTH_SHORT).show();
            } else {
                AppConfig.getInstance().setApiUrl(null);

                String isproceedatAddressPageReorder = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.reorder_prod_address_timeout, "");
                String isproceedatAddressPageFav = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.fav_prod_address_timeout, "");

                if (OrderState.getInstance().getStoreInfo() != null) {
                    OrderState.getInstance().getStoreInfo().getStoreStatus();
                }
                if (isproceedatAddressPageReorder.equals("true")) {
                    recentOrderNumber = PrefsHelper.getStringOrDefault(PrefsHelper.SettingKey.recent_order_number, "");

                    Intent startIntent = getIntent();
                    String orderNumber = recentOrderNumber;
                    String EstimatedDeliveryDatetime = startIntent.getStringExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name());
                    String orderAddressFinal = startIntent.getStringExtra("ORDER_ADDR");

                    Intent trackOrderDetailsIntent = new Intent(SelectDeliveryDetailsActivity.this, RecentOrderDetailsActivity.class);
                    trackOrderDetailsIntent.putExtra(RequestParam.ORDER_NUMBER.name(), orderNumber);
                    trackOrderDetailsIntent.putExtra(RequestParam.ESTIMATED_DELIVERY_DATETIME.name(), EstimatedDeliveryDatetime);
                    trackOrderDetailsIntent.putExtra("ORDER_ADDR", orderAddressFinal);
                    startActivity(trackOrderDetailsIntent);

                    finish();

                    PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.recent_order_number, "");
                } else if (isproceedatAddressPageFav.equals("true")) {
                    NavigationHelper.openFavouriteOrders(SelectDeliveryDetailsActivity.this);
                } else {
                    NavigationHelper.openHomeWithBackStack(SelectDeliveryDetailsActivity.this);
                }
                PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.reorder_prod_address_timeout, "");
                PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.fav_prod_address_timeout, "");

            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reports the tab as a screen, to Analytics when enabled or else to the Tag Manager data
     * layer, adds a register_address event for guests on the data layer only, then moves the
     * pager; position 0 is the now page and 1 the advance page.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
            DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
            String nameOfTab = tab.getText().toString();
            String screenTag = "SelectDeliveryDetailScreen-" + nameOfTab;
            LogUtils.logDebug(SelectDeliveryDetailsActivity.class, "GTM: SelectDeliveryDetailScreen-" + nameOfTab);
            if (Analytics.getInstance().isEnabled()) {
                Analytics.getInstance().trackScreen(tab.getPosition() == 0 ? "order now" : "order in advance");
            } else {
                dataLayer.pushEvent("openScreen", DataLayer.mapOf("customerType", CustomerFacade.getInstance().getCustomerType(), "loginStatus",
                        CustomerFacade.getInstance().getLoginStatus(), "screenName", screenTag));
            }
            if (CustomerFacade.getInstance().isGuest()) {
                if (!Analytics.getInstance().isEnabled()) {
                    dataLayer.pushEvent("trackEvent", DataLayer.mapOf("eventDetails.category", "register_address", "eventDetails.action", "click",
                            "eventDetails.label",
                            tab.getPosition() == 0 ? "order_now" : "order in advance"));
                    dataLayer
                            .push(DataLayer.mapOf("eventDetails.category", null, "eventDetails.action", null, "eventDetails.label", null));
                }
            }
        }

        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Order button handler for both pages. When a goOrder prompt is already shown, this second tap
     * confirms it and goes straight to proceedAfterAddress. Otherwise it tracks the tap, takes the
     * mode from the button tag, which must be an OrderTiming name such as IMM or ADV or valueOf
     * throws, and calls submitOrder, after a yes on the cart-loss dialog when the cart has items.
     */
    public void proceedToOrder(View view) {
        // Set first so that a migrated prompt produced by this submission may open its dialog
        // once.
        showUberDialog = true;
        if (!StringUtils.isNullOrEmpty(uberMessage1) && uberAction.equals("goOrder")) {
            proceedAfterAddress();
        } else {
            if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
                if (viewPager.getCurrentItem() == 0) {
                    DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();

                    if (!Analytics.getInstance().isEnabled()) {
                        dataLayer.pushEvent("trackEvent", DataLayer.mapOf("eventDetails.category", "address", "eventDetails.action", "click",
                                "eventDetails.label", "register_address"));
                    } else {
                        Analytics.getInstance().trackEvent("address", "register_address", "click");
                    }
                    LogUtils.logDebug(SelectDeliveryDetailsActivity.class, "GTM:register_address");

                } else if (viewPager.getCurrentItem() == 1) {
                    DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
                    if (!Analytics.getInstance().isEnabled()) {
                        dataLayer.pushEvent("trackEvent", DataLayer.mapOf("eventDetails.category", "address", "eventDetails.action", "click",
                                "eventDetails.label", "register_address_order_in_advance"));
                    } else {
                        Analytics.getInstance().trackEvent("address", "register_address_order_in_advance", "click");
                    }
                    LogUtils.logDebug(SelectDeliveryDetailsActivity.class, "GTM:register_address_order_in_advance");
                }
            }

            orderMode = OrderTiming.valueOf(view.getTag().toString());

            if (!OrderService.getInstance().isCartEmpty()) {
                AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);

                builder.setIcon(DrawableResources.ic_dialog_alert);
                builder.setTitle(getString(StringResourceIds.action_change_delivery));
                builder.setMessage(getString(StringResourceIds.text_shopping_cart_will_be_lost));
                builder.setNegativeButton(getString(StringResourceIds.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        submitOrder();

                    }
                });

                builder.setPositiveButton(getString(StringResourceIds.no), null);

                if (!isFinishing()) {
                    DialogUtils.showBuilderDialog(builder);
                }
            } else {
                submitOrder();
            }

        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Called by the time picker and by AdvanceOrderFragment when restoring. It writes the time
     * into selectedCalendar, shows it, reveals the order button, then classifies it: blocked slot
     * reason 1 greys the time and shows the maintenance notice, other blocked reasons toast and
     * mark the time invalid, and a free time gets the red label with the notice hidden.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (selectedCalendar == null) {
            return;
        }

        // Both flags are reset first so an earlier choice cannot block this one.
        timeInvalid = false;
        maintenanceShown = false;
        selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selectedCalendar.set(Calendar.MINUTE, minute);
        ((EditText) findViewById(ViewIds.edit_time)).setText(DateTimeUtils.formatTime(selectedCalendar.getTime()));

        findViewById(ViewIds.btnOrderAdv).setVisibility(View.VISIBLE);
        // A pending goOrder prompt belonged to the old time; clearing uberMessage1 makes the next
        // refresh drop it and the next order tap submit again.
        if (uberAction.equals("goOrder")) {
            uberMessage1 = "";
        }

        // Check if in blocked slots
        int checkTimeInTransitionGapsReason = getBlockedReason(selectedCalendar.getTime());
        LogUtils.logDebug(SelectDeliveryDetailsActivity.class, "checkTimeInTransitionGapsReason : " + checkTimeInTransitionGapsReason);
        if (checkTimeInTransitionGapsReason != -1) {
            if (checkTimeInTransitionGapsReason == 1) {
                deliveryTimeView.setTextColor(Color.GRAY);
                maintenanceTimeView.setVisibility(View.VISIBLE);
                maintenanceShown = true;
            } else {
                // Shown only if the same toast is not already on screen.
                if (!blockedSlotToast.getView().isShown()) {
                    blockedSlotToast.show();
                }
                timeInvalid = true;
            }
        } else {
            deliveryTimeView.setTextColor(Color.RED);
            maintenanceTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the greeting on a page's root view when the guest-like experience is on: guests get
     * the guest greeting, named customers a greeting with the first name, and Korea, Japan and
     * Vietnam a two-part wording around the name. A signed-in customer without a first name gets
     * an empty text that is still made visible.
     */
    public void setUserGreeting(View rootView) {
        int marketId = AppConfig.getIntegerSetting(ConfigKey.market_id);
        if ((AppConfig.isSettingTrue(ConfigKey.mobile_guest_like_experience_enabled))) {
            TextView tv = (TextView) rootView.findViewById(ViewIds.text_greeting);
            StringBuilder greeting = new StringBuilder();

            if (CustomerFacade.getInstance().isGuest()) {
                greeting.append(getResources().getString(StringResourceIds.guest_like_experience_guest_greeting) + ",");
            } else if (!TextUtils.isEmpty(CustomerFacade.getInstance().getCustomerInfo().getFirstName())) {
                greeting.append(getResources().getString(StringResourceIds.guest_like_experience_signin_greeting) + ", "
                        + CustomerFacade.getInstance().getCustomerInfo().getFirstName() + ",");
                if (marketId == DialingCode.KOREA.getCode() || marketId == DialingCode.JAPAN.getCode()
                        || marketId == DialingCode.VIETNAM.getCode()) {
                    // setLength(0) drops the generic greeting before the market wording is built.
                    greeting.setLength(0);
                    greeting.append(getResources().getString(StringResourceIds.guest_like_experience_signin_greet1) + " "
                            + CustomerFacade.getInstance().getCustomerInfo().getFirstName() + " "
                            + getResources().getString(StringResourceIds.guest_like_experience_signin_greet2) + ",");
                }
            }
            tv.setText(greeting);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers one entry per day from the earliest order time onward. Example: daysBetween 3 gives
     * the earliest time and the same time one and two days later; each entry is its own clone, so
     * the later add calls do not move earlier entries. Zero days gives an empty picker.
     */
    public void showDatePickerDialog(View view) {

        Calendar earliestOrderTime = CalendarUtils.getEarliestOrderTime();
        int daysBetween = CalendarUtils.daysBetween(earliestOrderTime, CalendarUtils.getLatestOrderDate());
        List<Calendar> calendars = new ArrayList<>();

        // Cloned so the calendar returned by getEarliestOrderTime is not shifted by the loop.
        Calendar startDate = (Calendar) earliestOrderTime.clone();
        for (int i = 0; i < daysBetween; i++) {
            calendars.add(startDate);

            startDate = (Calendar) startDate.clone();
            startDate.add(Calendar.DATE, 1);
        }

        DialogUtils.NumberPickerDialog dialog = new DialogUtils.NumberPickerDialog(this, StyleIds.Dialog_Mcd, this, calendars,
                CalendarUtils.formatDates(this, earliestOrderTime, daysBetween));
        dialog.setIcon(DrawableResources.ic_action_change_delivery);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        String title = getString(StringResourceIds.title_dialog_select_delivery_date);
        dialog.setTitle(StringUtils.toTitleCase(title));

        if (!isFinishing()) {
            DialogUtils.showStyledDialog(dialog);
        }
    }

    /**
     * Needs a picked date first. The minimum is the earliest order time rounded up to the gap when
     * the date is today or before that time, otherwise midnight; with the advance filter on,
     * applyAdvanceFilter sets the limits in both cases. After showing, onTimeChanged runs once so
     * a starting time inside a blocked slot is moved forward.
     */
    public void showTimePickerDialog(View view) {

        if (selectedCalendar == null) {
            return;
        }

        Calendar minOrderTime = CalendarUtils.getEarliestOrderTime();
        // Called for its effect on minOrderTime, which the limits below read.
        CalendarUtils.roundUpToGap(minOrderTime);

        timePicker = new TimePickerDialog(this, StyleIds.Dialog_Mcd, this, 0, 0, true);
        timePicker.setIcon(DrawableResources.ic_action_change_delivery);
        // set min & max times
        advanceGap = AppConfig.getIntegerSetting(ConfigKey.advance_order_gap);
        // The picker offers only minutes that are multiples of the gap.
        timePicker.setTimeInterval(advanceGap);
        EditText timeLabel = (EditText) findViewById(ViewIds.edit_time);
        advFilterEnabled = AppConfig.getBoolSettingOr(ConfigKey.adv_order_filter_enabled, false);
        // True for a date after today that is not before the earliest order time, e.g. tomorrow
        // when the earliest time is today at 15:00; only then does the unfiltered picker allow any
        // time from 00:00.
        if (!(selectedCalendar.before(minOrderTime) || isToday(selectedCalendar))) {
            if (advFilterEnabled) {
                applyAdvanceFilter(false, minOrderTime);
            } else {
                timePicker.setMinTime(0, 0);
            }
        } else {
            if (advFilterEnabled) {
                applyAdvanceFilter(true, minOrderTime);
            } else {
                timePicker.setMinTime(minOrderTime.get(Calendar.HOUR_OF_DAY), minOrderTime.get(Calendar.MINUTE));
            }
        }
        if (!timeLabel.getText().equals("") || timeLabel.getText() != null) {
            timePicker.updateTime(selectedCalendar.get(Calendar.HOUR_OF_DAY), selectedCalendar.get(Calendar.MINUTE));
        }
        timePicker.setCancelable(true);
        timePicker.setCanceledOnTouchOutside(true);

        String title = getString(StringResourceIds.title_dialog_select_delivery_time);
        timePicker.setTitle(StringUtils.toTitleCase(title));

        if (!isFinishing()) {
            DialogUtils.showStyledDialog(timePicker);
            // Passing the current selection through onTimeChanged moves a blocked starting time
            // before the user touches the picker.
            onTimeChanged(null, selectedCalendar.get(Calendar.HOUR_OF_DAY), selectedCalendar.get(Calendar.MINUTE));
        }
    }

    /**
     * Validates the choice, resets the order caches, stores order type and time, then asks
     * SelectDeliveryStoreTask for a store. A missing address, a blocked or maintenance advance
     * time, an empty advance time field or a missing billing address each stop with a toast or
     * notice; the last two stop after the caches were already reset. The callback handles server
     * errors, store status and prompts.
     */
    public void submitOrder() {
        // Reports the current cart as removed, since resetting OrderState below drops it.
        if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled) && Analytics.getInstance().isEnabled()) {
            OrderState.getInstance();
            ShoppingCart cart = OrderState.getInstance().getCart();
            ArrayList<Bundle> productList = new ArrayList<Bundle>();
            if (cart != null && cart.getCartItems() != null) {
                productList = Analytics.getInstance().getCartItems(false);
            }

            if (!productList.isEmpty()) {
                Bundle removeFromCart = new Bundle();
                removeFromCart.putParcelableArrayList("items", productList);
                removeFromCart.putString("cart_removal_reason", "change address");
                Analytics.getInstance().sendEvent("remove_from_cart", removeFromCart);

            }

        }
        if (selectedAddress == null) {
            Toast.makeText(SelectDeliveryDetailsActivity.this, getString(StringResourceIds.error_select_address), Toast.LENGTH_LONG).show();
            return;
        }

        // The advance checks come before any state changes, so a blocked time leaves the current
        // order untouched.
        if (orderMode == OrderTiming.ADV && timeInvalid) {
            if (!blockedSlotToast.getView().isShown()) {
                blockedSlotToast.show();
            }
            return;
        }
        if (orderMode == OrderTiming.ADV) {
            if (maintenanceShown) {
                deliveryTimeView.setTextColor(Color.GRAY);
                maintenanceTimeView.setVisibility(View.VISIBLE);
                return;
            } else {
                deliveryTimeView.setTextColor(Color.RED);
                maintenanceTimeView.setVisibility(View.GONE);
            }
        }

        // The address is handed to CustomerFacade before the lookup, which the store task is
        // expected to use.
        CustomerFacade.getInstance().setDeliveryAddress(selectedAddress);

        // The zipcode alias, when present, is set on the Analytics tracker as postcode.
        String postcode = AddressFormatter.getInstance().findAliasValue(selectedAddress, AddressField2.ZIPCODE);
        if (!TextUtils.isEmpty(postcode)) {
            Analytics.getInstance().getTracker().setField("postcode", postcode);
        }

        // Reset the order before any async operation; the store is kept so it can be restored on failure
        final StoreInfo storeInfo = OrderState.getInstance().getStoreInfo();
        MenuData.reset();
        OrderState.resetInstance();
        FavouriteOrderCache.resetInstance();

        // Reset cashless payment state
        PrefsHelper.saveIntPrefApply(PrefsHelper.SettingKey.cashlesspaymenttried, 0);
        // The saved order id and pay type are cleared together with the tries counter.
        PrefsHelper.saveEncryptedAppPref(PrefsHelper.SettingKey.tempOrderID, "");
        PrefsHelper.saveStringPref(PrefsHelper.SettingKey.payType, "");

        OrderState orderState = OrderState.getInstance();

        // OrderState was just reset, so this is a fresh instance receiving the mode and time used
        // by the store task.
        orderState.setOrderType(orderMode);

        if (orderMode == OrderTiming.ADV) {
            EditText editTime = (EditText) findViewById(ViewIds.edit_time);
            if (editTime.getText().toString().isEmpty()) {
                Toast.makeText(SelectDeliveryDetailsActivity.this, getString(StringResourceIds.error_select_date), Toast.LENGTH_LONG).show();
                return;
            }
            orderState.setOrderTime(selectedCalendar);
        } else {
            orderState.setOrderTime(CalendarUtils.now());
        }

        // Checked after the reset; stopping here leaves empty caches.
        if (CustomerSession.getInstance().getBillingAddress() == null) {
            Toast.makeText(SelectDeliveryDetailsActivity.this, getString(StringResourceIds.error_select_address), Toast.LENGTH_LONG).show();
            return;
        }
        final String deliveryName = AppConfig.getSetting(ConfigKey.third_party_delivery_name);
        TaskCallback<Void> callback = new TaskCallback<Void>(this) {
            @Override
            protected void onComplete(Throwable error, Void result) {
                final Map<String, String> params = new HashMap<String, String>();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String estDeliveryTime = "";
                if (OrderState.getInstance().getOrderTime() != null) {
                    estDeliveryTime = simpleDateFormat.format(OrderState.getInstance().getOrderTime().getTime());
                    params.put("est_delivery_time", TextUtils.isEmpty(estDeliveryTime) ? "" : estDeliveryTime);
                }

                if (error != null) {
                    if (error instanceof ApiException) {
                        ApiException exception = (ApiException) error;
                        if (exception.getCode() == ResultCode.ERROR_MAINTENANCE_FULL.getCode()) {
                            NavigationHelper.openMaintenance(this.getActivity());
                            return;
                        } else if (exception.getCode() == ResultCode.ERROR_MAINTENANCE_COMPLETE.getCode()) {
                            NavigationHelper.openMaintenanceComplete(this.getActivity());
                            return;
                        } else if (exception.getCode() == ResultCode.ADDRESS_OUT_OF_BOUND.getCode()) {
                            // Restores the store that was in OrderState before the reset, so a
                            // failed change keeps the earlier store.
                            OrderState.getInstance().setStoreInfo(storeInfo);
                            if (marketId == DialingCode.SINGAPORE.getCode()) {
                                Toast.makeText(SelectDeliveryDetailsActivity.this,
                                        getString(StringResourceIds.error_4005, AppConfig.getSetting(ConfigKey.default_cs_hotline)),
                                        Toast.LENGTH_LONG).show();
                            } else if (marketId == DialingCode.INDONESIA.getCode()) {
                                Toast.makeText(SelectDeliveryDetailsActivity.this,
                                        getString(StringResourceIds.address_without_latlong), Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG)
                                        .show();

                            }
                        } else {
                            OrderState.getInstance().setStoreInfo(storeInfo);
                            Toast.makeText(SelectDeliveryDetailsActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        OrderState.getInstance().setStoreInfo(storeInfo);
                        Toast.makeText(SelectDeliveryDetailsActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }
                    trackDeliveryUnavailable(params);
                } else {
                    // A success without a store falls back to the one saved before the reset; with
                    // neither, nothing is shown.
                    if (OrderState.getInstance().getStoreInfo() == null) {
                        if (storeInfo == null) {
                            return;
                        } else {
                            OrderState.getInstance().setStoreInfo(storeInfo);
                        }
                    }

                    int status = OrderState.getInstance().getStoreInfo().getStoreStatus();
                    // -1 when the store has no third-party reason id; most prompt branches below
                    // require a value other than -1.
                    int thirdPartyDeliveryReason = -1;
                    if (OrderState.getInstance().getStoreInfo().getThirdPartyDeliveryReasonId() != null) {
                        thirdPartyDeliveryReason = OrderState.getInstance().getStoreInfo().getThirdPartyDeliveryReasonId().intValue();
                    }
                    // Default text for the store error prompts and toasts below.
                    String orderNow = getString(StringResourceIds.order_store_error_status);
                    noticeEn1 = AppConfig.getSetting(ConfigKey.third_party_delivery_notice_1_en);
                    noticeLocal1 = AppConfig.getSetting(ConfigKey.third_party_delivery_notice_1_local);
                    noticeEn2 = AppConfig.getSetting(ConfigKey.third_party_delivery_notice_2_en);
                    noticeLocal2 = AppConfig.getSetting(ConfigKey.third_party_delivery_notice_2_local);
                    urlTextEn = AppConfig.getSetting(ConfigKey.third_party_delivery_url_text_en);
                    urlTextLocal = AppConfig.getSetting(ConfigKey.third_party_delivery_url_text_local);
                    deliveryUrl = AppConfig.getSetting(ConfigKey.android_third_party_delivery_url);
                    appStoreUrl = AppConfig.getSetting(ConfigKey.android_third_party_app_store_url);
                    // Status 3 takes the on-hold path: the reason id picks the title, reasons 1, 4
                    // and 7 insert the formatted on-hold end time, and with third-party delivery
                    // enabled and a reason id the title goes into an unableAcceptOrder prompt,
                    // else into a toast. Reason 99 needs only the setting and gives a migrated
                    // prompt; other reasons use the default text with a storeClosed prompt.
                    if (status == 3) {
                        int reasonId = OrderState.getInstance().getStoreInfo().getstoreOnHoldReasonID();
                        String formattedTime = "";
                        // The end time stays raw if it cannot be parsed, and empty when missing.
                        if (!StringUtils.isNullOrEmpty(OrderState.getInstance().getStoreInfo().getstoreOnHoldEndTime())) {
                            formattedTime = OrderState.getInstance().getStoreInfo().getstoreOnHoldEndTime();
                            try {
                                formattedTime = DateTimeUtils.formatDateTime(DateTimeUtils.parseIsoDate(formattedTime));
                            } catch (ParseException e) {
                                LogUtils.logError(getClass(), "Exception", e);
                            }
                        }
                        String title;
                        if (reasonId == 1) {
                            title = getString(StringResourceIds.store_on_hold_reason_1, formattedTime);
                            String msg2 = "";
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason != -1) {
                                msg2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                // The second prompt line prefers the configured English or local
                                // notice over the default string, chosen by the default locale
                                // language.
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        msg2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        msg2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(title, msg2, "unableAcceptOrder");
                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, title, Toast.LENGTH_LONG).show();
                            }
                        } else if (reasonId == 2) {
                            title = getString(StringResourceIds.store_on_hold_reason_2);
                            String msg2 = "";
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason != -1) {
                                msg2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        msg2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        msg2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(title, msg2, "unableAcceptOrder");
                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, title, Toast.LENGTH_LONG).show();
                            }
                        } else if (reasonId == 3) {
                            title = getString(StringResourceIds.store_on_hold_reason_3);
                            String msg2 = "";
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason != -1) {
                                msg2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        msg2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        msg2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(title, msg2, "unableAcceptOrder");
                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, title, Toast.LENGTH_LONG).show();
                            }
                        } else if (reasonId == 4) {
                            title = getString(StringResourceIds.store_on_hold_reason_4, formattedTime);
                            String msg2 = "";
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason != -1) {
                                msg2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        msg2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        msg2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(title, msg2, "unableAcceptOrder");
                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, title, Toast.LENGTH_LONG).show();
                            }
                        } else if (reasonId == 5) {
                            title = getString(StringResourceIds.store_on_hold_reason_5);
                            String msg2 = "";
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason != -1) {
                                msg2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        msg2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        msg2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(title, msg2, "unableAcceptOrder");
                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, title, Toast.LENGTH_LONG).show();
                            }
                        } else if (reasonId == 6) {
                            title = getString(StringResourceIds.store_on_hold_reason_6);
                            String msg2 = "";
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason != -1) {
                                msg2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        msg2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        msg2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(title, msg2, "unableAcceptOrder");
                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, title, Toast.LENGTH_LONG).show();
                            }
                        } else if (reasonId == 7) {
                            title = getString(StringResourceIds.store_on_hold_reason_7, formattedTime);
                            String msg2 = "";
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason != -1) {
                                msg2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        msg2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        msg2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(title, msg2, "unableAcceptOrder");
                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, title, Toast.LENGTH_LONG).show();
                            }
                        } else if (reasonId == 99) {
                            // Reason 99 checks only the delivery setting, not the third-party
                            // reason id.
                            title = getString(StringResourceIds.ubers_title_unableToAcceptOrder);
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled)) {
                                String msg2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        msg2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        msg2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(title, msg2, "migrated");
                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, title, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason != -1) {
                                String orderNow2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        orderNow2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        orderNow2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(orderNow, orderNow2, "storeClosed");
                            } else {
                                Toast.makeText(SelectDeliveryDetailsActivity.this, orderNow, Toast.LENGTH_LONG).show();
                            }
                        }

                        // Every on-hold outcome is tracked as delivery unavailable.
                        trackDeliveryUnavailable(params);
                    } else {
                        // Any status other than 1 or 3 puts back the previous store and offers a
                        // storeClosed prompt or a toast; for Japan, status 2 uses the max-reached
                        // text in the toast.
                        if (status != 1) {
                            OrderState.getInstance().setStoreInfo(storeInfo);
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason != -1) {
                                String orderNow2 = getString(StringResourceIds.ubers_message2_other, deliveryName);
                                if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                                    if (noticeEn2 != null) {
                                        orderNow2 = noticeEn2;
                                    }
                                } else {
                                    if (noticeLocal2 != null) {
                                        orderNow2 = noticeLocal2;
                                    }
                                }
                                showUberEatsPrompt(orderNow, orderNow2, "storeClosed");
                            } else {
                                if (status == 2 && marketId == DialingCode.JAPAN.getCode()) {
                                    orderNow = getString(StringResourceIds.order_store_reached_max_error_status);
                                }
                                Toast.makeText(SelectDeliveryDetailsActivity.this, orderNow, Toast.LENGTH_LONG).show();
                            }

                            trackDeliveryUnavailable(params);
                        } else {
                            // Status 1 lets the order go on. With third-party reason 1 the
                            // customer first sees a goOrder prompt with the estimated delivery,
                            // from the store for IMM or the order time's window for ADV, and the
                            // next order tap proceeds. Otherwise the prompt is cleared and
                            // proceedAfterAddress continues.
                            if (AppConfig.isSettingTrue(ConfigKey.android_third_party_delivery_enabled) && thirdPartyDeliveryReason == 1) {
                                OrderState orderState2 = OrderState.getInstance();
                                OrderTiming orderType = orderState2.getOrderType();
                                String estDel = null;
                                if (orderType == OrderTiming.IMM) {
                                    estDel = DateTimeUtils.formatDeliveryTime(orderState2.getStoreInfo().getEstimatedDeliveryTime());
                                } else {
                                    if (orderState2.getOrderTime() != null) {
                                        Date efDate = orderState2.getOrderTime().getTime();
                                        estDel = DateTimeUtils.formatDeliveryWindow(efDate);
                                    }
                                }

                                String msg1 = getString(StringResourceIds.ubers_message1, estDel);
                                String msg2 = getString(StringResourceIds.ubers_message2, deliveryName);
                                showUberEatsPrompt(msg1, msg2, "goOrder");
                            } else {
                                // Clears any earlier prompt and refreshes the page before moving
                                // on.
                                showUberEatsPrompt("", "", "");
                                proceedAfterAddress();
                            }
                        }
                    }
                }
            }
        };
        // Runs on the network pool; the callback runs after this method has returned.
        AsyncTaskExecutor.cancelTask(LoadMenuProductsTask.class);
        SelectDeliveryStoreTask.SelectStoreParams params = new SelectDeliveryStoreTask.SelectStoreParams(orderState.getOrderType(),
                orderState.getOrderTime(), false);
        AsyncTaskExecutor.executeByNetworkPool(new SelectDeliveryStoreTask(callback), params);
    }

    /**
     * Page for immediate delivery. It reads the activity's static fields and finds its views
     * through the activity, so it works only when hosted in SelectDeliveryDetailsActivity.
     */
    public static class NowOrderFragment extends BaseFragment {

        @Override
        public void setUserVisibleHint(boolean visible) {
            super.setUserVisibleHint(visible);

            // When the page becomes visible with an address, the contact line shows the pickup
            // address phone for guests or the selected address phone otherwise.
            if (visible && selectedAddress != null) {

                if (getActivity() == null) {
                    return;
                }

                if (AppConfig.isSettingTrue(ConfigKey.mobile_sso_enabled)) {
                    TextView contactNumber = (TextView) getActivity().findViewById(ViewIds.contact_number);
                    if (contactNumber != null) {
                        String phoneNumber = CustomerFacade.getInstance().isGuest() ? CustomerSession.getInstance().getPickupAddress()
                                .getPhoneNumber() : selectedAddress.getPhoneNumber();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            contactNumber.setVisibility(View.VISIBLE);
                            contactNumber.setText(
                                    StringUtils.formatWithPlaceholder(getActivity().getString(StringResourceIds.text_display_contact), phoneNumber),
                                    TextView.BufferType.SPANNABLE);
                        }
                    }
                }
            }
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // A newly created page clears the shared address and prompt first.
            clearSelection();
            View v = inflater.inflate(LayoutIds.fragment_select_delivery_details_now, container, false);

            // A non-null API URL means a product was being browsed, and shows the browsing proceed
            // text.
            if (AppConfig.getInstance().getApiUrl() != null) {
                TextView browsingProceedButton = (TextView) v.findViewById(ViewIds.text_browsing_proceed);
                if (browsingProceedButton != null) {
                    browsingProceedButton.setVisibility(View.VISIBLE);
                }
            }
            // SSO logins see the confirm label on the order button.
            if (((SelectDeliveryDetailsActivity) getActivity()).isSsoLogin()) {
                Button btnOrder = (Button) v.findViewById(ViewIds.btnGo);
                btnOrder.setText(getResources().getString(StringResourceIds.text_confirm_delivery_details));
            }
            return v;
        }

        /**
         * Redraws address, buttons, guidance and prompt. A KEY_ADDRESS_SELECTED index in the
         * intent picks that address on every refresh; without one the current address stays,
         * falling back to the billing address. With no address at all the text turns red, the
         * second hint line shows and the order and change buttons hide.
         */
        @Override
        public void refreshContent() {
            if (getActivity() != null && getActivity().getIntent().getExtras() != null) {
                int address = getActivity().getIntent().getExtras().getInt("KEY_ADDRESS_SELECTED", -1);
                if (address != -1) {
                    selectedAddress = CustomerSession.getInstance().getAddresses().get(address);
                }
            }
            TextView addressText = (TextView) getActivity().findViewById(ViewIds.text_address_order_now);

            if (selectedAddress == null) {
                selectedAddress = CustomerSession.getInstance().getBillingAddress();
            }
            if (selectedAddress != null) {
                Activity activity = getActivity();
                String text = AddressFormatter.getInstance().formatAddress(selectedAddress);
                AppConfig.getIntegerSetting(ConfigKey.market_id).intValue();
                // With data protection on, the first alias of the address field whose code is 16
                // is replaced with ** in the shown text; if several such fields exist, the last
                // one wins.
                if (AppConfig.isSettingTrue(ConfigKey.data_protection_enabled)) {
                    String stringToRemove = "";
                    for (int i = 0; i < selectedAddress.getAddressFields().size(); i++) {

                        if (selectedAddress.getAddressFields().get(i).getAddressFieldCode() == 16) {
                            stringToRemove = selectedAddress.getAddressFields().get(i).getAliases().get(0).getValue();
                        }
                    }
                    String maskedString = text.replace(stringToRemove, "**");
                    addressText.setText(maskedString);
                } else {
                    addressText.setText(text);
                }
                addressText.setTextColor(activity.getResources().getColor(ColourResources.black));
                activity.findViewById(ViewIds.text_address_order_now_line2).setVisibility(View.GONE);
                activity.findViewById(ViewIds.btnGo).setVisibility(View.VISIBLE);
                activity.findViewById(ViewIds.btnChangeAddress).setVisibility(View.VISIBLE);
                if (AppConfig.isSettingTrue(ConfigKey.mobile_sso_enabled)) {
                    TextView contactNumber = (TextView) activity.findViewById(ViewIds.contact_number);
                    String phoneNumber = CustomerFacade.getInstance().isGuest() ? CustomerSession.getInstance().getPickupAddress()
                            .getPhoneNumber() : selectedAddress.getPhoneNumber();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        contactNumber.setVisibility(View.VISIBLE);
                        contactNumber.setText(
                                StringUtils.formatWithPlaceholder(getActivity().getString(StringResourceIds.text_display_contact), phoneNumber),
                                TextView.BufferType.SPANNABLE);
                    }
                }
            } else {
                Activity activity = getActivity();

                addressText.setTextColor(activity.getResources().getColor(ColourResources.red));
                (activity.findViewById(ViewIds.text_address_order_now_line2)).setVisibility(View.VISIBLE);
                ((ImageView) (activity.findViewById(ViewIds.dimenIcon)))
                        .setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), DrawableResources.ic_navigation_next_item));
                activity.findViewById(ViewIds.btnGo).setVisibility(View.GONE);
                activity.findViewById(ViewIds.btnChangeAddress).setVisibility(View.GONE);
            }

            TextView textAddressRemarks = ((TextView) getActivity().findViewById(ViewIds.text_address_remarks));
            textAddressRemarks.setVisibility(View.GONE);

            TextView largeOrdersDisplay = (TextView) getActivity().findViewById(ViewIds.text_large_orders_label);
            TextView weatherConditonsDisplay = (TextView) getActivity().findViewById(ViewIds.text_weather_conditions_label);
            TextView advanceOrdersDisplay = (TextView) getActivity().findViewById(ViewIds.text_advanced_orders_label);

            // Guidance labels keep their layout visibility only when guidance display is on.
            if (!AppConfig.isSettingTrue(ConfigKey.mobile_guidance_text_display)) {
                largeOrdersDisplay.setVisibility(View.GONE);
                weatherConditonsDisplay.setVisibility(View.GONE);
                advanceOrdersDisplay.setVisibility(View.GONE);

            }

            int marketId = AppConfig.getIntegerSetting(ConfigKey.market_id);
            // An active prompt hides the browsing text. goOrder keeps the order button but
            // restyles it and the change button, except in Japan; other kinds hide the order
            // button. migrated opens a dialog once per order tap; the rest show the inline prompt
            // layout with a link button.
            if (!StringUtils.isNullOrEmpty(uberMessage1)) {
                (getActivity().findViewById(ViewIds.text_browsing_proceed)).setVisibility(View.GONE);
                Button checkoutButton = ((Button) getActivity().findViewById(ViewIds.btnGo));
                Button changeAddressButton = ((Button) getActivity().findViewById(ViewIds.btnChangeAddress));
                View buttonBordView = (getActivity().findViewById(ViewIds.text_BtnLine));
                if (uberAction.equals("goOrder")) {
                    if (marketId != DialingCode.JAPAN.getCode()) {
                        checkoutButton.setBackgroundResource(DrawableResources.button_secondary_rounded_corner);
                        checkoutButton.setTextColor(Color.parseColor("#FFEAAF11"));
                        changeAddressButton.setBackground(null);
                        buttonBordView.setVisibility(View.GONE);
                        changeAddressButton.setTextColor(Color.GRAY);
                        changeAddressButton.setText(getString(StringResourceIds.uber_lower_change_address));
                    }
                } else {
                    checkoutButton.setVisibility(View.GONE);
                }
                if (uberAction.equals("migrated")) {
                    if (showUberDialog) {
                        showUberEatsDialog(getActivity(), StyleIds.Dialog_Mcd, uberMessage1, uberMessage2);
                        if (uberDialog != null && !uberDialog.isShowing()) {
                            uberDialog.show();
                        }
                    }
                    // Cleared whether or not the dialog opened, so refreshes without a new order
                    // tap do not reopen it.
                    showUberDialog = false;
                } else {

                    (getActivity().findViewById(ViewIds.jp_uberEats_layout)).setVisibility(View.VISIBLE);
                    TextView messaage1 = ((TextView) getActivity().findViewById(ViewIds.uber_dialog_message1));
                    TextView messaage2 = ((TextView) getActivity().findViewById(ViewIds.uber_dialog_message2));
                    Button uberButton = ((Button) getActivity().findViewById(ViewIds.btnUberEats));
                    final String deliveryName = AppConfig.getSetting(ConfigKey.third_party_delivery_name);
                    String orderNow = getString(StringResourceIds.ubers_button_Uber_Eats, deliveryName);
                    if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                        String urlTextEn = AppConfig.getSetting(ConfigKey.third_party_delivery_url_text_en);
                        if (urlTextEn != null) {
                            orderNow = urlTextEn;
                        }
                    } else {
                        String urlTextLocal = AppConfig.getSetting(ConfigKey.third_party_delivery_url_text_local);
                        if (urlTextLocal != null) {
                            orderNow = urlTextLocal;
                        }
                    }
                    uberButton.setText(orderNow);
                    messaage1.setText(uberMessage1);
                    messaage2.setText(uberMessage2);

                    // Same link-out rule as in showUberEatsDialog.
                    uberButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
                                DataLayer dataLayer = TagManager.getInstance(getActivity()).getDataLayer();
                                dataLayer.push(DataLayer.mapOf("event", "LinkoutTo" + deliveryName));
                            }
                            String deliveryUrl = AppConfig.getSetting(ConfigKey.android_third_party_delivery_url);
                            String appStoreUrl = AppConfig.getSetting(ConfigKey.android_third_party_app_store_url);
                            if (appStoreUrl != null) {
                                if (deliveryUrl != null && deliveryUrl.contains("http")) {
                                    NavigationHelper.openUrlThenFinish(getActivity(), deliveryUrl, false);

                                } else if (deliveryUrl != null && AppInstalledChecker.isAppInstalled(getActivity(), deliveryUrl)) {
                                    Intent LaunchIntent = new Intent();
                                    LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(deliveryUrl);
                                    LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    getActivity().startActivity(LaunchIntent);
                                } else {
                                    NavigationHelper.openUrlThenFinish(getActivity(), appStoreUrl, false);
                                }
                            } else {
                                NavigationHelper.openUrlThenFinish(getActivity(), deliveryUrl, false);
                            }

                        }
                    });

                }
            } else {
                (getActivity().findViewById(ViewIds.jp_uberEats_layout)).setVisibility(View.GONE);
                (getActivity().findViewById(ViewIds.text_browsing_proceed)).setVisibility(View.VISIBLE);
                (getActivity().findViewById(ViewIds.text_BtnLine)).setVisibility(View.VISIBLE);
            }

        }

        /**
         * The greeting is set once the activity exists and this page's view is built.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            Activity activity = getActivity();

            if (activity instanceof SelectDeliveryDetailsActivity) {
                SelectDeliveryDetailsActivity selectDeliveryDetailsActivity = (SelectDeliveryDetailsActivity) activity;
                selectDeliveryDetailsActivity.setUserGreeting(getView());
            }
        }
    }

    /**
     * Page for advance delivery; it also supplies the static time views used by the activity and
     * restores a date and time passed back from the address book.
     */
    public static class AdvanceOrderFragment extends BaseFragment {

        @Override
        public void setUserVisibleHint(boolean visible) {
            super.setUserVisibleHint(visible);

            if (visible && selectedAddress != null) {

                if (getActivity() == null) {
                    return;
                }

                if (AppConfig.isSettingTrue(ConfigKey.mobile_sso_enabled)) {
                    TextView contactNumber = (TextView) getActivity().findViewById(ViewIds.contact_number_adv);
                    if (contactNumber != null) {
                        String phoneNumber = CustomerFacade.getInstance().isGuest() ? CustomerSession.getInstance().getPickupAddress()
                                .getPhoneNumber() : selectedAddress.getPhoneNumber();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            contactNumber.setVisibility(View.VISIBLE);
                            contactNumber.setText(
                                    StringUtils.formatWithPlaceholder(getActivity().getString(StringResourceIds.text_display_contact), phoneNumber),
                                    TextView.BufferType.SPANNABLE);
                        }
                    }
                }
            }
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            clearSelection();

            View advOrderView = inflater.inflate(LayoutIds.fragment_select_delivery_details_advance, container, false);
            TextView minimumTimeTV = (TextView) advOrderView.findViewById(ViewIds.text_advanced_minimum_time);
            // These static views are what onTimeSet and submitOrder colour and toggle; each newly
            // created page replaces them.
            deliveryTimeView = (TextView) advOrderView.findViewById(ViewIds.text_delivery_time);
            maintenanceTimeView = (TextView) advOrderView.findViewById(ViewIds.text_advanced_maintainance_time);
            if (((SelectDeliveryDetailsActivity) getActivity()).isSsoLogin()) {
                Button btnOrder = (Button) advOrderView.findViewById(ViewIds.btnOrderAdv);
                btnOrder.setText(getResources().getString(StringResourceIds.text_confirm_delivery_details));
            }
            // The minimum notice text shows the configured start buffer in minutes.
            int bufferMin = AppConfig.getIntegerSetting(ConfigKey.advance_order_start_buffer_minute);
            minimumTimeTV.setText(getString(StringResourceIds.text_advanced_minimum_time, bufferMin));
            if (AppConfig.getInstance().getApiUrl() != null) {
                TextView browsingProceedButtonAdv = (TextView) advOrderView.findViewById(ViewIds.text_browsing_proceedAdv);
                if (browsingProceedButtonAdv != null) {
                    browsingProceedButtonAdv.setVisibility(View.VISIBLE);
                }
            }
            return advOrderView;

        }

        /**
         * Redraws like the now page, then restores the advance date and time. An address index in
         * the intent overrides the current address. Unlike the now page, a missing address leaves
         * the order and change buttons as they were.
         */
        @Override
        public void refreshContent() {

            if (getActivity().getIntent().getExtras() != null) {
                int address = getActivity().getIntent().getExtras().getInt("KEY_ADDRESS_SELECTED", -1);
                if (address != -1) {
                    selectedAddress = CustomerSession.getInstance().getAddresses().get(address);
                }
            }
            TextView addressTxtView = (TextView) getActivity().findViewById(ViewIds.text_address_order_advance);

            if (selectedAddress == null) {
                selectedAddress = CustomerSession.getInstance().getBillingAddress();
            }
            if (selectedAddress != null) {
                Activity activity = getActivity();
                String addreesStr = AddressFormatter.getInstance().formatAddress(selectedAddress);
                AppConfig.getIntegerSetting(ConfigKey.market_id).intValue();
                if (AppConfig.isSettingTrue(ConfigKey.data_protection_enabled)) {
                    String stringToRemove = "";
                    for (int i = 0; i < selectedAddress.getAddressFields().size(); i++) {

                        if (selectedAddress.getAddressFields().get(i).getAddressFieldCode() == 16) {
                            stringToRemove = selectedAddress.getAddressFields().get(i).getAliases().get(0).getValue();
                        }
                    }
                    String maskedString = addreesStr.replace(stringToRemove, "**");
                    addressTxtView.setText(maskedString);
                } else {
                    addressTxtView.setText(addreesStr);
                }

                if (AppConfig.isSettingTrue(ConfigKey.mobile_sso_enabled)) {
                    TextView contactNumber = (TextView) getActivity().findViewById(ViewIds.contact_number_adv);
                    String phoneNumber = CustomerFacade.getInstance().isGuest() ? CustomerSession.getInstance().getPickupAddress()
                            .getPhoneNumber() : selectedAddress.getPhoneNumber();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        contactNumber.setVisibility(View.VISIBLE);
                        contactNumber.setText(
                                StringUtils.formatWithPlaceholder(getActivity().getString(StringResourceIds.text_display_contact), phoneNumber),
                                TextView.BufferType.SPANNABLE);
                    }
                }

                activity.findViewById(ViewIds.btnChangeAddressAdv).setVisibility(View.VISIBLE);
            } else {
                Activity activity = getActivity();

                // Red text and the second hint line ask the user to add an address.
                addressTxtView.setTextColor(Color.RED);
                (activity.findViewById(ViewIds.text_address_order_adv_line2)).setVisibility(View.VISIBLE);
                ((ImageView) (activity.findViewById(ViewIds.dimenIconAdv)))
                        .setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), DrawableResources.ic_navigation_next_item));
            }

            TextView textAddressRemarks = ((TextView) getActivity().findViewById(ViewIds.text_address_order_advance_remarks));
            textAddressRemarks.setVisibility(View.GONE);

            TextView largeOrdersDisplay = (TextView) getActivity().findViewById(ViewIds.text_adv_large_orders_label);
            TextView weatherConditonsDisplay = (TextView) getActivity().findViewById(ViewIds.text_adv_weather_conditions_label);
            TextView advanceOrdersDisplay = (TextView) getActivity().findViewById(ViewIds.text_adv_advanced_orders_label);

            if (!AppConfig.isSettingTrue(ConfigKey.mobile_guidance_text_display)) {
                largeOrdersDisplay.setVisibility(View.GONE);
                weatherConditonsDisplay.setVisibility(View.GONE);
                advanceOrdersDisplay.setVisibility(View.GONE);
            }

            ((SelectDeliveryDetailsActivity) getActivity()).timeInvalid = true;

            // Restore the date and time passed back from the address book
            Serializable savedCal = getActivity().getIntent().getSerializableExtra("ADV_ORDER_CAL");
            // timeInvalid was just set to true, so an advance submit is refused until onTimeSet
            // clears it, either here from a restored valid time or when the user picks one.
            if (savedCal != null) {

                Calendar calendar = (Calendar) savedCal;

                ((SelectDeliveryDetailsActivity) getActivity()).onCalendarSelected(null, calendar);

                // onCalendarSelected clears any time, so onTimeSet is replayed only when the
                // address book reported the time as valid.
                if (getActivity().getIntent().getBooleanExtra("ADV_ORDER_TIME_VALID", false)) {
                    ((SelectDeliveryDetailsActivity) getActivity()).onTimeSet(null, calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE));
                }
            }
            int marketId = AppConfig.getIntegerSetting(ConfigKey.market_id);
            // Same prompt handling as on the now page, using the ADV views; the change button text
            // here is text_change_address in lower case.
            if (!StringUtils.isNullOrEmpty(uberMessage1)) {
                ((TextView) getActivity().findViewById(ViewIds.text_browsing_proceedAdv)).setVisibility(View.GONE);
                Button checkoutButton = ((Button) getActivity().findViewById(ViewIds.btnOrderAdv));
                Button changeAddressButton = ((Button) getActivity().findViewById(ViewIds.btnChangeAddressAdv));
                View buttonBordView = (getActivity().findViewById(ViewIds.text_BtnLineADV));
                if (uberAction.equals("goOrder")) {
                    if (marketId != DialingCode.JAPAN.getCode()) {
                        checkoutButton.setBackgroundResource(DrawableResources.button_secondary_rounded_corner);
                        checkoutButton.setTextColor(Color.parseColor("#FFEAAF11"));
                        changeAddressButton.setBackground(null);
                        buttonBordView.setVisibility(View.GONE);
                        changeAddressButton.setTextColor(Color.GRAY);
                        changeAddressButton.setText(getString(StringResourceIds.text_change_address).toLowerCase());
                    }
                } else {
                    checkoutButton.setVisibility(View.GONE);
                }
                if (uberAction.equals("migrated")) {
                    if (showUberDialog) {
                        showUberEatsDialog(getActivity(), StyleIds.Dialog_Mcd, uberMessage1, uberMessage2);
                        if (uberDialog != null && !uberDialog.isShowing()) {
                            uberDialog.show();
                        }
                    }
                    showUberDialog = false;

                } else {
                    ((LinearLayout) getActivity().findViewById(ViewIds.jp_uberEats_layoutADV)).setVisibility(View.VISIBLE);

                    TextView messaage1 = ((TextView) getActivity().findViewById(ViewIds.uber_dialog_message1ADV));

                    TextView messaage2 = ((TextView) getActivity().findViewById(ViewIds.uber_dialog_message2ADV));
                    Button uberButton = ((Button) getActivity().findViewById(ViewIds.btnUberEatsADV));
                    final String deliveryName = AppConfig.getSetting(ConfigKey.third_party_delivery_name);
                    String orderNow = getString(StringResourceIds.ubers_button_Uber_Eats, deliveryName);
                    if ("en".equals(LocaleUtils.getDefaultLocale().getLanguage())) {
                        String urlTextEn = AppConfig.getSetting(ConfigKey.third_party_delivery_url_text_en);
                        if (urlTextEn != null) {
                            orderNow = urlTextEn;
                        }
                    } else {
                        String urlTextLocal = AppConfig.getSetting(ConfigKey.third_party_delivery_url_text_local);
                        if (urlTextLocal != null) {
                            orderNow = urlTextLocal;
                        }
                    }
                    uberButton.setText(orderNow);
                    messaage1.setText(uberMessage1);
                    messaage2.setText(uberMessage2);

                    uberButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) {
                                DataLayer dataLayer = TagManager.getInstance(getActivity()).getDataLayer();
                                dataLayer.push(DataLayer.mapOf("event", "LinkoutTo" + deliveryName));
                            }
                            String deliveryUrl = AppConfig.getSetting(ConfigKey.android_third_party_delivery_url);
                            String appStoreUrl = AppConfig.getSetting(ConfigKey.android_third_party_app_store_url);
                            if (appStoreUrl != null) {
                                if (deliveryUrl != null && deliveryUrl.contains("http")) {
                                    NavigationHelper.openUrlThenFinish(getActivity(), deliveryUrl, false);

                                } else if (deliveryUrl != null && AppInstalledChecker.isAppInstalled(getActivity(), deliveryUrl)) {
                                    Intent LaunchIntent = new Intent();
                                    LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(deliveryUrl);
                                    LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    getActivity().startActivity(LaunchIntent);
                                } else {
                                    NavigationHelper.openUrlThenFinish(getActivity(), appStoreUrl, false);
                                }
                            } else {
                                NavigationHelper.openUrlThenFinish(getActivity(), deliveryUrl, false);
                            }

                        }
                    });

                }
            } else {
                ((LinearLayout) getActivity().findViewById(ViewIds.jp_uberEats_layoutADV)).setVisibility(View.GONE);
                (getActivity().findViewById(ViewIds.text_browsing_proceedAdv)).setVisibility(View.VISIBLE);
                (getActivity().findViewById(ViewIds.text_BtnLineADV)).setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            Activity activity = getActivity();
            if (activity instanceof SelectDeliveryDetailsActivity) {

                SelectDeliveryDetailsActivity selectDeliveryDetailsActivity = (SelectDeliveryDetailsActivity) activity;
                selectDeliveryDetailsActivity.setUserGreeting(getView());
            }
        }

    }

    /**
     * Pager with the now page at position 0 and, when advance ordering is open, the advance page
     * at 1; it also supplies the tab titles used by setupTabs.
     */
    public class DeliveryPagerAdapter extends FragmentPagerAdapter {

        public DeliveryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            // Advance ordering counts as on when the setting is unset.
            boolean advanceOrderEnabled = AppConfig.getBoolSettingOr(ConfigKey.advance_order_enabled, true);
            if (!advanceOrderEnabled) {
                return 1;
            }

            // The advance page appears once the last orderable day reaches the configured start.
            // Example: start in 10 days with advance_order_days 7, today plus 7 is before the
            // start, so 1 page; with 14 days it is 2.
            Calendar advanceStartDateTime = CalendarUtils.now();
            Date startDate = AppConfig.getDateSetting(ConfigKey.advance_order_start_datetime);

            if (startDate != null) {
                advanceStartDateTime.setTime(startDate);
            }

            Calendar today = CalendarUtils.now();
            today.add(Calendar.DATE, AppConfig.getIntegerSetting(ConfigKey.advance_order_days));

            if (today.before(advanceStartDateTime)) {
                return 1;
            }

            return 2;
        }

        @Override
        public Fragment getItem(int pos) {
            // Position 1 gives the advance page; any other position gives the now page.
            switch (pos) {
            case 1:
                return advFragment;
            }
            return nowFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds instead of
            // the one from getItem, so the fields are pointed at the fragment that is actually
            // shown.
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                advFragment = (AdvanceOrderFragment) item;
            } else {
                nowFragment = (NowOrderFragment) item;
            }
            return item;
        }

        /**
         * Titles are upper-cased in the app's default locale; positions other than 0 and 1 give
         * null.
         */
        public CharSequence getPageTitle(int position) {
            Locale l = LocaleUtils.getDefaultLocale();
            switch (position) {
            case 0:
                return getString(StringResourceIds.title_orderNow).toUpperCase(l);
            case 1:
                return getString(StringResourceIds.title_orderAdv).toUpperCase(l);
            }
            return (null);
        }
    }

}
