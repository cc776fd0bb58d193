/*
 * Displays the signed-in customer's profile and consent choices, with market-specific variations,
 * and sends the user to a separate screen to make edits. initContent sets up the layout, both view
 * models and their observers. refreshOnResume then asks for the consent data on every resume, and
 * for customer info only when shouldRefresh is set. Both observers end in populateProfileFields,
 * which reads the customer from CustomerSession and shows, hides or ticks views according to the
 * configured market id. The Korea consent checkboxes are kept consistent by click handlers that
 * share the allAgreed and consentAgreed flags. Back and Up navigation use the same routing rules.
 */
package sg.com.brabera.mcdonalds.activity.preferences

import android.app.ActionBar
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.async.result.Resource
import com.google.android.gms.tagmanager.DataLayer
import com.google.android.gms.tagmanager.TagManager
import sg.com.brabera.mcdonalds.activity.home.MoreMenuActivity
import sg.com.brabera.mcdonalds.activity.privacy.PdpaConsentFragment
import sg.com.brabera.mcdonalds.activity.privacy.ViewStaticPdpaPageActivity
import sg.com.brabera.mcdonalds.api.ApiException
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity
import sg.com.brabera.mcdonalds.app.NavigationHelper
import sg.com.brabera.mcdonalds.cache.AppConfig
import sg.com.brabera.mcdonalds.cache.CustomerSession
import sg.com.brabera.mcdonalds.catalog.CustomerFacade
import sg.com.brabera.mcdonalds.util.Analytics
import sg.com.brabera.mcdonalds.util.CheckBoxCustomFont
import sg.com.brabera.mcdonalds.util.DialogUtils
import sg.com.brabera.mcdonalds.util.EditTextCustomFont
import sg.com.brabera.mcdonalds.util.LogUtils
import sg.com.brabera.mcdonalds.util.MarketUtils
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey
import sg.com.brabera.mcdonalds.util.MarketUtils.ConsentType
import sg.com.brabera.mcdonalds.util.MarketUtils.DialingCode
import sg.com.brabera.mcdonalds.util.MarketUtils.ResultCode
import sg.com.brabera.mcdonalds.util.PrefsHelper
import sg.com.brabera.mcdonalds.util.PrefsHelper.SettingKey
import sg.com.brabera.mcdonalds.util.StringUtils
import sg.com.brabera.mcdonalds.util.TextViewCustomFont
import sg.com.brabera.mcdonalds.viewmodel.ConsentViewModel
import sg.com.brabera.mcdonalds.viewmodel.ProfileViewModel
import sg.com.brabera.mcdonalds.ColourResources
import sg.com.brabera.mcdonalds.LayoutIds
import sg.com.brabera.mcdonalds.StringResourceIds
import sg.com.brabera.mcdonalds.ViewIds
import sg.com.brabera.wos.rests.v2.data.StaticPage
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo
import sg.com.brabera.wos.rests.v2.data.response.customer.ConsentResultResponse

class ProfileSSOActivity : BaseFragmentActivity() {

    /**
     * The stored phone number from the session customer, captured on each populateProfileFields
     * call; it is the fallback when the PDPA binding sees an empty current number.
     */
    private var originalPhoneNumber: String? = null
    /**
     * The number as shown in the contact field, with the 00357 prefix put back for Cyprus; it is
     * handed to the PDPA consent fragment.
     */
    private var currentPhoneNumber: String? = null
    /**
     * Read from configuration in initContent; when true, populateProfileFields binds the PDPA
     * fragment before hiding the PDPA section.
     */
    private var pdpaEnabled = false
    /**
     * Tracks the "check all" box for the Korea consent group; flipped by onAllCheckedToggled and
     * cleared when any single box in the group is unticked.
     */
    private var allAgreed = false
    /**
     * Tracks the consent sub-group box; flipped by onConsentCheckToggled and cleared when any of
     * its six child boxes is unticked.
     */
    private var consentAgreed = false
    /**
     * Starts true so the first resume loads customer info; refreshOnResume clears it, and
     * onUpdateProfileClicked sets it again so that returning from the edit screen reloads.
     */
    private var shouldRefresh = true
    /**
     * Filled from the consent API result in handleConsentState; when true, populateProfileFields
     * ticks the email promotions box after setting its visibility.
     */
    private var emailConsent: Boolean = false
    private var smsConsent: Boolean = false
    /**
     * Evaluated once, when the activity instance is constructed, so a configuration change takes
     * effect only for a new instance.
     */
    private var mobileSsoEnabled = AppConfig.isSettingTrue(ConfigKey.mobile_sso_enabled) // whether mobile sso is enabled for current market
    /**
     * Read in initContent; it decides whether Back and Up route by profile completeness or simply
     * finish.
     */
    private var globalAlignmentEnabled = false
    /**
     * Created in initContent before the observers are registered, because handleProfileState uses
     * it and lateinit would throw if it were read first.
     */
    private lateinit var progressDialog: ProgressDialog
    private lateinit var viewModel:ProfileViewModel
    private lateinit var consentViewModel: ConsentViewModel

    /**
     * Used only for the Cyprus market, and only when the GDPR setting is on. It shows the GDPR
     * consent page, hides the plain email and SMS boxes, and ticks the three GDPR boxes from the
     * customer's opt-in list.
     */
    private fun bindGdprOptins(customerInfo: CustomerInfo) {

        if (AppConfig.isSettingTrue(ConfigKey.m4d_android_user_gdpr_enabled)) {

            val consentPage2 = this.findViewById<LinearLayout>(ViewIds.registerPage2CY)
            consentPage2.visibility = View.VISIBLE


            this.findViewById<CheckBoxCustomFont>(ViewIds.receivePromotions_email_checkbox).visibility = View.GONE
            this.findViewById<CheckBoxCustomFont>(ViewIds.receivePromotions_sms_checkbox).visibility = View.GONE

            val cboxReceiveDataUsage = this.findViewById<CheckBox>(ViewIds.register_edit_personal)
            val cboxReceiveOffer = this.findViewById<CheckBox>(ViewIds.register_edit_receivePromotional)
            val cboxReceiveShowAdvt = this.findViewById<CheckBox>(ViewIds.register_edit_personalized)

            // Each opt-in id comes from configuration and may be null. A null id never matches, so
            // its checkbox keeps whatever state the layout gave it.
            val gdprPersonalData = AppConfig.getIntegerSetting(ConfigKey.gdpr_option_personal_data_usage_id)
            val gdprReceiveOffer = AppConfig.getIntegerSetting(ConfigKey.gdpr_option_receive_offer_id)
            val gdprShowAdvertisement = AppConfig.getIntegerSetting(ConfigKey.gdpr_option_show_adveritisement_id)

            // Each opt-in entry is compared with the three configured ids in turn. For example, if
            // the receive-offer id is 7 and an entry has optinId 7, the offer box takes that
            // entry's isOptedin value. Because the chain uses else-if, an id configured for two
            // options only affects the first matching box.
            if (customerInfo.customerOptin !== null) {
                for (i in 0 until customerInfo.customerOptin.size) {
                    val optinId = customerInfo.customerOptin.get(i).optinId

                    if (gdprPersonalData != null && optinId == gdprPersonalData)
                        cboxReceiveDataUsage.isChecked = customerInfo.customerOptin.get(i).isOptedin
                    else if (gdprReceiveOffer != null && optinId == gdprReceiveOffer)
                        cboxReceiveOffer.isChecked = customerInfo.customerOptin.get(i).isOptedin
                    else if (gdprShowAdvertisement != null && optinId == gdprShowAdvertisement)
                        cboxReceiveShowAdvt.isChecked = customerInfo.customerOptin.get(i).isOptedin
                }
            }
        }

    }

