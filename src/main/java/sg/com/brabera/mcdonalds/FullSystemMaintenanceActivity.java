/*
 * Shows the full-system maintenance screen. onCreate applies the preferred locale, starts a
 * 15-second retry countdown unless third-party delivery is enabled, and then calls updateViews.
 * updateViews fills the texts either from the first entry of the static
 * ContentService.maintenanceInfos list or from string resources with the hotline number. With
 * delivery enabled, the retry controls are hidden and a link opens the partner's app, web page or
 * store page. The countdown task writes to the view fields, so they must be set before it runs.
 */
package sg.com.brabera.mcdonalds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import sg.com.brabera.mcdonalds.api.ContentService;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.AppInstalledChecker;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;

/**
 * Activity shown while the whole system is under maintenance.
 */
public class FullSystemMaintenanceActivity extends Activity {
	
	/**
	 * These are looked up by startCountDown, or by updateViews when delivery is on, and
	 * CountDownTask uses them from its UI-thread callbacks.
	 */
	private Button retryButton;
	private Button retryDisableButton; // the retry button when countdown is running
	private TextView countDownText;
	
	/**
	 * Counts down off the UI thread: the input is the start in seconds, each progress value is the
	 * seconds left, and the Long result is always null.
	 */
	private class CountDownTask extends AsyncTask<Integer, Integer, Long> {
		
		@Override
		protected Long doInBackground(Integer... params) {
			
			// wait one second at a time and publish the remaining seconds
			int countDown = params[0];
			// Runs params[0] times and drops the count by one on each pass, so execute(15)
			// publishes 14, 13 and so on down to 0, about a second apart, before onPostExecute
			// runs.
			for(int i = 0; i < params[0]; i++) { 
				countDown -= waitOneSecond();
				publishProgress(countDown);
			}
			return null;
		}
	   
	    @Override
	    protected void onPostExecute(Long params) {
	       countDownText.setText("");
	       retryButton.setVisibility(View.VISIBLE);
	       retryDisableButton.setVisibility(View.INVISIBLE);
	    }
	    
	    @Override
	    protected void onProgressUpdate(Integer... values) {
	       countDownText.setText(StringUtils.getString(StringResourceIds.please_try_again_in, values[0]));
	    }
	}
	
