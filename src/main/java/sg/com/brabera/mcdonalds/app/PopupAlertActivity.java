/*
 * Shows one blocking alert dialog, chosen by the intent's TITLE extra. The marker value gdprUpdate
 * opens a consent form; any other value opens a session timeout alert whose title and text come
 * from the TITLE and MESSAGE extras. The consent form fills its checkboxes from the session
 * customer's stored opt-ins and checks the two required boxes. It then rebuilds the opt-in list
 * and saves a copy of the customer through SaveCustomerInfoTask, finishing the activity when the
 * callback runs. Both flows share the dialog field, which dismissDialog closes, and the back key
 * is ignored so only the dialog's own button ends the screen.
 */
package sg.com.brabera.mcdonalds.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.ArrayIds;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.activity.home.StartupActivity;
import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.task.SaveCustomerInfoTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.StaticPage;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerOptin;
import sg.com.brabera.wos.rests.v2.data.business.ShoppingCart;

public class PopupAlertActivity extends Activity {

    /**
     * The dialog currently on screen. It is replaced each time a show method runs and stays null
     * until the first one does, which is why dismissDialog checks it before use.
     */
    private AlertDialog dialog;
    /**
     * Set from the customer session when the consent form opens. collectOptins replaces its opt-in
     * list, and saveProfile copies it and reads its notification channel and language in the
     * callback.
     */
    private CustomerInfo customerInfo;
    /**
     * Holds the TITLE extra; onCreate and onNewIntent compare it with gdprUpdate to pick which
     * dialog to show.
     */
    private String title = "";


