/*
 * Shows one saved card, taken from the launching intent's extras, and lets the user delete it,
 * mark it as default, or send a new name and expiry date to an external payment page. initContent
 * builds tokenInfo, fills the fields and locks or hides them according to the gateway id held in
 * platform. editCard either saves the default flag straight away or validates the fields, asks the
 * server for a change URL and posts a form into the WebView. The two web clients watch for a
 * completion URL and then call setDefaultCard, which ends the activity. deleteCard shows a
 * confirmation dialog and then runs the delete task, which also closes the screen.
 */
package sg.com.brabera.mcdonalds.activity.card;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.task.CustomerTokenTask;
import sg.com.brabera.mcdonalds.task.RegisterTokenTask;
import sg.com.brabera.mcdonalds.task.SaveCustomerTokenTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;
import sg.com.brabera.wos.rests.v2.data.response.customer.GetCustomerTokenURLResponse;

/**
 * Activity that allows users to edit, delete or make default a saved credit card.
 *
 */
public class EditCardActivity extends BaseFragmentActivity {
    /**
     * Upper limit on the cardholder name in validateCardFields; an empty name or one of 61 or more
     * characters is rejected.
     */
    private static final int MAX_LENGTH_EDIT_CARD_NAME = 60;

    /**
     * Null until postToCashlessPage or setDefaultCard needs it; checked for null before each
     * dismiss.
     */
    private ProgressDialog progressDialog;

    /**
     * Built once in initContent from intent extras and handed to the delete, save-default and
     * change-URL tasks.
     */
    private CustomerTokenInfo tokenInfo;

    /**
     * Gateway id resolved once in initContent; it decides which fields are shown or enabled and
     * which branch editCard takes.
     */
    private int platform;

    /**
     * Appends to the server's already encoded parameter string, so the result looks like
     * "params&bill_to_forename=N&bill_to_surname=N&card_expiry_date=07-2027". The one name field
     * fills both forename and surname, and the values are appended as typed, without URL encoding
     * here.
     */
    private String buildPostData(String urlString) {
        StringBuilder postData = new StringBuilder(urlString);
        String name = ((EditText) findViewById(ViewIds.edit_card_name)).getText().toString();
        postData.append("&bill_to_forename=" + name).append("&bill_to_surname=" + name);
        EditText monthEditText = (EditText) findViewById(ViewIds.edit_card_expiry_month);
        EditText yearEditText = (EditText) findViewById(ViewIds.edit_card_expiry_year);
        postData.append("&card_expiry_date=" + monthEditText.getText() + "-" + yearEditText.getText());
        return postData.toString();
    }