	/**
	 * Sleep the thread for 1 second
	 * @return the number of seconds waited
	 */
	private int waitOneSecond() {
		 // An interrupt is only printed and 1 is still returned, so a sleep cut short still counts
		 // as a full second.
		 try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); } 
		 return 1;
	}

	/**
	 * Count down for 15 seconds
	 */
	private void startCountDown() {
		
		retryButton = (Button)findViewById(ViewIds.btnRetry);
		retryDisableButton = (Button)findViewById(ViewIds.btnRetryDisable);
		// The live button stays hidden and the grey disabled one shows until onPostExecute swaps
		// them back.
		retryButton.setVisibility(View.INVISIBLE);
		retryDisableButton.setVisibility(View.VISIBLE);
		retryDisableButton.setBackgroundColor(getResources().getColor(ColourResources.grey));
		countDownText = (TextView)findViewById(ViewIds.countDownText);
		new CountDownTask().execute(15);
	}
	
	@Override
	public void onBackPressed() {
		
		// Sends the whole task to the background instead of finishing, so back cannot leave this
		// screen for an earlier one.
		moveTaskToBack(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_full_system_maintenance);

		LocaleUtils.applyPreferredLocale(FullSystemMaintenanceActivity.this);

		// No countdown runs when delivery is on; in that case updateViews hides the retry controls
		// instead.
		if (!AppConfig.isSettingTrue(MarketUtils.ConfigKey.android_third_party_delivery_enabled))
		{
			startCountDown();	
		}
		
		updateViews();		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Empties the list shared through ContentService when this screen goes away, so a later
		// updateViews finds no entry unless the list is filled again.
		if (ContentService.maintenanceInfos!=null)
			ContentService.maintenanceInfos.clear();
		}

	
	@Override
	public void onResume() {
		
		super.onResume();
	}

	
	public void onRetryClick(View view) {
		
		// Retry restarts the app through its startup path rather than just closing this screen.
		McDonaldsApplication.restartToStartup(this);
	}
	

	/**
	 * Get the Hotline Number
	 * @return the Hotline Number
	 */
	private String getHotlineNumber() {
		String hotline = getString(StringResourceIds.default_hotline);
		// A stored hotline wins over the default resource whenever it is not null, even if it is
		// empty.
		if (PrefsHelper.getStringPref(PrefsHelper.SettingKey.customer_hotline) != null) {
			hotline = PrefsHelper.getStringPref(PrefsHelper.SettingKey.customer_hotline);
		}
		return hotline;
	}

	private void updateViews()
	{
		TextView topTv = (TextView) findViewById(ViewIds.topText);
		final TextView midTv = (TextView) findViewById(ViewIds.middleText);
		final TextView bottomTv1 = (TextView) findViewById(ViewIds.bottomText1);
		final TextView bottomTv2 = (TextView) findViewById(ViewIds.bottomText2);
		final TextView bottomTv3 = (TextView) findViewById(ViewIds.bottomText3);
		final String hotline = getHotlineNumber();
		AppConfig.refreshSettings();
		// Only the exact string true takes this branch; any other value, null included, shows the
		// hotline texts.
		if("true".equals(AppConfig.getSetting(MarketUtils.ConfigKey.full_maintenance)))
		{

			// When the flag is on but the list is empty, no text is set and the layout's own texts
			// stay.
			if (ContentService.maintenanceInfos.size()!=0)
			{
				Spanned topText = Html.fromHtml(ContentService.maintenanceInfos.get(0).getField_1());
				// Newlines become <br> because Html.fromHtml treats a plain newline as whitespace;
				// field 1 is passed as it is.
				Spanned midText = Html.fromHtml(ContentService.maintenanceInfos.get(0).getField_2().replace("\n","<br>"));
				Spanned bottomText = Html.fromHtml(ContentService.maintenanceInfos.get(0).getField_3().replace("\n","<br>"));
				topTv.setText(topText);
				midTv.setText(midText);
				bottomTv1.setText(bottomText);
				bottomTv2.setVisibility(View.GONE);
				bottomTv3.setVisibility(View.GONE);
			}
		}
		else{
			midTv.setText(this.getString(StringResourceIds.service_na_error_msg2, hotline));
			// Each extra bottom text is hidden when the layout left it empty; otherwise
			// bottomTv2's text is replaced with the hotline message.
			if (bottomTv2.getText().length()==0)
				bottomTv2.setVisibility(View.GONE);
			else
				bottomTv2.setText(this.getString(StringResourceIds.service_na_error_msg4, hotline));
		
			if (bottomTv3.getText().length()==0)
				bottomTv3.setVisibility(View.GONE);
		}
		if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.android_third_party_delivery_enabled)) {
			// These are looked up here as well because startCountDown did not run, so the fields
			// would otherwise be null.
			retryButton = (Button)findViewById(ViewIds.btnRetry);
			retryButton.setVisibility(View.GONE);
			retryDisableButton = (Button)findViewById(ViewIds.btnRetryDisable);
			countDownText = (TextView)findViewById(ViewIds.countDownText);
			retryDisableButton.setVisibility(View.GONE);
			countDownText.setVisibility(View.GONE);

			final TextView thirdPartyMessage = (TextView) findViewById(ViewIds.third_party_message);
			final TextView thirdPartyName = (TextView) findViewById(ViewIds.third_party_name);
			thirdPartyMessage.setVisibility(View.VISIBLE);
			thirdPartyName.setVisibility(View.VISIBLE);
			final String thirdPartyNameText = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_name);
			String message = this.getString(StringResourceIds.ubers_message2_other, thirdPartyNameText);

			String notice2En = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_notice_2_en);
			String notice2Local = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_notice_2_local);

			String thirdPartyTextEn = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_url_text_en);
			String thirdPartyTextLocal = AppConfig.getSetting(MarketUtils.ConfigKey.third_party_delivery_url_text_local);
			String thirdPartyText = getString(StringResourceIds.ubers_button_Uber_Eats, thirdPartyNameText).toUpperCase();

			final String language = LocaleUtils.getDefaultLocale().getLanguage();
			// English uses the _en settings and any other language uses the _local ones; each
			// setting replaces its default only when it is not null.
			if ("en".equals(language)) {
				if (notice2En != null) {
					message = notice2En;
				}
				if (thirdPartyTextEn != null) {
					thirdPartyText = thirdPartyTextEn;
				}
			} else {
				if (notice2Local != null) {
					message = notice2Local;
				}
				if (thirdPartyTextLocal != null) {
					thirdPartyText = thirdPartyTextLocal;
				}
			}
			thirdPartyMessage.setText(message);
			thirdPartyName.setText(thirdPartyText);
			thirdPartyName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
						TagManager tagManager = TagManager.getInstance(FullSystemMaintenanceActivity.this);
						DataLayer dataLayer = tagManager.getDataLayer();
						// Tracks the link-out as an event named after the partner, so a partner
						// named Foo gives LinkoutToFoo.
						dataLayer.push(DataLayer.mapOf("event", "LinkoutTo" + thirdPartyNameText));
					}
					final String appName = AppConfig.getSetting(MarketUtils.ConfigKey.android_third_party_delivery_url);
					final String storelink = AppConfig.getSetting(MarketUtils.ConfigKey.android_third_party_app_store_url);
					// With a store link, an address containing http opens as a page, an installed
					// package is launched, and otherwise the store link opens; without a store
					// link, the delivery setting opens as a URL.
					if(storelink!=null)
					{
						if (appName!=null && appName.contains("http")) {
							NavigationHelper.openUrlThenFinish(FullSystemMaintenanceActivity.this, appName, false);
						} else if (appName!=null && AppInstalledChecker.isAppInstalled(FullSystemMaintenanceActivity.this, appName)) {
							Intent intent = new Intent();
							final PackageManager pm = getPackageManager();
							// The empty Intent above is replaced by the package's launch intent,
							// which is started in a new task with the activities above it cleared.
							intent = pm.getLaunchIntentForPackage(appName);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							startActivity(intent);
						} else {
							NavigationHelper.openUrlThenFinish(FullSystemMaintenanceActivity.this, storelink, false);
						}
					}
					else
					{
						NavigationHelper.openUrlThenFinish(FullSystemMaintenanceActivity.this, appName, false);
					}
				}
			});
		}
	}
}