    /**
     * Sets a click listener on the disclaimer text that opens the first static page whose
     * description contains the localized privacy-policy text. Calling it again replaces the
     * listener.
     */
    private fun setupDisclaimerClick() {
        // Setup privacy policy text link
        val txtDisclaimerMessage: TextView = findViewById(ViewIds.my_profile_disclaimer_message)
        txtDisclaimerMessage.setOnClickListener {

            val appConfig = AppConfig.getInstance()
            val listStaticPages:List<StaticPage> = appConfig.staticPages;
            var targetStaticPage:StaticPage? = null;
            // The search runs at click time against the static pages held by AppConfig at that
            // moment. It stops at the first match, so the page order decides which one opens.
            for (staticPage:StaticPage in listStaticPages){
                if(staticPage.description.contains(resources.getString(StringResourceIds.description_tnc_privacy_policy_text))){
                    targetStaticPage = staticPage;
                    break;
                }
            }
            // When no page description contains the text, the click does nothing.
            if (targetStaticPage != null) {
                NavigationHelper.openAboutPage(this, targetStaticPage.pageCode)
            }
        }

    }

    /**
     * Builds the Korea consent block. It makes the section visible, fills the link labels as HTML
     * with a link colour plus a mandatory symbol in the error colour, and wires every checkbox and
     * expand/collapse button to the handlers below. Each listener captures the views it needs, so
     * the handlers get them as parameters.
     */
    private fun setupKoreaConsentViews() { // init views
        // init views
        this.findViewById<LinearLayout>(ViewIds.page2forkorea).visibility = View.VISIBLE
        val txtRegisterTncLink = this.findViewById<TextView>(ViewIds.register_agree_tnc_link)
        // The colour int from getColor is concatenated into the font tag as a decimal number, so
        // the label is rendered through Html.fromHtml rather than set as plain text.
        txtRegisterTncLink.text = Html.fromHtml(
            "<u><font color=" + resources.getColor(ColourResources.text_link) + ">" + resources.getString(
                StringResourceIds.text_agree_tnp_tnc_link
            ) + "</font></u>" + " <b>" + "<font color=" + resources.getColor(
                ColourResources.advance_order_maintainance_error_colour
            ) + ">" + resources.getString(StringResourceIds.text_agree_tnp_mandatory_simbol) + "</font>" + "</b>"
        )
        txtRegisterTncLink.setOnClickListener { view ->
            openTncLink(
                view
            )
        }

        val txtRegisterConstentPersonalDataLink =
            this.findViewById<TextView>(ViewIds.register_agree_constent_personal_data_link)
        txtRegisterConstentPersonalDataLink.setText(
            Html.fromHtml(
                ("<u><font color=" + resources.getColor(ColourResources.text_link) + ">" + resources.getString(
                    StringResourceIds.text_agree_tnp_constent_personal_data_link
                ) + "</font></u>" + " " + "<b>" + "<font color=" + resources.getColor(
                    ColourResources.advance_order_maintainance_error_colour
                ) + ">" + resources.getString(StringResourceIds.text_agree_tnp_mandatory_simbol) + "</font>" + "</b>")
            )
        )
        txtRegisterConstentPersonalDataLink.setOnClickListener { view ->
            openPersonalDataLink(
                view
            )
        }

        // The optional-consent links get only a click listener; their text comes from the layout.
        this.findViewById<TextView>(ViewIds.register_agree_constent_personal_data_link2)
            .setOnClickListener { view -> openPersonalDataOptionalLink(view) }

        this.findViewById<TextView>(ViewIds.register_agree_constent_personal_data_handling_link)
            .setOnClickListener { view -> openDataHandlingLink(view) }

        val txtRegisterConstentPersonalData3rdPartyLink =
            this.findViewById<TextView>(ViewIds.register_agree_constent_personal_data_3rd_party_link)
        txtRegisterConstentPersonalData3rdPartyLink.setText(
            Html.fromHtml(
                ("<u><font color=" + resources.getColor(ColourResources.text_link) + ">" + resources.getString(
                    StringResourceIds.text_agree_tnp_constent_personal_data_3rd_party_link
                ) + "</font></u>" + " " + "<b>" + "<font color=" + resources.getColor(
                    ColourResources.advance_order_maintainance_error_colour
                ) + ">" + resources.getString(StringResourceIds.text_agree_tnp_mandatory_simbol) + "</font>" + "</b>")
            )
        )
        txtRegisterConstentPersonalData3rdPartyLink.setOnClickListener { view ->
            openThirdPartyDataLink(view)
        }

        this.findViewById<TextView>(ViewIds.register_agree_constent_personal_data_3rd_party_link2)
            .setOnClickListener { view -> openThirdPartyOptionalLink(view) }

        this.findViewById<TextView>(ViewIds.register_agree_constent_personal_data_oversea_link)
            .setOnClickListener { view -> openOverseaDataLink(view) }

        // The minimum-age line uses black body text, and the mandatory-notice line below uses the
        // error colour throughout, each followed by the mandatory symbol.
        this.findViewById<TextView>(ViewIds.register_minage_text).text = Html.fromHtml(
            "<font color=" + resources.getColor(ColourResources.black) + ">" + resources.getString(StringResourceIds.text_min_age) + "</font>" + " " + "<b>" + "<font color=" + resources.getColor(
                ColourResources.advance_order_maintainance_error_colour
            ) + ">" + resources.getString(StringResourceIds.text_agree_tnp_mandatory_simbol) + "</font>" + "</b>"
        )
        this.findViewById<TextView>(ViewIds.register_mandatory_text).text = Html.fromHtml(
            "<b>" + "<font color=" + resources.getColor(ColourResources.advance_order_maintainance_error_colour) + ">" + resources.getString(
                StringResourceIds.text_agree_tnp_mandatory_simbol
            ) + " " + "</font>" + "</b>" + "<font color=" + resources.getColor(
                ColourResources.advance_order_maintainance_error_colour
            ) + ">" + resources.getString(StringResourceIds.text_agree_tnp_mandatory_text) + "</font>"
        )

        // checkboxes
        val mCBAll = findViewById<CheckBox>(ViewIds.register_checkalltnp)
        // The master box is handled by a click listener, not a change listener, so ticking boxes
        // in code never triggers these handlers.
        mCBAll.setOnClickListener { view -> onAllCheckedToggled(view) }

        val mCBConsent = findViewById<CheckBox>(ViewIds.register_agree_constent)
        // The child handlers receive the master box, and where relevant the consent box, so that
        // unticking a child can also untick its parents.
        mCBConsent.setOnClickListener { view -> onConsentCheckToggled(mCBConsent, mCBAll, view) }

        val mCBTnc = findViewById<CheckBox>(ViewIds.register_agree_tnc)
        // Terms, minimum age and promotions sit directly under the master box, so their handlers
        // clear only the master box and allAgreed.
        mCBTnc.setOnClickListener { view -> onTncCheckChanged(mCBTnc, mCBAll, view) }

        val mCBPersonalData = findViewById<CheckBox>(ViewIds.register_agree_constent_personal_data)
        // The six personal-data boxes sit under both the consent box and the master box, so
        // unticking any of them clears both parents and both flags.
        mCBPersonalData.setOnClickListener { view ->
            onPersonalDataChanged(mCBPersonalData, mCBAll, mCBConsent, view)
        }

        val mCBPersonalData2 =
            findViewById<CheckBox>(ViewIds.register_agree_constent_personal_data2)
        mCBPersonalData2.setOnClickListener { view ->
            onPersonalDataOptChanged(mCBPersonalData2, mCBAll, mCBConsent, view)
        }

        val mCBDataHandling =
            findViewById<CheckBox>(ViewIds.register_agree_constent_personal_data_handling)
        mCBDataHandling.setOnClickListener { view ->
            onDataHandlingChanged(mCBDataHandling, mCBAll, mCBConsent, view)
        }

        val mCBThirdParty = findViewById<CheckBox>(ViewIds.register_agree_constent_personal_data_3rd_party)
        mCBThirdParty.setOnClickListener { view ->
            onThirdPartyChanged(mCBThirdParty, mCBAll, mCBConsent, view)
        }

        val mCBThirdParty2 =
            findViewById<CheckBox>(ViewIds.register_agree_constent_personal_data_3rd_party2)
        mCBThirdParty2.setOnClickListener { view ->
            onThirdPartyOptChanged(mCBThirdParty2, mCBAll, mCBConsent, view)
        }

        val mCBOversea = findViewById<CheckBox>(ViewIds.register_agree_constent_personal_data_oversea)
        mCBOversea.setOnClickListener { view -> onOverseaChanged(mCBOversea, mCBAll, mCBConsent, view) }

        val mCBMinAge = findViewById<CheckBox>(ViewIds.register_minage)
        mCBMinAge.setOnClickListener { view -> onMinAgeChanged(mCBMinAge, mCBAll, view) }

        val mCBReceivePromotions = findViewById<CheckBox>(ViewIds.register_receivePromotions)
        mCBReceivePromotions.setOnClickListener { view ->
            onReceivePromotionsChanged(
                mCBReceivePromotions,
                mCBAll,
                view
            )
        }

        // visibility ctrls
        val BtnExpand =
            this.findViewById<ImageButton>(ViewIds.reusable_korea_constent_imagebutton_expand)
        val BtnCollapse =
            this.findViewById<ImageButton>(ViewIds.reusable_korea_constent_imagebutton_collapse)
        // Expand and collapse swap which button is visible, so only one of the two is shown at a
        // time.
        BtnExpand.setOnClickListener { view ->
            expandConsentDetails(
                BtnExpand, BtnCollapse, view
            )
        }
        BtnCollapse.setOnClickListener { view ->
            collapseConsentDetails(
                BtnExpand, BtnCollapse, view
            )
        }
    }

