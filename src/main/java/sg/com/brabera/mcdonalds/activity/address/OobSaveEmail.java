/*
 * Collects an email address on a screen, checks it together with a terms-and-conditions checkbox
 * and an optional minimum-age checkbox, and saves it with the session's pickup address through a
 * background task. initContent inflates the layout, then applyFieldStatuses fills the shared
 * fieldStatuses map from configuration, and only after that does setupTermsAndAge read the map;
 * reversing the order would read a map that is not yet set. submitBtnClick gathers every
 * validation message into one alert and calls submitEmail only when no check fails. The task
 * callback either shows a success dialog that closes the screen or shows a toast and closes at
 * once.
 */
package sg.com.brabera.mcdonalds.activity.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.task.SaveAddressTask2;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.FormValidator;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.StaticPage;

public class OobSaveEmail extends BaseFragmentActivity {
    /**
     * Set by setupTermsAndAge when the minimum-age checkbox is shown, and read by submitBtnClick
     * to decide whether that box must be ticked.
     */
    private boolean minAgeRequired = false;
    /**
     * Static, so all instances share it and each applyFieldStatuses call replaces it whole; it
     * maps field view resource ids to statuses and is null until the first such call.
     */
    private static SparseArray<MarketUtils.FieldVisibility> fieldStatuses = null;

    private boolean isFieldEditable(int id){
        //Return true if the FieldVisibility value for field with the given id is OPTIONAL or REQUIRED
        MarketUtils.FieldVisibility f = fieldStatuses.get(id);
        // An id with no recorded status gives null and so counts as not editable; READ and HIDDEN
        // also return false.
        return f == MarketUtils.FieldVisibility.OPTIONAL || f == MarketUtils.FieldVisibility.REQUIRED;
    }