    /**
     * Posts the updated card data to the external cashless payment page in the web view.
     *
     * @param url
     *         - Cyber source base url
     * @param parameter
     *         - URL Encoded Parameters returned by the server
     */
    @SuppressLint({ "SetJavaScriptEnabled" })
    private void postToCashlessPage(String url, String parameter) {
        // The form body is built from the current field values before the web clients are
        // attached.
        String postData = buildPostData(parameter);

        final WebView webView = (WebView) findViewById(ViewIds.credit_card_external_webview);
        // Both clients watch for the completion URL and hand control back to setDefaultCard.
        webView.setWebChromeClient(new CyberSourceChromeClient());
        webView.setWebViewClient(new CyberSourceViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        try {
            // Every literal '+' becomes %2B so the receiving form decoder does not turn it into a
            // space, e.g. "a+b" is sent as "a%2Bb". This also applies to the server's parameters;
            // the body is sent as UTF-8 bytes in a POST.
            webView.postUrl(url, postData.replaceAll("\\+", "%2B").getBytes("UTF-8"));
            // Shown only after postUrl returns, so an encoding failure skips both the load and the
            // dialog.
            progressDialog = DialogUtils.createProgressDialog(this, getString(StringResourceIds.progress_load_default_title), getString(StringResourceIds.progress_load_default_message), false, false);
            progressDialog.show();
        } catch (UnsupportedEncodingException e) {}
    }

    //Delete card
    private void deleteCardToken() {
        // Finishes the activity whether or not the task reported an error.
        TaskCallback<Void> deleteCardTokenCallback = new TaskCallback<Void>(this) {
            @Override
            protected void onComplete(Throwable error, Void nothing) {
                EditCardActivity.this.finish();
            }
        };
        // Runs with the tokenInfo built in initContent; no progress dialog is shown here.
        new RegisterTokenTask(deleteCardTokenCallback, tokenInfo).execute(new Void[0]);
    }

    // Requests the URL used to change the card details
    private void requestCardChangeUrl() {
        // A missing URL, missing parameters or a task error all show the same toast, and the
        // screen stays open.
        TaskCallback<GetCustomerTokenURLResponse> customerTokenCallback = new TaskCallback<GetCustomerTokenURLResponse>(this) {
            @Override
            protected void onComplete(Throwable error, GetCustomerTokenURLResponse result) {
                if (error == null) {
                    String changeUrl = result.getChangeURL();
                    String changeParameters = result.getChangeParameters();
                    if (changeUrl != null && changeParameters != null) {
                        postToCashlessPage(changeUrl, changeParameters);
                    } else {
                        Toast.makeText(EditCardActivity.this, EditCardActivity.this.getString(StringResourceIds.credit_card_url_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(EditCardActivity.this, EditCardActivity.this.getString(StringResourceIds.credit_card_url_error), Toast.LENGTH_LONG).show();
                }
            }
        };
        // Only the first id from getCashlessPlatformIds is sent, with customer and billing data
        // from the current session.
        int[] platformIds = getCashlessPlatformIds();
        CustomerInfo customerInfo = CustomerSession.getInstance().getCustomerInfo();
        AddressInfo billingAddress = CustomerSession.getInstance().getBillingAddress();
        new CustomerTokenTask(customerTokenCallback, customerInfo, billingAddress, platformIds[0], tokenInfo.getCustomerToken(), "SOP").execute(new Void[0]);
    }

    /**
     * Returns an empty array when the cashless platform setting is absent; otherwise it returns a
     * one-element array holding the mapped gateway id.
     */
    private int[] getCashlessPlatformIds() {
        String cashlessPlatform = AppConfig.getSetting(MarketUtils.ConfigKey.cashless_external_platform);
        int[] platformIds;
        if (cashlessPlatform == null) {
            platformIds = new int[]{};
        } else {
            platformIds = new int[] {MarketUtils.PaymentGateway.getGatewayId(cashlessPlatform)};
        }
        return platformIds;
    }

    /**
     * Replaces all but the last four characters with '*', e.g. "12345678" becomes "****5678";
     * strings of four or fewer characters come back unchanged.
     */
    private String maskPan(String pan) {
        StringBuilder maskedBuilder = new StringBuilder(pan);
        for (int i = 0; i < maskedBuilder.length(); i++) {
            if (i < maskedBuilder.length() - 4) {
                maskedBuilder.setCharAt(i, '*');
            }
        }
        return maskedBuilder.toString();
    }

    //Default Card
    private boolean setDefaultCard() {
        // Returns true when the save task has started, in which case its callback dismisses the
        // dialog and finishes. Returns false when the box is unchecked, after dismissing and
        // finishing at once. Either way, the activity ends.
        CheckBox favoriteCard = (CheckBox) findViewById(ViewIds.edit_card_default);
        if (favoriteCard.isChecked()) {
            TaskCallback<Void> saveTokenCallback = new TaskCallback<Void>(this) {
                @Override
                protected void onComplete(Throwable error, Void result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    EditCardActivity.this.finish();
                }
            };
            new SaveCustomerTokenTask(saveTokenCallback, tokenInfo).execute(new Void[0]);
            return true;
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finish();
            return false;
        }
    }

    /**
     * Runs every check without stopping early, so each bad field gets its own error; returns false
     * if any check failed.
     */
    private boolean validateCardFields() {
        boolean isValid = true;
        EditText cardName = (EditText) findViewById(ViewIds.edit_card_name);
        if (cardName.getText().length() > MAX_LENGTH_EDIT_CARD_NAME || cardName.getText().length() < 1) {
            cardName.setError(getString(StringResourceIds.text_name_length_error));
            isValid = false;
        }
        EditText expiryYear = (EditText) findViewById(ViewIds.edit_card_expiry_year);
        EditText expiryMonth = (EditText) findViewById(ViewIds.edit_card_expiry_month);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding one gives 1 to 12 to compare with the typed
        // month.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);
        // The month must be exactly two characters, so "7" is rejected and "07" is accepted.
        if (expiryMonth.getText().length() != 2) {
            expiryMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_month));
            isValid = false;
        } else {
            try {
                int month = Integer.valueOf(expiryMonth.getText().toString());
                if (month < 1 || month > 12) {
                    expiryMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_month));
                    isValid = false;
                } else {
                    try {
                        int year = Integer.valueOf(expiryYear.getText().toString());
                        // The past-month test applies only in the current year, e.g. month 03 in
                        // the current year fails when currentMonth is 5. A year that does not
                        // parse is reported on the month field.
                        if (currentYear == year) {
                            if (currentMonth > month) {
                                expiryMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_date));
                                isValid = false;
                            }
                        }
                    } catch (NumberFormatException e) {
                        expiryMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_year));
                        isValid = false;
                    }
                }
            } catch (NumberFormatException e) {
                expiryMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_month));
                isValid = false;
            }
        }

        // The year must be four characters and not before the current year; a later year passes
        // whatever the month.
        if (expiryYear.getText().length() != 4) {
            expiryYear.setError(StringUtils.getFormattedString(StringResourceIds.text_credit_card_invalid_expiry_year, MAX_LENGTH_EDIT_CARD_NAME));
            isValid = false;
        } else {
            try {
                int year = Integer.valueOf(expiryYear.getText().toString());
                if (currentYear > year) {
                    expiryYear.setError(StringUtils.getFormattedString(StringResourceIds.text_credit_card_invalid_expiry_date, MAX_LENGTH_EDIT_CARD_NAME));
                    isValid = false;
                }
            } catch (NumberFormatException e) {
                expiryMonth.setError(getString(StringResourceIds.text_credit_card_invalid_expiry_year));
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_edit_card);
        // Pushes the openScreen event only when tag manager is on and Analytics screen tracking is
        // off; refreshOnResume handles the opposite case.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled) && !Analytics.getInstance().isScreenTrackingEnabled()) {
            TagManager tagManager = TagManager.getInstance(this);
            DataLayer dataLayer = tagManager.getDataLayer();
            dataLayer.pushEvent("openScreen", DataLayer.mapOf("customerType", CustomerFacade.getInstance().getCustomerType(), "loginStatus", CustomerFacade.getInstance().getLoginStatus(), "screenName", "EditCardScreen"));
        }
        platform = MarketUtils.PaymentGateway.getGatewayId(AppConfig.getSetting(MarketUtils.ConfigKey.cashless_external_platform));
        // For the CYBERSOURCE gateway the CVV field is hidden if the layout contains it.
        if (platform == MarketUtils.PaymentGatewayId.CYBERSOURCE.getCode()) {
            if (findViewById(ViewIds.field_card_cvv) != null) {
                findViewById(ViewIds.field_card_cvv).setVisibility(View.GONE);
            }
        }

        getActionBar().setDisplayHomeAsUpEnabled(true);
        // A zero value masked by DISPLAY_SHOW_HOME hides the home icon while the up arrow stays
        // enabled.
        getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

        // These extras are expected from the launching screen; IS_DEFAULT falls back to false.
        String cardNum = getIntent().getStringExtra("MASKED_PAN");
        String expiryMonth = getIntent().getStringExtra("EXPIRY_MONTH");
        String expiryYear = getIntent().getStringExtra("EXPIRY_YEAR");

        String cardName = getIntent().getStringExtra("OWNER_NAME");
        boolean isDefault = getIntent().getBooleanExtra("IS_DEFAULT", false);

        tokenInfo = new CustomerTokenInfo();
        // Falls back to -1 when PLATFORM_ID is missing.
        tokenInfo.setPlatformId(getIntent().getIntExtra("PLATFORM_ID", -1));
        tokenInfo.setCustomerToken(getIntent().getStringExtra("CUSTOMER_TOKEN"));
        tokenInfo.setMaskedPan(cardNum);
        tokenInfo.setCardOwnerName(cardName);
        tokenInfo.setCardExpiryMonth(expiryMonth);
        tokenInfo.setCardExpiryYear(expiryYear);
        tokenInfo.setCardDefault(isDefault);

        EditText nameEditText = (EditText) findViewById(ViewIds.edit_card_name);
        nameEditText.setText(cardName);
        EditText expiryMonthEditText = (EditText) findViewById(ViewIds.edit_card_expiry_month);
        expiryMonthEditText.setText(expiryMonth);
        String updatedYear = "";
        // For MIGS2 with a configured platform, a year of fewer than three characters gets a "20"
        // prefix, e.g. "27" becomes "2027", so it meets the four-character check. Other gateways
        // show the year as received.
        if (AppConfig.getSetting(MarketUtils.ConfigKey.cashless_external_platform) != null && platform == MarketUtils.PaymentGatewayId.MIGS2.getCode() && expiryYear.length() < 3 ) {
            updatedYear = "20" + expiryYear;
        } else {
            updatedYear = expiryYear;
        }
        EditText expiryYearEditText = (EditText) findViewById(ViewIds.edit_card_expiry_year);
        expiryYearEditText.setText(updatedYear);
        EditText editCardNum = (EditText) findViewById(ViewIds.edit_card_number);
        // The number field shows only the last four digits, via maskPan.
        editCardNum.setText(maskPan(cardNum));

        CheckBox editCardDefaultCheckBox = (CheckBox) findViewById(ViewIds.edit_card_default);
        editCardDefaultCheckBox.setChecked(isDefault);

        //check if cashless payment gateway is configured
        MarketUtils.DialingCode code = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
        // For VERITRANS, MIGS2 and MPGS all text fields are disabled. Only VERITRANS also hides
        // the edit view; MIGS2 and MPGS keep it so editCard can still save the default flag.
        if (AppConfig.getSetting(MarketUtils.ConfigKey.cashless_external_platform) != null
                && (platform == MarketUtils.PaymentGatewayId.VERITRANS.getCode()
                || platform == MarketUtils.PaymentGatewayId.MIGS2.getCode()
                || platform == MarketUtils.PaymentGatewayId.MPGS.getCode())) {
            if (platform != MarketUtils.PaymentGatewayId.MPGS.getCode() &&
                    platform != MarketUtils.PaymentGatewayId.MIGS2.getCode()) {
                findViewById(ViewIds.edit).setVisibility(View.GONE);
            }
            ((EditText) findViewById(ViewIds.edit_card_name)).setEnabled(false);
            ((EditText) findViewById(ViewIds.edit_card_expiry_month)).setEnabled(false);
            ((EditText) findViewById(ViewIds.edit_card_expiry_year)).setEnabled(false);
            ((EditText) findViewById(ViewIds.edit_card_number)).setEnabled(false);
        }
    }

    @Override
    protected void refreshOnResume() {
        // Runs on each resume and tracks the screen only when tag manager and screen tracking are
        // both on.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)
                && Analytics.getInstance().isScreenTrackingEnabled()) {
            Analytics.getInstance().trackScreen("Edit Card");
        }
    }

    //delete option
    public void confirmDelete() {
        // The positive button is labelled cancel and only closes the dialog; the negative button,
        // labelled ok, starts the deletion.
        AlertDialog.Builder deleteAlertBuilder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.custom_dialog_title, null);
        deleteAlertBuilder.setCustomTitle(view);
        deleteAlertBuilder.setMessage(StringResourceIds.credit_card_delete_msg);
        deleteAlertBuilder.setPositiveButton(StringResourceIds.cancel, null);
        deleteAlertBuilder.setNegativeButton(StringResourceIds.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteCardToken();
            }
        });
        deleteAlertBuilder.show();
    }