    /**
     * Sends a copy of customerInfo to SaveCustomerInfoTask and handles the outcome in the
     * callback, where both the error and the success branch dismiss the dialog and finish the
     * activity. The preference cleared at the end is reset as soon as the task is started, not
     * when the save succeeds.
     */
    private void saveProfile() {
        TaskCallback<Void> taskContext = new TaskCallback<Void>(this) {
            @Override
            protected void onComplete(Throwable error, Void result) {
                if (error != null) {
                    // On failure the error is read as an ApiException. When its code is the
                    // customer-cannot-be-identified result, the message depends on the preferred
                    // notification channel: an email customer is told the email is in use, an SMS
                    // customer that the mobile number is in use, and any other channel gets the
                    // error's own message.
                    if (((ApiException) error).getCode() == MarketUtils.ResultCode.CUSTOMER_CANNOT_BE_IDENTIFIED.getCode()) {
                        if (customerInfo.getPreferredNotification() == MarketUtils.NotificationChannelId.EMAIL.getCode())
                            Toast.makeText(PopupAlertActivity.this, getResources().getString(StringResourceIds.error_email_inuse), Toast.LENGTH_LONG).show();
                        else if (customerInfo.getPreferredNotification() == MarketUtils.NotificationChannelId.SMS.getCode())
                            Toast.makeText(PopupAlertActivity.this, getResources().getString(StringResourceIds.error_mobile_inuse), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(PopupAlertActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
                        Toast.makeText(PopupAlertActivity.this, getString(StringResourceIds.text_profile_update_fail), Toast.LENGTH_LONG).show();
                    }
                    // These generic failure toasts follow for every error code, after any
                    // channel-specific one shown above.
                    Toast.makeText(PopupAlertActivity.this, getString(StringResourceIds.text_profile_update_fail), Toast.LENGTH_LONG).show();
                    Toast.makeText(PopupAlertActivity.this, StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();

                    dismissDialog();
                    finish();

                } else {

                    // The stored app locale is compared with the language just saved, and outside
                    // a regional market a difference calls setLocaleAndRestart so the UI switches
                    // to the customer's choice. For example, a stored en with a saved zh restarts
                    // in zh, while equal values skip the restart and only show the success toast.
                    String VarPre = PrefsHelper.getStringAppPref(PrefsHelper.SettingKey.preferredLocale);
                    if (!MarketUtils.isRegionalMarket() && !VarPre.equals(customerInfo.getPreferredLanguage())) {
                        LocaleUtils.setLocaleAndRestart(customerInfo.getPreferredLanguage(), PopupAlertActivity.this);
                    }

                    String message = getString(StringResourceIds.text_profile_update_successful);
                    Toast toast = Toast.makeText(
                            PopupAlertActivity.this,
                            message,
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    dismissDialog();
                    finish();
                }
            }
        };

        // The save task receives a new object built field by field, not the session's own
        // instance.
        CustomerInfo newInfo = copyCustomerInfo(customerInfo);

        SaveCustomerInfoTask saveCustomerInfoTask = new SaveCustomerInfoTask(taskContext);
        saveCustomerInfoTask.execute(newInfo);

        PrefsHelper.saveEncryptedStringPref(PrefsHelper.SettingKey.pdpamobilenumberchange, "");
    }

    /**
     * Builds a fresh CustomerInfo carrying each field listed here, including the credentials, the
     * verification flags and the opt-in list that collectOptins has just set. A field not copied
     * here is absent from the object that gets saved, so new profile fields must be added to this
     * list.
     */
    private CustomerInfo copyCustomerInfo(CustomerInfo customerInfo) {
        CustomerInfo ci = new CustomerInfo();
        ci.setUserName(customerInfo.getUserName());
        ci.setPassword(customerInfo.getPassword());

        ci.setTitle(customerInfo.getTitle());
        ci.setFirstName(customerInfo.getFirstName());
        ci.setLastName(customerInfo.getLastName());
        ci.setMiddleName(customerInfo.getMiddleName());
        ci.setNickName(customerInfo.getNickName());
        ci.setDefaultPhoneNumber(customerInfo.getDefaultPhoneNumber());
        ci.setEmailAddress(customerInfo.getEmailAddress());
        ci.setGender(customerInfo.getGender());
        ci.setEthnicity(customerInfo.getEthnicity());
        ci.setPreferredNotification(customerInfo.getPreferredNotification());
        ci.setReceivePromotions(customerInfo.getReceivePromotions());
        ci.setYearOfBirth(customerInfo.getYearOfBirth());
        ci.setMonthOfBirth(customerInfo.getMonthOfBirth());
        ci.setDayOfBirth(customerInfo.getDayOfBirth());
        ci.setUserCategory(customerInfo.getUserCategory());
        ci.setPreferredLanguage(customerInfo.getPreferredLanguage());
        ci.setTimeOfLastAuthentication(customerInfo.getTimeOfLastAuthentication());
        ci.setTouAcceptanceDate(customerInfo.getTouAcceptanceDate());
        ci.setTimeOfLastPasswordChange(customerInfo.getTimeOfLastPasswordChange());
        ci.setPrivacyInfo(customerInfo.getPrivacyInfo());
        ci.setNotificationChannelList(customerInfo.getNotificationChannelList());
        ci.setIsDefaultPhoneNumberVerified(customerInfo.getIsDefaultPhoneNumberVerified());
        ci.setIsEmailAddressVerified(customerInfo.getIsEmailAddressVerified());
        ci.setContentRevisions(customerInfo.getContentRevisions());
        ci.setInvoiceInformation(customerInfo.getInvoiceInformation());
        ci.setCustomerOptin(customerInfo.getCustomerOptin());

        return ci;
    }

    /**
     * Builds the timeout alert from the TITLE and MESSAGE extras of the current intent. Because
     * the OK listener calls getIntent only when it is clicked, it sees whichever intent
     * onNewIntent last set.
     */
    private void showSessionTimeoutDialog() {
        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);

        builder.setTitle(getIntent().getStringExtra("TITLE"));
        builder.setMessage(getIntent().getStringExtra("MESSAGE")).setCancelable(true);
        builder.setPositiveButton(getString(StringResourceIds.ok), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // GO_HOME, which defaults to false, decides whether OK clears order and
                        // favourites state and returns to startup, or only closes the alert.
                        if(getIntent().getBooleanExtra("GO_HOME", false)) {

                            // Cart-removal analytics are sent only for a guest with tag manager
                            // enabled. The inner check then uses the event logging path when that
                            // is on, and the tag manager data layer otherwise.
                            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)
                                    && CustomerFacade.getInstance().isGuest()) {
                                if(AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && Analytics.getInstance().isEventLoggingEnabled()) {
                                    ShoppingCart shoppingCart = OrderState.getInstance().getCart();
                                    ArrayList<Bundle> cart_items = Analytics.getInstance().getCartItemParams(false);

                                    // The remove_from_cart event needs both a non-empty item list
                                    // from Analytics and a cart that still has items; if either is
                                    // empty, nothing is logged.
                                    if (!cart_items.isEmpty() && shoppingCart != null && !shoppingCart.getCartItems().isEmpty()) {
                                        Bundle params = new Bundle();
                                        params.putParcelableArrayList("items", cart_items);
                                        params.putString("cart_removal_reason", "session timeout");
                                        Analytics.getInstance().logEvent("remove_from_cart", params);
                                    }
                                } else {
                                    TagManager tagManager = TagManager.getInstance(PopupAlertActivity.this);
                                    DataLayer dl = tagManager.getDataLayer();
                                    dl.pushEvent("trackEvent", DataLayer
                                            .mapOf("vpv", "vpv_order_verification/unable_to_save_order_otp_session_ended",
                                                    "eventDetails.category", "cart clearance",
                                                    "eventDetails.action", "cart is cleared",
                                                    "eventDetails.label", "unable to save order as verification code timeout"));
                                    // The second push sets the same keys to null so these values
                                    // do not stay in the data layer and get attached to later
                                    // events.
                                    dl.push(DataLayer.mapOf("vpv", null,
                                            "eventDetails.category", null,
                                            "eventDetails.action", null,
                                            "eventDetails.label", null));
                                }
                            }

                                // Runs for every GO_HOME alert, guest or not. The order and
                                // favourite caches are reset before StartupActivity is started
                                // with NEW_TASK and CLEAR_TOP, which closes any activities stacked
                                // above an existing startup instance in its task.
                                OrderState.resetInstance();
                                FavouriteOrderCache.resetInstance();
                                Intent intent = new Intent(PopupAlertActivity.this, StartupActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            // Reached for both GO_HOME values, so the alert activity always closes
                            // after OK is pressed.
                            dismissDialog();
                            finish();
                        }
                    });
            dialog = builder.create();
            // Neither outside touches nor back cancel the alert, so OK is the only way out. The
            // isFinishing check keeps a window from being shown on an activity that is already
            // closing.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setIcon(DrawableResources.ic_dialog_alert);
            if (!isFinishing()) {
                DialogUtils.showStyledDialog(dialog);
            }
        }

    /**
     * Opens the consent form from the session customer's data. The positive button is wired only
     * after the dialog is shown, because AlertDialog creates its buttons then. The null listener
     * passed to setPositiveButton is replaced by a listener on the button itself, which keeps the
     * dialog open while validation fails.
     */
    private void showGdprDialog() {
        customerInfo = CustomerSession.getInstance().getCustomerInfo();
        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);
        builder.setTitle(getString(StringResourceIds.terms_and_condition_update));

        final View dialogView = getLayoutInflater().inflate(
                LayoutIds.dialog_login_gdpr, null);
        final CheckBox touCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_tou);
        final CheckBox minAgeCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_minAge);
        final CheckBox personalCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_personal);
        final CheckBox promoCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_receivePromotional);
        final CheckBox personalizedCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_personalized);

        int tou = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_terms_conditions_id);
        int minAge = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_age_limit_id);
        int personal = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_personal_data_usage_id);
        int promo = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_receive_offer_id);
        int personalized = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_show_adveritisement_id);

        // Each stored opt-in is matched by id against the five configured ids and sets the
        // matching checkbox to its opted-in flag. Ids that match none are ignored, and if the same
        // id appears twice the later entry wins. With no stored list, every box keeps the state it
        // was inflated with.
        if (customerInfo.getCustomerOptin() != null) {
            for (int i = 0; i < customerInfo.getCustomerOptin().size(); i++) {
                if (customerInfo.getCustomerOptin().get(i).getOptinId() == tou) {
                    if (customerInfo.getCustomerOptin().get(i).getIsOptedin() == true) {
                        touCheckBox.setChecked(true);
                    } else {
                        touCheckBox.setChecked(false);
                    }
                } else if (customerInfo.getCustomerOptin().get(i).getOptinId() == minAge) {
                    if (customerInfo.getCustomerOptin().get(i).getIsOptedin() == true) {
                        minAgeCheckBox.setChecked(true);
                    } else {
                        minAgeCheckBox.setChecked(false);
                    }
                } else if (customerInfo.getCustomerOptin().get(i).getOptinId() == personal) {
                    if (customerInfo.getCustomerOptin().get(i).getIsOptedin() == true) {
                        personalCheckBox.setChecked(true);
                    } else {
                        personalCheckBox.setChecked(false);
                    }
                } else if (customerInfo.getCustomerOptin().get(i).getOptinId() == promo) {
                    if (customerInfo.getCustomerOptin().get(i).getIsOptedin() == true) {
                        promoCheckBox.setChecked(true);
                    } else {
                        promoCheckBox.setChecked(false);
                    }
                } else if (customerInfo.getCustomerOptin().get(i).getOptinId() == personalized) {
                    if (customerInfo.getCustomerOptin().get(i).getIsOptedin() == true) {
                        personalizedCheckBox.setChecked(true);
                    } else {
                        personalizedCheckBox.setChecked(false);
                    }
                }
            }
        }

        LinearLayout v = (LinearLayout)dialogView.findViewById(ViewIds.registerPage2CY);
        v.setVisibility(LinearLayout.VISIBLE);

        builder.setPositiveButton(StringResourceIds.delete_account_proceed, null);

        dialog = builder.create();
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (!isFinishing()) {
            DialogUtils.showStyledDialog(dialog);
        }

        // getButton returns null when the dialog was not shown, for example because the activity
        // is finishing, and then no validation listener is attached.
        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The terms box is checked first, then the minimum-age box, so an unticked
                    // terms box shows only the terms prompt. Opt-ins are collected and the dialog
                    // dismissed only when both boxes are ticked.
                    if (!touCheckBox.isChecked()) {
                        Toast.makeText(PopupAlertActivity.this,
                                getString(StringResourceIds.text_agree_tou_error_prompt), Toast.LENGTH_LONG).show();

                    } else if (!minAgeCheckBox.isChecked()) {
                        Toast.makeText(PopupAlertActivity.this,
                                getString(StringResourceIds.text_agree_min_age_error_prompt), Toast.LENGTH_LONG).show();
                    } else {
                        collectOptins(dialogView);
                        dialog.dismiss();
                    }
                }
            });
        }

        // The links go into the same inflated view after the dialog is shown, so they appear
        // inside the dialog already on screen.
        populateTouLinks(dialogView);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing() ) {
            dialog.dismiss();
        }
    }

    /**
     * Adds one tappable row for each page code in the tou array resource that AppConfig resolves
     * to a static page. Codes with no page are skipped, and an empty array leaves the link layout
     * as it was inflated.
     */
    private void populateTouLinks(View dialogView) {
        // Tou links
        int[] pageIds = getResources().getIntArray(ArrayIds.tou);
        if (pageIds.length > 0) {
            LinearLayout touLinkLayout = (LinearLayout) dialogView
                    .findViewById(ViewIds.tou_link_layout);
            touLinkLayout.removeAllViews();
            for (int pageId : pageIds) {
                final StaticPage page = AppConfig.getInstance()
                        .getStaticPageByCode(pageId);
                if (page != null) {
                    View v = View.inflate(this,
                            LayoutIds.fragment_register_tou_link, null);
                    final TextView linkView = (TextView) v
                            .findViewById(ViewIds.tou_link);
                    linkView.setText(StringUtils.toDisplayText(
                            page.getDescription()));

                    linkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                                // The label is the link text in lower case, with spaces turned
                                // into underscores and _link added, so a link reading Privacy
                                // Policy yields privacy_policy_link.
                                String eventLabel = ((TextView) v).getText().toString().toLowerCase().replace(" ", "_") + "_link";
                                TagManager tagManager = TagManager.getInstance(PopupAlertActivity.this);
                                DataLayer dataLayer = tagManager.getDataLayer();

                                // Exactly one channel records the click: the data layer when event
                                // logging is off, and Analytics otherwise.
                                if(!Analytics.getInstance().isEventLoggingEnabled()) {
                                    dataLayer.pushEvent("trackEvent", DataLayer.mapOf(
                                            "eventDetails.category", "registration_form",
                                            "eventDetails.action", "click",
                                            "eventDetails.label", eventLabel));
                                } else {
                                    Analytics.getInstance().trackEvent("registration_form", eventLabel, "click");
                                }

                                LogUtils.logDebug(getClass(), "GTM:" + eventLabel);
                            }

                            // The page opens whether or not tracking ran.
                            NavigationHelper.openAboutPage(PopupAlertActivity.this, page.getPageCode());
                        }
                    });

                    touLinkLayout.addView(v);
                }
            }
        }
    }

    /**
     * Rebuilds the whole opt-in list with five entries, replacing whatever customerInfo held, and
     * then saves it. Terms and age are recorded as opted in without checking their boxes, because
     * the button handler calls this only after both boxes are ticked.
     */
    private void collectOptins(View dialogView) {
        final CheckBox touCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_tou);
        final CheckBox minAgeCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_minAge);
        final CheckBox personalCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_personal);
        final CheckBox promoCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_receivePromotional);
        final CheckBox personalizedCheckBox = (CheckBox) dialogView.findViewById(ViewIds.register_edit_personalized);

        List<CustomerOptin> customerOptinList = new ArrayList<>();
        CustomerOptin customerOptin;

        customerOptin = new CustomerOptin();
        customerOptin.setOptinId((AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_terms_conditions_id)));
        customerOptin.setIsOptedin(true);
        customerOptin.setOptinAt(new Date());
        customerOptinList.add(customerOptin);

        customerOptin = new CustomerOptin();
        customerOptin.setOptinId((AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_age_limit_id)));
        customerOptin.setIsOptedin(true);
        customerOptin.setOptinAt(new Date());
        customerOptinList.add(customerOptin);

        customerOptin = new CustomerOptin();
        customerOptin.setOptinId((AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_personal_data_usage_id)));
        // An opted-in entry gets an opt-in time and an opted-out entry gets an opt-out time, so
        // each entry carries only the timestamp for its current state.
        if (personalCheckBox.isChecked()) {
            customerOptin.setIsOptedin(true);
            customerOptin.setOptinAt(new Date());
        } else {
            customerOptin.setIsOptedin(false);
            customerOptin.setOptoutAt(new Date());
        }
        customerOptinList.add(customerOptin);

        customerOptin = new CustomerOptin();
        customerOptin.setOptinId((AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_receive_offer_id)));
        if (promoCheckBox.isChecked()) {
            customerOptin.setIsOptedin(true);
            customerOptin.setOptinAt(new Date());
        } else {
            customerOptin.setIsOptedin(false);
            customerOptin.setOptoutAt(new Date());
        }
       customerOptinList.add(customerOptin);

        customerOptin = new CustomerOptin();
        customerOptin.setOptinId((AppConfig.getIntegerSetting(MarketUtils.ConfigKey.gdpr_option_show_adveritisement_id)));
        if (personalizedCheckBox.isChecked()) {
            customerOptin.setIsOptedin(true);
            customerOptin.setOptinAt(new Date());
        } else {
            customerOptin.setIsOptedin(false);
            customerOptin.setOptoutAt(new Date());
        }
        customerOptinList.add(customerOptin);

        customerInfo.setCustomerOptin(customerOptinList);

        saveProfile();
    }

    /**
     * Has the public void shape taking a View that a layout onClick attribute can bind to; the
     * view passed in is ignored.
     */
    public void dismissKeyboard(View v) {
        hideKeyboard();
    }

    public void hideKeyboard() {
        // Hide only when a view has focus
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if(getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_alert_popup);

        // TITLE doubles as a mode flag: the literal gdprUpdate selects the consent form instead of
        // being shown as a title.
        title = getIntent().getStringExtra("TITLE");

        if(title.equals("gdprUpdate")) {
            showGdprDialog();
        } else {
            // The openScreen push runs only when tag manager is on and event logging is off, while
            // onResume tracks the screen when both are on. Each configuration therefore reports
            // this screen through one channel.
            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)
                    && !Analytics.getInstance().isEventLoggingEnabled()) {
                TagManager tagManager = TagManager.getInstance(this);
                DataLayer dataLayer = tagManager.getDataLayer();
                Map<String, Object> openScreen = DataLayer.mapOf(
                        "customerType", CustomerFacade.getInstance().getCustomerType(),
                        "loginStatus", CustomerFacade.getInstance().getLoginStatus(),
                        "screenName", "SessionTimeoutAlertScreen");
                dataLayer.pushEvent("openScreen", openScreen);
            }

                showSessionTimeoutDialog();
        }
    }

    /**
     * Back is swallowed so the user cannot leave without using the dialog's button.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it is not left attached to the destroyed
        // activity's window.
        dismissDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including those in the timeout dialog and its OK
        // listener, read the new extras. The old dialog is dismissed before its replacement is
        // shown and stored in the dialog field.
        setIntent(intent);
        title = intent.getStringExtra("TITLE");
        dismissDialog();

        if (title.equals("gdprUpdate")) {
            showGdprDialog();
        } else {
            showSessionTimeoutDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)
                && Analytics.getInstance().isEventLoggingEnabled()) {
            // Screen tracking here repeats on each resume, while the openScreen push in onCreate
            // happens once per creation.
            Analytics.getInstance().trackScreen("Session Timeout");
        }
    }
}
