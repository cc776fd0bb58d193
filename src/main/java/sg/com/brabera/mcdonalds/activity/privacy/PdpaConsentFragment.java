/*
 * Shows the PDPA consent checkboxes (a master box plus call and SMS boxes), a coloured link to the
 * marketing material consent page and a phone number line. When the pdpa_enabled setting is not
 * true it shows an invisible empty view instead. The fields hold the wanted values: bindCheckboxes
 * applies them when the view is created, and the setters update both the boxes and the fields. The
 * master box gates the other two. The getters and setters read the live view, so they need the
 * view created with the setting on.
 */
package sg.com.brabera.mcdonalds.activity.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragment;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.MarketUtils;

/**
 * The PDPA consent section of the profile (fragment my_profile_pdpa_fragment of ProfileSSOActivity).
 */
public class PdpaConsentFragment extends BaseFragment implements View.OnClickListener{
    /**
     * These values are applied at view creation and restored by setMasterChecked(true); onClick on
     * the master box does not change them.
     */
    protected boolean masterChecked;
    protected boolean callAllowed;
    protected boolean smsAllowed;
	private void bindCheckboxes(View rootView) {
		CheckBox masterCheckbox = (CheckBox) rootView.findViewById(ViewIds.reusable_pdpa_checkbox_master);
		masterCheckbox.setOnClickListener(this);
        masterCheckbox.setChecked(masterChecked);

		CheckBox callCheckbox = (CheckBox) rootView.findViewById(ViewIds.reusable_pdpa_checkbox_call);
        // Each contact box is clickable only when its own allowed value is true, whatever
        // masterChecked holds.
        callCheckbox.setClickable(callAllowed);
        callCheckbox.setChecked(callAllowed);
		
		CheckBox smsCheckbox = (CheckBox) rootView.findViewById(ViewIds.reusable_pdpa_checkbox_sms);
        smsCheckbox.setClickable(smsAllowed);
        smsCheckbox.setChecked(smsAllowed);
        
		// Link to the marketing material consent page
		TextView tv = (TextView)rootView.findViewById(ViewIds.reusable_pdpa_link);
		String pdpaHtml = getResources().getString(StringResourceIds.text_pdpa_content_link);
		SpannableString ss = new SpannableString(pdpaHtml);
		// Colour and underline the link part of the static text
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(ColourResources.text_link)), 20, 50, 20);
		// Both spans cover characters 20 to 50, so the string resource must be at least 50
		// characters long or setSpan throws.
		ss.setSpan(new UnderlineSpan(), 20, 50, 20);
		tv.setText(ss);
		// Taps on the link reach onClick, which opens the marketing consent page.
		rootView.findViewById(ViewIds.reusable_pdpa_link).setOnClickListener(this);

	}



	/**
	 * Protected so a subclass can supply another layout; bindCheckboxes still expects the same
	 * view ids in it.
	 */
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(LayoutIds.reusable_pdpa_consent, container, false);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Boolean pdpaEnabled = AppConfig.isSettingTrue(MarketUtils.ConfigKey.pdpa_enabled);

		// A null setting counts as disabled.
		if (pdpaEnabled == null || pdpaEnabled.equals(Boolean.FALSE)) {
			// A GONE placeholder keeps the fragment in the layout without showing anything; it
			// contains none of the checkbox ids.
			View emptyView = new View(getActivity());
			emptyView.setVisibility(View.GONE);
			return emptyView;
		}
		else {
			View rootView = createContentView(inflater, container);
	        bindCheckboxes(rootView);

	        return rootView;
		}
	}

	/**
	 * Reads the checkbox itself rather than masterChecked, so it reflects user taps.
	 */
	public boolean isMasterChecked() {
		View rootView = getView();
		return ((CheckBox)rootView.findViewById(ViewIds.reusable_pdpa_checkbox_master)).isChecked();
	}

	public boolean isCallChecked() {
		View rootView = getView();
		return ((CheckBox)rootView.findViewById(ViewIds.reusable_pdpa_checkbox_call)).isChecked();
	}

	public boolean isSmsChecked() {
		View rootView = getView();
		return ((CheckBox)rootView.findViewById(ViewIds.reusable_pdpa_checkbox_sms)).isChecked();
	}

    public void setMasterChecked(boolean masterChecked) {
        View rootView = getView();
        CheckBox masterCheckbox = (CheckBox) rootView.findViewById(ViewIds.reusable_pdpa_checkbox_master);
        masterCheckbox.setChecked(masterChecked);
        this.masterChecked = masterChecked;

        // Ticking restores the stored values: with callAllowed true and smsAllowed false, call
        // becomes checked and SMS stays unchecked. Unticking clears both boxes but keeps the
        // fields, so a later tick brings the values back.
        if (masterChecked) {
            updatePhoneText(this.phoneNumber);
            setCallCheckboxChecked(this.callAllowed);
            setSmsCheckboxChecked(this.smsAllowed);
        } else {
            setCallCheckboxChecked(false);
            setSmsCheckboxChecked(false);
        }

        // Disable checkboxes if master is not checked
        rootView.findViewById(ViewIds.reusable_pdpa_checkbox_call).setClickable(masterChecked);
        rootView.findViewById(ViewIds.reusable_pdpa_checkbox_sms).setClickable(masterChecked);
    }

    public void setCallAllowed(boolean callAllowed) {
        // While the master box is unticked the call box is left alone, but the value is still
        // stored. So setCallAllowed(true) followed by setMasterChecked(true) ends with the call
        // box checked.
        if (isMasterChecked()) {
            setCallCheckboxChecked(callAllowed);
        }
        this.callAllowed = callAllowed;
    }

    protected void setCallCheckboxChecked(boolean checked) {
        View rootView = getView();
        CheckBox callCheckbox = (CheckBox)rootView.findViewById(ViewIds.reusable_pdpa_checkbox_call);
        callCheckbox.setChecked(checked);
    }

    public void setSmsAllowed(boolean smsAllowed) {
        if (isMasterChecked()) {
            setSmsCheckboxChecked(smsAllowed);
        }
        this.smsAllowed = smsAllowed;
    }

    protected void setSmsCheckboxChecked(boolean checked) {
        View rootView = getView();
        CheckBox smsCheckbox = (CheckBox)rootView.findViewById(ViewIds.reusable_pdpa_checkbox_sms);
        smsCheckbox.setChecked(checked);
    }

    public void setTitleVisible(boolean visible) {
		View rootView = getView();
		if(visible){
			((TextView)rootView.findViewById(ViewIds.reusable_pdpa_textview_title)).setVisibility(View.VISIBLE);
		}else {
			((TextView)rootView.findViewById(ViewIds.reusable_pdpa_textview_title)).setVisibility(View.GONE);
		}
	}

    /**
     * Clickable and checked go together here: enabling ticks both contact boxes and disabling
     * unticks them, whatever callAllowed and smsAllowed hold.
     */
    protected void setContactOptionsClickable(View rootView, boolean clickable) {
		rootView.findViewById(ViewIds.reusable_pdpa_checkbox_call).setClickable(clickable);
        rootView.findViewById(ViewIds.reusable_pdpa_checkbox_sms).setClickable(clickable);
        
        setCallCheckboxChecked(clickable);
		setSmsCheckboxChecked(clickable);
	}    
    
    // Shows the Marketing Material Consent page.
    protected void openMarketingConsent() {
		Intent i = new Intent(getActivity(), ViewStaticPdpaPageActivity.class);
		i.putExtra("AuditType", MarketUtils.ConsentType.MARKETING_MATERIAL_CONSENT.toString());
		i.putExtra("Url", "");
		i.putExtra("AuditHeader", "MARKETING MATERIAL CONSENT");

		// Inside a parent fragment the page is started through the parent with request code 2, so
		// the parent gets the result; otherwise the activity simply starts it with no result.
		if(getParentFragment() == null) {
			getActivity().startActivity(i);
		} else {
			getParentFragment().startActivityForResult(i, 2);
		}
	}    

	protected String phoneNumber;
	
	public void setPhoneNumber(String phoneNumber) {
		// The text is updated before the field, so the view shows the new number at once; the
		// field lets setMasterChecked and onClick redraw it later.
		updatePhoneText(phoneNumber);
		this.phoneNumber = phoneNumber;
	}

	protected void updatePhoneText(String phoneNumber) {
		View rootView = getView();

        // Part C
		String part_c_details_4_register = String.format(getActivity().getString(StringResourceIds.text_pdpa_part_c_details_4_register));
		((TextView)rootView.findViewById(ViewIds.reusable_pdpa_textview_part_b_phone)).setText(phoneNumber + " " + part_c_details_4_register);
	}

	@Override
	public void onClick(View view) {
		// Master check
		if (view.getId() == ViewIds.reusable_pdpa_checkbox_master) {
			// Deselect all and disable contact checkboxes if master
			// checkbox is deselected
			CheckBox master = (CheckBox)view;
			View rootView = view.getRootView();
			// Ticking the master box by a tap checks both contact boxes and redraws the phone
			// line. This differs from setMasterChecked(true), which restores the stored values.
			if (master.isChecked()) {
				// Set contact checkboxes to be clickable
				setContactOptionsClickable(rootView, true);
				updatePhoneText(this.phoneNumber);
			} else {
				// Set contact checkboxes to be not clickable
				setContactOptionsClickable(rootView, false);
			}
		}
        // PDPA link
        else if(view.getId() == ViewIds.reusable_pdpa_link){
            openMarketingConsent();
        }
	}
}