    private void submitEmail(String email) {
        // The callback ends the screen either way: on success only after the alert's OK button, on
        // error straight after the toast.
        TaskCallback<Void> cb = new TaskCallback<Void>(this) {
            @Override
            protected void onComplete(Throwable error, Void unused) {

                if (error == null) {

                    showAlert(OobSaveEmail.this.getString(StringResourceIds.text_oob_ok_title), OobSaveEmail.this.getString(StringResourceIds.text_oob_ok_message), true);
                } else {
                    Toast.makeText(OobSaveEmail.this, StringUtils.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                    OobSaveEmail.this.finish();
                }
            }

        };


        SaveAddressTask2 task = new SaveAddressTask2(cb, email, CustomerSession.getInstance().getPickupAddress());
        // Runs on the network pool so the save does not block the UI thread; the outcome arrives
        // only through the callback.
        AsyncTaskExecutor.executeByNetworkPool(task, new Void[0]);
    }

    private void setupTermsAndAge() {

        //Displays the min age checkbox UI if required
        if (isFieldEditable(ViewIds.register_edit_minAge))
        {
            // The checkbox appears only when configuration gives key minAge an OPTIONAL or
            // REQUIRED status, because applyFieldStatuses records it under the id named
            // register_edit_ plus that key.
            CheckBox cb = (CheckBox)findViewById(ViewIds.register_edit_minAge);
            TextView tv = (TextView)findViewById(ViewIds.register_edit_minAge_text);
            cb.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            minAgeRequired = true;
        }

        final StaticPage page = AppConfig.getInstance().getStaticPageByCode(2);

        // Without this static page the terms link keeps its layout text and gets no click handler.
        if (null != page) {
            TextView text = (TextView)findViewById(ViewIds.oob_checkbox_tnc_link);
            String label = "<font color=#80FFFFFF>" + getResources().getString(StringResourceIds.text_oob_tnc_line1) + "</font>" + " " +
                    "<font color=#FFFFFF>" + getResources().getString(StringResourceIds.text_oob_tnc_link) + "</font>";

            MarketUtils.DialingCode market = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
            if(market == MarketUtils.DialingCode.KOREA) {
                String tncText =  getResources().getString(StringResourceIds.text_oob_tnc_link);
                // For the Korean market, a link text under 14 characters is shown as a coloured
                // span over the first line's own text instead of the HTML label. The range starts
                // at index 2 and ends before length + 2, so a 5-character link text colours
                // characters 2 to 6; the first-line text must be at least length + 2 characters
                // long for setSpan to accept that range.
                if (tncText.length() < 14) {    //colour the link part inside the first line

                    String tncLinkText =  getResources().getString(StringResourceIds.text_oob_tnc_line1);
                    Spannable spanOne = new SpannableString(tncLinkText);

                    int key = tncText.length() + 2;
                    spanOne.setSpan(new ForegroundColorSpan(getResources().getColor(ColourResources.text_edit)), 2, key, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setText(spanOne);
                } else {
                    text.setText(Html.fromHtml(label));
                }
            } else {
                text.setText(Html.fromHtml(label));
            }

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the about page using the code of the page found above, which this
                    // listener captures as final.
                    NavigationHelper.openAboutPage(OobSaveEmail.this, page.getPageCode());
                }
            });
        }
    }

    private void applyFieldStatuses() {

        Map<String, MarketUtils.FieldVisibility> fields = AppConfig.getInstance().getHandlersById();
        fieldStatuses = new SparseArray<MarketUtils.FieldVisibility>();

        AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.notification_options_display, false);

        for (String key : fields.keySet()) {

            MarketUtils.FieldVisibility s =  fields.get(key);

            // Resource ids are found by name, so a key such as minAge looks for
            // register_edit_minAge, register_minAge and register_section_minAge; the null checks
            // below skip views not found in this layout.
            int field_id = getResources().getIdentifier("register_edit_" + key, "id", getPackageName());
            int row_id = getResources().getIdentifier("register_" + key, "id", getPackageName());
            int section_id = getResources().getIdentifier("register_section_" + key, "id", getPackageName());

            View field = findViewById(field_id );
            View row = findViewById(row_id);
            View section = findViewById(section_id);

            // Only apply a status if the view is present in this layout
            if (field != null) {
                // Only the field view's status is recorded, so isFieldEditable works on field ids,
                // while rows and sections just get their visibility or enabled state changed.
                fieldStatuses.put(field_id, s);
                // A status outside the four handled values leaves the view as the layout defined
                // it.
                if (s == MarketUtils.FieldVisibility.READ) {
                    setViewReadOnly(field);
                } else if (s == MarketUtils.FieldVisibility.OPTIONAL || s == MarketUtils.FieldVisibility.REQUIRED) {
                    field.setEnabled(true);
                } else if (s == MarketUtils.FieldVisibility.HIDDEN) {
                    setViewHidden(field);
                }
            }
            if (row != null) {
                if (s == MarketUtils.FieldVisibility.READ) {
                    setViewReadOnly(row);
                } else if (s == MarketUtils.FieldVisibility.OPTIONAL || s == MarketUtils.FieldVisibility.REQUIRED) {
                    row.setEnabled(true);
                } else if (s == MarketUtils.FieldVisibility.HIDDEN) {
                    setViewHidden(row);
                }
            }
            if (section != null) {
                if (s == MarketUtils.FieldVisibility.READ) {
                    setViewReadOnly(section);
                } else if (s == MarketUtils.FieldVisibility.OPTIONAL || s == MarketUtils.FieldVisibility.REQUIRED) {
                    section.setEnabled(true);
                } else if (s == MarketUtils.FieldVisibility.HIDDEN) {
                    setViewHidden(section);
                }
            }
        }


    }



    private void showAlert(String title, String message, final boolean success) {
        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);

        if (success) {
            builder.setIcon(DrawableResources.ic_approve);
        }
        else {
            builder.setIcon(DrawableResources.ic_dialog_alert);
        }

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // After a failed validation the screen stays open so the user can correct the
                // input; only a successful save finishes it.
                if (success) {
                    OobSaveEmail.this.finish();
                }
            }
        });

        DialogUtils.showBuilderDialog(builder);
    }

    private void setViewHidden(View view) {
        if (view instanceof LinearLayout) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * This makes the field grayed-out and disabled
     */
    private void setViewReadOnly(View view) {
        view.setAlpha(0.6f);
        view.setEnabled(false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

        setContentView(LayoutIds.activity_oob_save_email);
        applyFieldStatuses();
        setupTermsAndAge();

    }
    @Override
    protected void refreshOnResume() {

        if (Analytics.getInstance().isEnabled()) {
            // Tracked on every resume while analytics is enabled, so each return to this screen
            // counts again.
            Analytics.getInstance().trackScreen("Address Outside Delivery Area");
        }

    }

    public void submitBtnClick(View view) {

        EditText emailInput = (EditText)findViewById(ViewIds.oob_email);
        String displayMessage = "";
        boolean isValidEmail = true;
        //validate email address
        if (emailInput.getText().length() == 0) {
            // Only a zero-length input counts as empty; whitespace-only text still goes to the
            // validator below.
            displayMessage = getString(StringResourceIds.text_oob_error_email_empty);
            isValidEmail = false;
        } else {
            String result = FormValidator.getInstance().validateEmail(emailInput.getText().toString());
            // Any validator result other than SUCCESS becomes one generic invalid-email message;
            // the validator's own result text is not displayed.
            if (!result.equals(FormValidator.SUCCESS)) {
                displayMessage = getString(StringResourceIds.text_oob_error_email_invalid);
                isValidEmail = false;
            }
        }

        //validate whether the user has accepted the T&Cs
        CheckBox acceptTnc = (CheckBox)findViewById(ViewIds.oob_checkbox_tnc);
        if (!acceptTnc.isChecked()) {
            // Messages are joined with a blank line, so an empty email with the terms unticked
            // shows two paragraphs in one alert.
            if (displayMessage.equals("")) {
                displayMessage = getString(StringResourceIds.text_oob_warning_accept_tnc);
            } else {
                displayMessage += "\n\n" + getString(StringResourceIds.text_oob_warning_accept_tnc);
            }
            isValidEmail = false;
        }

        //Validate Min Age checkbox
        if(minAgeRequired)
        {
            // Checked only when setupTermsAndAge made the box visible.
            CheckBox cb = (CheckBox)findViewById(ViewIds.register_edit_minAge);
            if(!cb.isChecked())
            {
                if (displayMessage.equals("")) {
                    displayMessage = getString(StringResourceIds.text_agree_min_age_error_prompt);
                } else {
                    displayMessage += "\n\n" + getString(StringResourceIds.text_agree_min_age_error_prompt);
                }
                isValidEmail = false;
            }
        }

        //show error messages if any
        if (!displayMessage.equals("") && isValidEmail == false) {
            // Each failed check sets a message and clears the flag together, so the alert lists
            // all failures at once and the save is skipped.
            showAlert(getString(StringResourceIds.text_oob_error_title), displayMessage, false) ;
        } else {
            // Proceed to save the Out-of-Bounds data
            submitEmail(emailInput.getText().toString());
        }


    }
}