//delete
    public void deleteCard(View view) {
        confirmDelete();
    }

    /**
     * VERITRANS, MIGS2, MPGS, ONEPAY, JCC and CYBERSOURCE in the SOUTH_AFRICA market only save the
     * default flag. Every other gateway validates the fields and goes through the change URL and
     * the web page.
     */
    public void editCard(View view) {
        MarketUtils.DialingCode code = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
        if (platform == MarketUtils.PaymentGatewayId.VERITRANS.getCode()
                || platform == MarketUtils.PaymentGatewayId.MIGS2.getCode()
                || (platform == MarketUtils.PaymentGatewayId.CYBERSOURCE.getCode() && code == (MarketUtils.DialingCode.SOUTH_AFRICA))
                || platform == MarketUtils.PaymentGatewayId.MPGS.getCode()
                || platform == MarketUtils.PaymentGatewayId.ONEPAY.getCode()
                || platform == MarketUtils.PaymentGatewayId.JCC.getCode()) {
            setDefaultCard();
        } else {
            if (validateCardFields()) {
                requestCardChangeUrl();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar up button just closes the screen without saving.
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);

    }

    /**
     * Called repeatedly as a page loads; each time, it checks the current URL for either
     * completion path.
     */
    private class CyberSourceChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, int newProgress) {
            String url = view.getUrl();
            if (url != null) {
                try {
                    // Decoded so that encoded paths still match; if decoding throws, the raw URL
                    // is checked.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                if (url.contains("/order/CybersourceTokenProcess")
                        || url.contains("/cashless-mobile-process.html")) {
                    // Stops the page and runs the default-card step on the UI thread, which ends
                    // the activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.stopLoading();
                            if (!setDefaultCard()) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                finish();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs the same completion check once a page finishes, logging the raw URL first.
     */
    private class CyberSourceViewClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, String url) {
            if (url != null) {
                LogUtils.logDebug(CyberSourceViewClient.class, "URL = " + url);
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                if (url.contains("/order/CybersourceTokenProcess")
                        || url.contains("/cashless-mobile-process.html")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.stopLoading();
                            if (!setDefaultCard()) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                finish();
                            }
                        }
                    });
                }
            }
        }
    }
}