    /**
     * Each link opener passes the same audit type, a URL string resource and a header string
     * resource to openConsentPage; the view argument is not used.
     */
    private fun openDataHandlingLink(view: View) {
        openConsentPage(
            "KoreaConsent",
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_handling_link_url),
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_handling_link)
        )
    }

    private fun openPersonalDataOptionalLink(view: View) {
        openConsentPage(
            "KoreaConsent",
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_link_url_optional),
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_link)
        )
    }

    private fun openThirdPartyOptionalLink(view: View) {
        openConsentPage(
            "KoreaConsent",
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_3rd_party_link_url_optional),
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_3rd_party_link)
        )
    }

    private fun openThirdPartyDataLink(view: View) {
        openConsentPage(
            "KoreaConsent",
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_3rd_party_link_url),
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_3rd_party_link)
        )
    }

    private fun openOverseaDataLink(view: View) {
        openConsentPage(
            "KoreaConsent",
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_oversea_link_url),
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_oversea_link)
        )
    }

    /**
     * The new state comes from flipping allAgreed, not from reading the tapped box. consentAgreed
     * is forced to match, so a later tap on the consent box starts from the same value.
     */
    private fun onAllCheckedToggled(view: View) {
        if (allAgreed) {
            allAgreed = false
            consentAgreed = false
        } else {
            allAgreed = true
            consentAgreed = true
        }

        // Writes the value to all 11 boxes in the Korea group, the master box included.
        setAllCheckboxes(allAgreed)
    }

    /**
     * As with the master box, the state comes from flipping consentAgreed, and
     * setConsentCheckboxes then writes it to the consent box and its six children.
     */
    private fun onConsentCheckToggled(mCBConsent: CheckBox, mCBAll: CheckBox, view: View) { // toggle
        consentAgreed = !consentAgreed

        // if all are checked, and user untick any one checkbox, untick check all
        if (!mCBConsent.isChecked) {
            // A tick here never re-ticks the master box; the master box only turns on through its
            // own tap or through populateProfileFields.
            mCBAll.isChecked = false
            allAgreed = false
        }
        setConsentCheckboxes(consentAgreed)
    }

    /**
     * Only unticking matters here; ticking terms leaves the parent boxes as they are.
     */
    private fun onTncCheckChanged(mCBTnc: CheckBox, mCBAll: CheckBox, view: View) {
        // if all are checked, and user untick any one checkbox, untick check all
        if (!mCBTnc.isChecked) {
            mCBAll.isChecked = false
            allAgreed = false
        }
    }

    /**
     * Example: with everything ticked, unticking personal data leaves the master and consent boxes
     * unticked and both flags false. Ticking it again restores neither.
     */
    private fun onPersonalDataChanged(
        mCBPersonalData: CheckBox, mCBAll: CheckBox, mCBConsent: CheckBox, view: View
    ) {
        if (!mCBPersonalData.isChecked) { // if all are checked, and user untick any one checkbox, untick check all
            mCBAll.isChecked = false
            mCBConsent.isChecked = false
            allAgreed = false
            consentAgreed = false
        }
    }

    private fun onPersonalDataOptChanged(
        mCBPersonalData2: CheckBox, mCBAll: CheckBox, mCBConsent: CheckBox, view: View
    ) {
        if (!mCBPersonalData2.isChecked) { // if all are checked, and user untick any one checkbox, untick check all
            mCBAll.isChecked = false
            mCBConsent.isChecked = false
            allAgreed = false
            consentAgreed = false
        }
    }

    private fun onDataHandlingChanged(
        mCBDataHandling: CheckBox, mCBAll: CheckBox, mCBConsent: CheckBox, view: View
    ) {
        if (!mCBDataHandling.isChecked) { // if all are checked, and user untick any one checkbox, untick check all
            mCBAll.isChecked = false
            mCBConsent.isChecked = false
            allAgreed = false
            consentAgreed = false
        }
    }

    private fun onThirdPartyChanged(
        mCBThirdParty: CheckBox, mCBAll: CheckBox, mCBConsent: CheckBox, view: View
    ) {
        if (!mCBThirdParty.isChecked) { // if all are checked, and user untick any one checkbox, untick check all
            mCBAll.isChecked = false
            mCBConsent.isChecked = false
            allAgreed = false
            consentAgreed = false
        }
    }

    private fun onThirdPartyOptChanged(
        mCBThirdParty2: CheckBox, mCBAll: CheckBox, mCBConsent: CheckBox, view: View
    ) {
        if (!mCBThirdParty2.isChecked) { // if all are checked, and user untick any one checkbox, untick check all
            mCBAll.isChecked = false
            mCBConsent.isChecked = false
            allAgreed = false
            consentAgreed = false
        }
    }

    private fun onOverseaChanged(mCBOversea: CheckBox, mCBAll: CheckBox, mCBConsent: CheckBox, view: View) {
        if (!mCBOversea.isChecked) { // if all are checked, and user untick any one checkbox, untick check all
            mCBAll.isChecked = false
            mCBConsent.isChecked = false
            allAgreed = false
            consentAgreed = false
        }
    }

    /**
     * The refresh flag is set before the edit screen starts so that, when this activity resumes,
     * refreshOnResume reloads the customer info.
     */
    private fun onUpdateProfileClicked(view: View) {
        shouldRefresh = true;
        openEditProfile()
    }

    /**
     * Hides both the PDPA container and its consent area; populateProfileFields calls this after
     * binding the PDPA fragment.
     */
    private fun hidePdpaSection() {
        val llPdpa = findViewById<LinearLayout>(ViewIds.my_profile_pdpa)
        val llPdpaConsent = findViewById<LinearLayout>(ViewIds.my_profile_pdpa_consent)

        llPdpa.visibility = View.GONE
        llPdpaConsent.visibility = View.GONE

    }

    /**
     * Same rule as the terms box: unticking clears only the master box and allAgreed.
     */
    private fun onMinAgeChanged(mCBMinAge: CheckBox, mCBAll: CheckBox, view: View) {
        if (!mCBMinAge.isChecked) { // if all are checked, and user untick any one checkbox, untick check all
            mCBAll.isChecked = false
            allAgreed = false
        }
    }

    private fun onReceivePromotionsChanged(mCBReceivePromotions: CheckBox, mCBAll: CheckBox, view: View) {
        if (!mCBReceivePromotions.isChecked) { // if all are checked, and user untick any one checkbox, untick check all
            mCBAll.isChecked = false
            allAgreed = false
        }
    }

    /**
     * Shows the consent details container and leaves only the collapse button visible.
     */
    private fun expandConsentDetails(BtnExpand: ImageButton, BtnCollapse: ImageButton, view: View) {
        this.findViewById<LinearLayout>(ViewIds.hideorshowconstentdetails).visibility = View.VISIBLE
        BtnExpand.visibility = View.GONE
        BtnCollapse.visibility = View.VISIBLE
    }

    /**
     * Hides the consent details container and leaves only the expand button visible.
     */
    private fun collapseConsentDetails(BtnExpand: ImageButton, BtnCollapse: ImageButton, view: View) {
        this.findViewById<LinearLayout>(ViewIds.hideorshowconstentdetails).visibility = View.GONE
        BtnExpand.visibility = View.VISIBLE
        BtnCollapse.visibility = View.GONE
    }

    /**
     * Opens the terms page through the same consent page screen as the personal-data links.
     */
    private fun openTncLink(view: View) {
        openConsentPage(
            "KoreaConsent",
            resources.getString(StringResourceIds.text_agree_tnp_tnc_link_url),
            resources.getString(StringResourceIds.text_agree_tnp_tnc_link)
        )
    }

    private fun openPersonalDataLink(view: View) {
        openConsentPage(
            "KoreaConsent",
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_link_url),
            resources.getString(StringResourceIds.text_agree_tnp_constent_personal_data_link)
        )
    }

    /**
     * Starts the SSO edit screen as a normal activity on top of this one, so this screen resumes
     * when the user comes back.
     */
    private fun openEditProfile() {
        val intent = Intent(
                this,
                ProfileEditSSOActivity::class.java
        )

        startActivity(intent)

    }

    /**
     * The observer is bound to this activity's lifecycle, so results are delivered only while the
     * activity is at least started.
     */
    private fun observeProfileState(){
        viewModel.customerInfoResult.observe(this) { result: Resource<CustomerInfo> ->
            handleProfileState(
                result
            )
        }

    }

    /**
     * Handles one Resource in three independent checks: not done shows the dialog, an error hides
     * it and is reported, and a non-null value hides it and repopulates. A result that carries
     * both an error and a value goes through both branches.
     */
    private fun handleProfileState(result: Resource<CustomerInfo>) {
        // loading case
        if (!result.isDone) {
            // The dialog is not shown while the activity is finishing, which avoids showing a
            // dialog on a window that is going away.
            if (!isFinishing) progressDialog.show()
        }

        // error case
        val e = result.error
        if (e != null) {
            hideProgressDialog(progressDialog)

            // Errors that are not ApiException only dismiss the dialog; the user sees no message
            // for them.
            if (e is ApiException) { // redirect if "user auth failed"

                // On an auth failure the token and the session are both cleared before navigating,
                // so the next screen starts signed out.
                if (e.getCode() == ResultCode.ERROR_USER_AUTH_FAILED.getCode()) {
                    PrefsHelper.saveEncryptedPref(SettingKey.authToken, "") // clear token
                    CustomerFacade.getInstance().clearSession() // clear user session

                    val intent = Intent(
                            this,
                            MoreMenuActivity::class.java
                    )
                    // CLEAR_TOP together with NEW_TASK lets MoreMenuActivity replace the screens
                    // above it; finish and return stop this handler from toasting or populating
                    // afterwards.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                    return
                }
                // Any other ApiException is shown as a long toast, with the text produced by
                // StringUtils.getErrorMessage.
                Toast.makeText(baseContext, StringUtils.getErrorMessage(e), Toast.LENGTH_LONG).show()
            }
        }

        // success case
        val info = result.value as CustomerInfo?
        if (info != null) {

            hideProgressDialog(progressDialog)

            // The fields are filled from CustomerSession, not from result.value; the value here
            // only signals that loading succeeded.
            populateProfileFields()
        }

    }

    /**
     * Rebuilds every profile view from the session's customer and the current consent flags. Both
     * observers call it, so it runs again whenever either result arrives, and each step sets state
     * explicitly instead of relying on earlier calls. Market checks compare the configured market
     * id with DialingCode values.
     */
    private fun populateProfileFields() {

        // populate fields
        val customerInfo = CustomerSession.getInstance().getCustomerInfo()
        (findViewById<View>(ViewIds.my_profile_edit_firstName_editField) as EditTextCustomFont).setText(customerInfo.getFirstName())
        (findViewById<View>(ViewIds.my_profile_edit_LastName_editField) as EditTextCustomFont).setText(customerInfo.getLastName())

        // Prefers the m4d length setting and falls back to the general one. One of the two must be
        // present, because both uses below apply !! to the result.
        var getMaxLength = AppConfig.getIntegerSetting(ConfigKey.phoneNo_length_max_m4d)
                ?: AppConfig.getIntegerSetting(ConfigKey.phoneNo_length_max)

        //add phone number prefix 00357 for Cyprus only
        val marketId = AppConfig.getIntegerSetting(ConfigKey.market_id)
        // Example: with a maximum of 13, the Cyprus field accepts 8 characters, since the
        // five-character 00357 prefix is shown separately through setPrefix. Other markets get the
        // full 13.
        if (DialingCode.CYPRUS.code == (marketId)) {

            // show a stored number starting with 00357 without its prefix
            val defaultPhoneNumber = customerInfo.defaultPhoneNumber
            // For Cyprus, the text is set only when the stored number begins with 00357. Otherwise
            // the field keeps its previous text, and with a null stored number it is left
            // untouched.
            if (defaultPhoneNumber != null && defaultPhoneNumber.startsWith("00357")) {
                (findViewById<View>(ViewIds.my_profile_edit_contactNumber_editField) as EditTextCustomFont).setText(customerInfo.getDefaultPhoneNumber().substring(5))
            }
            (findViewById<View>(ViewIds.my_profile_edit_contactNumber_editField) as EditTextCustomFont).setFilters(
                    arrayOf<InputFilter>(
                            InputFilter.LengthFilter(getMaxLength!! - 5)
                    )
            )

            //add 00357 prefix to existing pn
            (findViewById<View>(ViewIds.my_profile_edit_contactNumber_editField) as EditTextCustomFont).setPrefix("00357")
            (findViewById<View>(ViewIds.my_profile_edit_contactNumber_editField) as EditTextCustomFont).setPrefixVisible(true)
        } else { // other markets
            (findViewById<View>(ViewIds.my_profile_edit_contactNumber_editField) as EditTextCustomFont).setText(customerInfo.getDefaultPhoneNumber())
            (findViewById<View>(ViewIds.my_profile_edit_contactNumber_editField) as EditTextCustomFont).setFilters(
                    arrayOf<InputFilter>(
                            InputFilter.LengthFilter(getMaxLength!!)
                    )
            )
        }
        // The original number is the raw stored value. The current number is rebuilt from the
        // field, so for Cyprus "00357" followed by the local digits ends up in the same format as
        // the stored number.
        originalPhoneNumber = customerInfo.defaultPhoneNumber

        // for Cyprus the current number includes the 00357 prefix
        currentPhoneNumber = if (DialingCode.CYPRUS.code == (marketId)) {
            ("00357" + (findViewById<View>(ViewIds.my_profile_edit_contactNumber_editField) as EditTextCustomFont).getText())
        } else {
            (findViewById<View>(ViewIds.my_profile_edit_contactNumber_editField) as EditTextCustomFont).getText()
                    .toString()
        }


        (findViewById<View>(ViewIds.my_profile_edit_email_editField) as EditTextCustomFont).setText(customerInfo.getEmailAddress())
        customerInfo.getEmailAddress()

        // Rewires the disclaimer link on every populate; the listener searches static pages at
        // click time, not now.
        setupDisclaimerClick()

        // Both boxes first take the customer's receive-promotions value. The SSO branch below then
        // only hides them, while the non-SSO branch resets them to unticked before the consent
        // flags are applied.
        findViewById<CheckBoxCustomFont>(ViewIds.receivePromotions_email_checkbox).isChecked = customerInfo.getReceivePromotions()
        findViewById<CheckBoxCustomFont>(ViewIds.receivePromotions_sms_checkbox).isChecked = customerInfo.getReceivePromotions()

        LogUtils.logInfo(ProfileSSOActivity::class.java, "mEmailConsent = " + emailConsent)
        LogUtils.logInfo(ProfileSSOActivity::class.java, "mSMSConsent = " + smsConsent)

        ( findViewById<View>(ViewIds.receivePromotions_email_checkbox) as CheckBoxCustomFont).visibility = View.GONE
        (findViewById<View>(ViewIds.receivePromotions_sms_checkbox) as CheckBoxCustomFont).visibility = View.GONE

        // The minimum-age text is hidden for every market. For RIYADH and MALAYSIA the hidden
        // checkbox is also ticked, while other markets, and a missing market id, leave its state
        // unchanged.
        val market_id = AppConfig.getIntegerSetting(ConfigKey.market_id)
        if (market_id == null || (DialingCode.RIYADH.code != market_id)) {
            if (market_id == null || (DialingCode.MALAYSIA.code != market_id)) {
                (findViewById<View>(ViewIds.agree_text_min_age_checkbox) as CheckBoxCustomFont).visibility = View.GONE
                (findViewById<View>(ViewIds.profile_min_age_text) as TextViewCustomFont).visibility = View.GONE
            } else {
                (findViewById<View>(ViewIds.agree_text_min_age_checkbox) as CheckBoxCustomFont).visibility = View.GONE
                (findViewById<View>(ViewIds.agree_text_min_age_checkbox) as CheckBoxCustomFont).isChecked = true
                (findViewById<View>(ViewIds.profile_min_age_text) as TextViewCustomFont).visibility = View.GONE
            }
        } else {
            (findViewById<View>(ViewIds.agree_text_min_age_checkbox) as CheckBoxCustomFont).visibility = View.GONE
            (findViewById<View>(ViewIds.agree_text_min_age_checkbox) as CheckBoxCustomFont).isChecked = true
            (findViewById<View>(ViewIds.profile_min_age_text) as TextViewCustomFont).visibility = View.GONE
        }

        // With mobile SSO on, the email and SMS boxes stay hidden. Otherwise they are shown
        // unticked, so that only emailConsent and smsConsent decide their ticks below.
        if (mobileSsoEnabled == true) {
            (findViewById<View>(ViewIds.receivePromotions_email_checkbox) as CheckBoxCustomFont).visibility = View.GONE
            (findViewById<View>(ViewIds.receivePromotions_sms_checkbox) as CheckBoxCustomFont).visibility = View.GONE

            (findViewById<View>(ViewIds.receivePromotions_email_checkbox) as CheckBoxCustomFont).visibility = View.GONE
            (findViewById<View>(ViewIds.receivePromotions_sms_checkbox) as CheckBoxCustomFont).visibility = View.GONE
        } else {
            (findViewById<View>(ViewIds.receivePromotions_email_checkbox) as CheckBoxCustomFont).isChecked = false
            (findViewById<View>(ViewIds.receivePromotions_email_checkbox) as CheckBoxCustomFont).visibility = View.VISIBLE

            (findViewById<View>(ViewIds.receivePromotions_sms_checkbox) as CheckBoxCustomFont).isChecked = false
            (findViewById<View>(ViewIds.receivePromotions_sms_checkbox) as CheckBoxCustomFont).visibility = View.VISIBLE
        }

        // The consent flags come from the most recent consent result. Before that result arrives
        // they are false and add no ticks.
        if (emailConsent == true) {
            (findViewById<View>(ViewIds.receivePromotions_email_checkbox) as CheckBoxCustomFont).isChecked = true
        }

        if (smsConsent == true) {
            (findViewById<View>(ViewIds.receivePromotions_sms_checkbox) as CheckBoxCustomFont).isChecked = true
        }

        // Looks up the market enum from the configured id; the Cyprus, Korea, Malaysia and Japan
        // blocks below each compare against it by identity.
        val currentMarket = MarketUtils.findByCode(DialingCode::class.java, AppConfig.getIntegerSetting(ConfigKey.market_id))
        if (currentMarket === DialingCode.CYPRUS) {
            bindGdprOptins(customerInfo)
        }

        // For Korea, the email and SMS boxes are replaced by the Korea consent block, which is
        // rebuilt with its listeners on every populate before the stored consents are ticked.
        if (currentMarket === DialingCode.KOREA) {
            (findViewById<View>(ViewIds.receivePromotions_email_checkbox) as CheckBoxCustomFont).visibility = View.GONE
            (findViewById<View>(ViewIds.receivePromotions_sms_checkbox) as CheckBoxCustomFont).visibility = View.GONE

            // init views
            setupKoreaConsentViews()

            // check those already consented
            if (customerInfo.getContentRevisions() != null) {
                // countConsent counts the six personal-data consent types; counttotal counts every
                // recognised type, which is those six plus terms, minimum age and receive offers,
                // nine in all.
                var countConsent = 0
                var counttotal = 0
                // Each revision's audit type is compared with ConsentType names via toString.
                // Boxes are only ticked here, never unticked, so a box ticked by an earlier
                // populate stays ticked.
                for (revision in customerInfo.getContentRevisions()) {
                    val auditType = revision.getAuditType()

                    if (auditType == ConsentType.TERMS_AND_CONDITIONS.toString()) { // TNC
                        (findViewById<View>(ViewIds.register_agree_tnc) as CheckBox).isChecked = true
                    } else if (auditType == ConsentType.PERSONAL_DATA_USE.toString()) { // CONSENSUS
                        (findViewById<View>(ViewIds.register_agree_constent_personal_data) as CheckBox).isChecked = true
                        countConsent++
                    } else if (auditType == ConsentType.PERSONAL_DATA_USE_OPT.toString()) { // CONSENSUS
                        (findViewById<View>(ViewIds.register_agree_constent_personal_data2) as CheckBox).isChecked = true
                        countConsent++
                    } else if (auditType == ConsentType.PERSONAL_DATA_OUTSOURCING.toString()) { // CONSENSUS
                        (findViewById<View>(ViewIds.register_agree_constent_personal_data_handling) as CheckBox).isChecked = true
                        countConsent++
                    } else if (auditType == ConsentType.PERSONAL_DATA_THIRD_PARTY.toString()) { // CONSENSUS
                        (findViewById<View>(ViewIds.register_agree_constent_personal_data_3rd_party) as CheckBox).isChecked = true
                        countConsent++
                    } else if (auditType == ConsentType.PERSONAL_DATA_THIRD_PARTY_OPT.toString()) { // CONSENSUS
                        (findViewById<View>(ViewIds.register_agree_constent_personal_data_3rd_party2) as CheckBox).isChecked = true
                        countConsent++
                    } else if (auditType == ConsentType.PERSONAL_DATA_OVERSEAS_OPT.toString()) { // CONSENSUS
                        (findViewById<View>(ViewIds.register_agree_constent_personal_data_oversea) as CheckBox).isChecked = true
                        countConsent++
                    } else if (auditType == ConsentType.AGE_FOURTEEN_ABOVE.toString()) { // PROMOTION
                        (findViewById<View>(ViewIds.register_minage) as CheckBox).isChecked = true
                    } else if (auditType == ConsentType.RECEIVE_OFFERS.toString()) { // PROMOTION
                        (findViewById<View>(ViewIds.register_receivePromotions) as CheckBox).isChecked = true
                    } else {
                        // unknown audit types are not counted
                        continue
                    }

                    // totalChecked
                    counttotal++
                }

                // The group boxes are ticked only when the counts reach exactly 6 and 9. Repeated
                // revisions of one type are counted each time, so the totals reflect revision
                // entries, not distinct boxes.
                if (countConsent == 6) {
                    (findViewById<View>(ViewIds.register_agree_constent) as CheckBox).isChecked = true
                }

                // Example: revisions for terms, minimum age and receive offers plus all six
                // personal-data types give counttotal 9 and countConsent 6, which ticks both the
                // master and consent boxes.
                if (counttotal == 9) {
                    (findViewById<View>(ViewIds.register_checkalltnp) as CheckBox).isChecked = true
                }

                LogUtils.logDebug(ProfileSSOActivity::class.java, "counttotal cb = " + counttotal)
                LogUtils.logDebug(ProfileSSOActivity::class.java, "counttotal cbconstent = " + countConsent)
            }
        } else if (currentMarket === DialingCode.MALAYSIA) {
            (findViewById<View>(ViewIds.receivePromotions_sms_checkbox) as CheckBoxCustomFont).isChecked = false
            (findViewById<View>(ViewIds.receivePromotions_sms_checkbox) as CheckBoxCustomFont).visibility = View.GONE
        }

        // binding pdpa details
        if (this.pdpaEnabled) {
            // The PDPA fragment must be declared in this layout; the !! below throws if it is
            // missing.
            val fragmentManager = supportFragmentManager
            val pdpaConsentFragment = fragmentManager
                .findFragmentById(ViewIds.my_profile_pdpa_fragment) as PdpaConsentFragment?

            if ("" == currentPhoneNumber) {
                currentPhoneNumber = originalPhoneNumber
            }
            // When the field is empty, the fragment gets the stored number instead of an empty
            // string.
            pdpaConsentFragment!!.setPhoneNumber(currentPhoneNumber)

            // setup checkbox values
            val profilePdpaInfo = customerInfo.getPrivacyInfo()

            // The master, voice-call and SMS permissions are set only when privacy info exists.
            // Otherwise the fragment keeps its current state.
            if (profilePdpaInfo != null) { // general pdpa
                val pdpaGeneral = profilePdpaInfo.isPdpaAuthorization()
                pdpaConsentFragment.setMasterChecked(pdpaGeneral)

                // call
                val pdpaCall = profilePdpaInfo.isPdpaVoice()
                pdpaConsentFragment.setCallAllowed(pdpaCall)

                // sms
                val pdpaSms = profilePdpaInfo.isPdpaSMS()
                pdpaConsentFragment.setSmsAllowed(pdpaSms)
            }

            // The text watcher keeps the fragment's phone number in step with later edits to the
            // contact field.
            LogUtils.logDebug(
                ProfileSSOActivity::class.java,
                "[DEBUG] mEnablePdpa mCurrentPhoneNumber= $currentPhoneNumber"
            )

            // watch phone number changes
            (this.findViewById<View>(ViewIds.my_profile_edit_contactNumber_editField) as EditTextCustomFont).addTextChangedListener(
                PhoneNumberWatcher(pdpaConsentFragment)
            )

            if (profilePdpaInfo != null) {
                val pdpaGeneral: Boolean = profilePdpaInfo.isPdpaAuthorization()
                val pdpaCall: Boolean = profilePdpaInfo.isPdpaVoice()
                val pdpaSms: Boolean = profilePdpaInfo.isPdpaSMS()

                profilePdpaInfo.getPdpaAuthLastModified()
                profilePdpaInfo.getPdpaVoiceLastModified()
                profilePdpaInfo.getPdpaSMSLastModified()
            }

            // hide entire pdpa placeholder
            hidePdpaSection()
        }
        // For Japan, the first-name field gets a top margin of 5 (setMargins takes pixels) and
        // start-aligned text.
        if (currentMarket === DialingCode.JAPAN) {
            val params = (findViewById<View>(ViewIds.my_profile_edit_firstName_editField) as EditTextCustomFont).layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 5, 0, 0)
            (findViewById<View>(ViewIds.my_profile_edit_firstName_editField) as EditTextCustomFont).layoutParams = params

            (findViewById<View>(ViewIds.my_profile_edit_firstName_editField) as EditTextCustomFont).gravity = Gravity.START

            (findViewById<View>(ViewIds.my_profile_edit_firstName_editField) as EditTextCustomFont).textAlignment = (View.TEXT_ALIGNMENT_VIEW_START)
        }
    }

    /**
     * Opens the static consent page screen, passing the audit type, the page URL and the header
     * text under the extra keys "AuditType", "Url" and "AuditHeader".
     */
    private fun openConsentPage(auditType: String, url: String, auditHeader: String) {
        // Show Screen
        val intent = Intent(applicationContext, ViewStaticPdpaPageActivity::class.java)
        intent.putExtra("AuditType", auditType)
        intent.putExtra("Url", url)
        intent.putExtra("AuditHeader", auditHeader)
        startActivity(intent)
    }

    /**
     * Like the profile observer, this is lifecycle-bound; each delivered result is handled by
     * handleConsentState.
     */
    private fun observeConsentState() {
        consentViewModel.consentResult.observe(
                this
        ) { result: Resource<ConsentResultResponse> ->
            handleConsentState(
                result
            )
        }
    }

    /**
     * Only results with a value have any effect. Loading and error results are ignored here, so
     * the previous consent flags stay as they were.
     */
    private fun handleConsentState(result: Resource<ConsentResultResponse>) {
        val data = result.value as ConsentResultResponse?

        if (data != null) {
            data.consentInfo.email_consent
            data.consentInfo.sms_consent
            // The flags are stored before populateProfileFields runs, because that method reads
            // them to tick the email and SMS boxes.
            emailConsent = data.consentInfo.email_consent
            smsConsent = data.consentInfo.sms_consent

            populateProfileFields()
        }

    }

    /**
     * Order matters: the layout must be set before any findViewById, and the view models and
     * progress dialog must exist before the observers can deliver results. Data is requested
     * later, in refreshOnResume.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        // Show view
        setContentView(LayoutIds.activity_profile_sso)

        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        consentViewModel = ViewModelProvider(this).get(ConsentViewModel::class.java)

        progressDialog = DialogUtils.getInstance().createDefaultProgressDialog(this)

        // Register
        observeProfileState()
        observeConsentState()

        // Setting

        globalAlignmentEnabled = AppConfig.isSettingTrue(ConfigKey.global_alignment_enabled)
        // pdpaEnabled must be read here, before refreshOnResume triggers the first populate that
        // consults it.
        pdpaEnabled = AppConfig.isSettingTrue(ConfigKey.pdpa_enabled)

        // Analytics
        if ((AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) && !Analytics.getInstance().isEnabled) {
            // The Tag Manager event is pushed only when Tag Manager is enabled and Analytics is
            // not; refreshOnResume covers the case where both are enabled.
            val dataLayer = TagManager.getInstance(this).dataLayer
            dataLayer.pushEvent(
                    "openScreen",
                    DataLayer.mapOf(
                            "customerType", CustomerFacade.getInstance().getCustomerType(),
                            "loginStatus", CustomerFacade.getInstance().getLoginStatus(),
                            "screenName", "ProfileSSOScreen"
                    )
            )
        }

        // display the back button
        val actionBar = actionBar
        // The activity must have an action bar; the !! throws otherwise.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        // Custom font title
        val profileTitle = getString(StringResourceIds.title_activity_profile)
        actionBar.setTitle(StringUtils.formatTitle(profileTitle))

        // hide the home icon
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME)

        val txtUpdateProfile = findViewById<TextViewCustomFont>(ViewIds.update_profile_link_text)

        actionBar.setTitle(StringUtils.formatTitle(profileTitle))

        // hide the home icon
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME)

        // Update Profile
        findViewById<TextViewCustomFont>(ViewIds.update_profile_link_text).setOnClickListener { view ->
            onUpdateProfileClicked(
                view
            )
        }

        // SSO Timing
        val marketId = AppConfig.getIntegerSetting(ConfigKey.market_id)
        // For SOUTH_AFRICA the hours text is filled from configuration. A missing, blank, or
        // literal "null" value shows the one-hour string; a value such as "3" is formatted into
        // the hours string.
        val timing = AppConfig.getSetting(ConfigKey.sso_profile_change_time)
        if (DialingCode.SOUTH_AFRICA.code == marketId) {
            if (timing == "null" || timing == null || timing.isBlank() || timing.isEmpty()) {
                findViewById<TextViewCustomFont>(ViewIds.txt_hours).text = getString(StringResourceIds.str_profile_one_hour_za)
            } else {
                findViewById<TextViewCustomFont>(ViewIds.txt_hours).text = getString(StringResourceIds.str_profile_hours_za, timing)
            }
        }
    }

    /**
     * Consent data is requested on every resume, while customer info is requested only when
     * shouldRefresh is true. The first resume and a return from the edit screen therefore reload
     * both.
     */
    override fun refreshOnResume() {
        consentViewModel.getConsentApi()

        // only reload the customer info when a refresh was requested
        if (shouldRefresh == true) {
            viewModel.getCustomerInfo()
        }

        // Cleared after each resume, so later resumes fetch consent data only, until
        // onUpdateProfileClicked sets the flag again.
        shouldRefresh = false // reset

        // Screen tracking goes through Analytics only when both Tag Manager and Analytics are
        // enabled, the complement of the Tag Manager event in initContent.
        if ((AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled)) && Analytics.getInstance().isEnabled) {
            Analytics.getInstance().trackScreen("My Profile")
        }
    }

    /**
     * Does nothing when the activity is finishing or the dialog is null.
     */
    fun hideProgressDialog(progressDialog: ProgressDialog?) {
        if (!isFinishing && progressDialog != null) {
            DialogUtils.getInstance().dismissProgressDialog(progressDialog)
        }
    }

    /**
     * With global alignment on, a customer whose email or phone number is empty is sent to the
     * profile screen, and anyone else goes home with a back stack; without it, the activity simply
     * finishes.
     */
    override fun onBackPressed() {
        if (globalAlignmentEnabled) {
            val customerInfo = CustomerSession.getInstance().getCustomerInfo()

            if (StringUtils.isNullOrEmpty(customerInfo.getEmailAddress())) {
                NavigationHelper.openProfile(this)
            } else if (StringUtils.isNullOrEmpty(customerInfo.getDefaultPhoneNumber())) {
                NavigationHelper.openProfile(this)
            } else {
                NavigationHelper.openHomeWithBackStack(this)
            }
        } else {
            finish()
        }
    }

    /**
     * Up uses the same routing as onBackPressed; other menu items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            if (globalAlignmentEnabled) {
                val customerInfo = CustomerSession.getInstance().getCustomerInfo()

                if (StringUtils.isNullOrEmpty(customerInfo.getEmailAddress())) {
                    NavigationHelper.openProfile(this)
                } else if (StringUtils.isNullOrEmpty(customerInfo.getDefaultPhoneNumber())) {
                    NavigationHelper.openProfile(this)
                } else {
                    NavigationHelper.openHomeWithBackStack(this)
                }
            } else {
                finish()
            }

            // Returning true marks the Up event as handled, even when the routing only started
            // another screen.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Writes one value to the master box and all ten boxes below it; onAllCheckedToggled calls it
     * after flipping allAgreed.
     */
    fun setAllCheckboxes(value: Boolean) {
        (findViewById<View>(ViewIds.register_checkalltnp) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_tnc) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data2) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data_handling) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data_3rd_party) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data_3rd_party2) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data_oversea) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_minage) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_receivePromotions) as CheckBox).isChecked = value
    }

    /**
     * Writes one value to the consent box and its six personal-data boxes, leaving terms, minimum
     * age, promotions and the master box unchanged.
     */
    fun setConsentCheckboxes(value: Boolean) {
        (findViewById<View>(ViewIds.register_agree_constent) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data2) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data_handling) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data_3rd_party) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data_3rd_party2) as CheckBox).isChecked = value
        (findViewById<View>(ViewIds.register_agree_constent_personal_data_oversea) as CheckBox).isChecked = value
    }
}
