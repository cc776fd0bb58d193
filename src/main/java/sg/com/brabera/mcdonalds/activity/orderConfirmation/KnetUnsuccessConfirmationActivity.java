/*
 * Shows the result screen for a KNET payment that did not succeed, filling a details panel from
 * optional string extras of the starting intent and recording a screen view. initContent sets the
 * layout, pushes a Tag Manager openScreen event when the Analytics tracker is off, and copies
 * date, amount and reference, payment and track IDs into their views. refreshOnResume records the
 * screen through the tracker when it is on. The user leaves either through chooseOtherPayment,
 * which opens payment verification, or through the home action, which calls newOrder.
 */
package sg.com.brabera.mcdonalds.activity.orderConfirmation;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;

public class KnetUnsuccessConfirmationActivity extends OrderConfirmationActivity {
	
	// -----------------------------------------------------
	//
	// GUI Building + Messaging
	//
	// -----------------------------------------------------
	@Override
	protected void initContent(Bundle savedInstanceState) {
		
		setContentView(LayoutIds.activity_knet_unsuccess_confirmation);
		// Register Screen
		if ( AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled) && !Analytics.getInstance().isTrackerEnabled()) {

        	// Runs only when Tag Manager is enabled and the tracker is disabled; refreshOnResume
        	// requires the tracker enabled, so for a given configuration only one of the two paths
        	// reports the screen.
        	TagManager tagManager = TagManager.getInstance( this );
        	DataLayer dataLayer   = tagManager.getDataLayer();   	
        	
        	dataLayer.pushEvent("openScreen", DataLayer.mapOf(          
        							"customerType", CustomerFacade.getInstance().getCustomerType(),
        							"loginStatus", CustomerFacade.getInstance().getLoginStatus(),
        							"screenName", "KnetUnsuccessConfirmationScreen"));	
        }
        
		
		LinearLayout ll = (LinearLayout) findViewById(ViewIds.knet_confirmation_view);
		// If the layout has no details panel, none of the extras are shown.
		if (ll != null) {
			ll.setVisibility(View.VISIBLE);
			
			TextView tipsTV = (TextView) ll.findViewById(ViewIds.knet_tip);
			tipsTV.setText(getResources().getText(StringResourceIds.text_knet_please_check_detail));

			// Each extra is optional, and a missing one leaves its view with whatever text the
			// layout gives it.
			if (getIntent().getStringExtra("DateAndTime") != null) {
				
				TextView date_and_time = (TextView) ll.findViewById(ViewIds.knet_date_and_time);
				
				String dateAndTime = getIntent().getStringExtra("DateAndTime");
				// The extra is parsed as year-month-day with 24-hour time, then reformatted as
				// day-month-year with the hour and an AM/PM marker, uppercased; any parse failure
				// is swallowed and the view is left unchanged.
				DateFormat television = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = television.parse(dateAndTime);
					television = new SimpleDateFormat("dd-MM-yyyy, HH:mma");
					dateAndTime = television.format(date).toUpperCase();
					date_and_time.setText(dateAndTime);
				} catch (Exception e) {}
			}
			
			if (getIntent().getStringExtra("Amount") != null) {
				TextView amount = (TextView) ll.findViewById(ViewIds.knet_amount);
				// The Amount extra is turned into a number with Double.parseDouble before
				// DateTimeUtils.formatPrice renders it as a price.
				amount.setText(DateTimeUtils.formatPrice(Double.parseDouble(getIntent().getStringExtra("Amount"))));
			}
			
			if (getIntent().getStringExtra("ReferenceID") != null) {
				TextView knet_reference_id = (TextView) ll.findViewById(ViewIds.knet_reference_id);
				knet_reference_id.setText(getIntent().getStringExtra("ReferenceID"));
			}
			
			if (getIntent().getStringExtra("PaymentID") != null) {
				TextView payment_id = (TextView) ll.findViewById(ViewIds.knet_payment_id);
				payment_id.setText(getIntent().getStringExtra("PaymentID"));
			}
			
			if (getIntent().getStringExtra("TrackID") != null) {
				TextView track_id = (TextView) ll.findViewById(ViewIds.knet_track_id);
				track_id.setText(getIntent().getStringExtra("TrackID"));
			}
		}

		// The mask limits the change to DISPLAY_SHOW_HOME, clearing only that option and leaving
		// other action bar display options as they were.
		getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
	}
	
	@Override
	protected void refreshOnResume() {
		
		super.refreshOnResume();
		// Register Screen
		if ( AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled) && Analytics.getInstance().isTrackerEnabled()) {
        
			Analytics.getInstance().trackScreen("KnetUnsuccessConfirmationScreen");
        }
	}

	/**
	 * Opens the payment verification screen so that another payment method
	 * can be chosen.
	 * 
	 * @param theButton
	 *            the clicked view
	 */

	public void chooseOtherPayment(View theButton) {
		
		Intent otherPay = new Intent(this, OrderPaymentVerificationActivity.class);
		otherPay.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(otherPay);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle presses on the action bar items
		if (item.getItemId() == ViewIds.action_home) {
				// The home action starts a new order and returns true so the parent class does not
				// handle the press again.
				newOrder(null);
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This screen shows no menu items.
		return true;
	}
}
