/*
 * Builds the warning popup shown before an order times out. Times from the intent are shifted by a
 * device-to-server offset kept in preferences, and the store and day-part cut-offs are parsed from
 * ISO strings. One of three messages is then chosen: a store cut-off notice when the timeout time
 * matches the shifted store cut-off, a countdown when under six whole minutes remain before the
 * day-part cut-off, or a general time-running-up notice. A session warning analytics hit is sent
 * before the popup when enabled.
 */
package sg.com.brabera.mcdonalds.activity.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.ConfigProperties;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.Daypart;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.PrefsHelper.SettingKey;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;

public class OrderTimeoutWarningReceiver extends BroadcastReceiver {

	/**
	 * Intent extra key holding the timeout time as epoch milliseconds.
	 */
	public static String EXTRA_TIMEOUT_DATE = "timeoutDate";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		// Make sure the app properties are loaded
		if(ConfigProperties.getProperties() == null)
		{
			// An IOException while loading is swallowed, and the receiver carries on with whatever
			// properties are available.
			try {
				ConfigProperties.load();
			} catch (IOException e) {
			}
		}
		Calendar now = CalendarUtils.now();
		
		//Read the difference between device time and server time
		long diffInMillis = PrefsHelper.getLongPrefValue(SettingKey.current_server_time);
		// The stored offset is split into whole minutes plus leftover seconds. For example, 95,500
		// ms gives 1 minute, leaving 35,500 ms, which gives 35 seconds (the last 500 ms are
		// dropped). A negative offset splits the same way, with both parts negative.
		long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes( diffInMillis );
		long remainSecondsInMilli = diffInMillis - TimeUnit.MINUTES.toMillis( diffInMinutes );
		long diffInsSeconds = TimeUnit.MILLISECONDS.toSeconds( remainSecondsInMilli );
		
		LogUtils.logDebug(OrderTimeoutWarningReceiver.class, "dayPartCutOff PhoneTimeminutes" + diffInMinutes);
		LogUtils.logDebug(OrderTimeoutWarningReceiver.class, "dayPartCutOff PhoneTimeseconds" + diffInsSeconds);
		

		// Time out date:
		long timemills = intent.getLongExtra(EXTRA_TIMEOUT_DATE, 0);
		// If the timeout extra is missing, timemills is 0 and the date becomes the epoch.
		Date date = new Date(timemills);
		// This shifted copy of the timeout time is used only in the debug log below. The popup
		// text uses the unshifted dateString.
		Calendar timeoutDateWithCorretServerDiff = CalendarUtils.now();
		timeoutDateWithCorretServerDiff.setTime(date);
		timeoutDateWithCorretServerDiff.add(Calendar.MINUTE, (int) diffInMinutes);
		timeoutDateWithCorretServerDiff.add(Calendar.SECOND, (int) diffInsSeconds);
		
		String dateString = DateTimeUtils.formatTime(date);
		StoreInfo deliveryStore = OrderState.getInstance().getStoreInfo();
		
		Calendar dayPartCutOff = CalendarUtils.now();
		int newTimeout = intent.getIntExtra("NEW_ORDER_TIMEOUT",00);
		dayPartCutOff.add(Calendar.MINUTE, newTimeout);
		dayPartCutOff.add(Calendar.MINUTE, (int) diffInMinutes);
		dayPartCutOff.add(Calendar.SECOND, (int) diffInsSeconds);
		
		Calendar StoreCutOff = CalendarUtils.now();
		String sdid = String.valueOf(deliveryStore);
		String ssdsd = String.valueOf(StoreCutOff);
		LogUtils.logDebug(OrderTimeoutWarningReceiver.class, "deliveryStore:" + sdid + " StoreCutOff:" + ssdsd);

		// If parsing fails, StoreCutOff keeps the current time it was created with, and the offset
		// is not applied. Only ParseException is caught here.
		try {
			String date2 = intent.getStringExtra("STORE_CUTOFF");
			StoreCutOff.setTime(DateTimeUtils.parseIsoDate(date2));
			StoreCutOff.add(Calendar.MINUTE, (int) diffInMinutes);
			StoreCutOff.add(Calendar.SECOND, (int) diffInsSeconds);

		} catch (ParseException e) {
			LogUtils.logDebug(OrderTimeoutWarningReceiver.class,"storeCutOff Error!");
		}
		
		
		Calendar dayPartCutOffTime = CalendarUtils.now();
		// This block catches any Exception, so a missing or malformed DAYPART_CUTOFF leaves
		// dayPartCutOffTime at the moment it was created.
		try {
			String date3 = intent.getStringExtra("DAYPART_CUTOFF");
			dayPartCutOffTime.setTime(DateTimeUtils.parseIsoDate(date3));
			dayPartCutOffTime.add(Calendar.MINUTE, (int) diffInMinutes);
			dayPartCutOffTime.add(Calendar.SECOND, (int) diffInsSeconds);
		} catch (Exception e) {
			LogUtils.logDebug(OrderTimeoutWarningReceiver.class, "dayPartCutOff Error!");
		}
		
		// The remaining time to the day-part cut-off is measured against the now captured at the
		// start, not against a fresh reading.
		long diff = dayPartCutOffTime.getTimeInMillis()-now.getTimeInMillis();
			
	        // The remaining time is split the same way as the offset. For example, 272,000 ms
	        // gives 4 minutes and 32 seconds.
	        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
	        long remainSecondsdiffMilli = diff - TimeUnit.MINUTES.toMillis( diffMinutes );
	        long diffdiffsSeconds = TimeUnit.MILLISECONDS.toSeconds( remainSecondsdiffMilli );
	        // Values of 9 or less get a leading zero, so 4 minutes and 32 seconds becomes "04:32".
	        String mins = diffMinutes <= 9 ? "0"+diffMinutes :""+diffMinutes;
	        String sec = diffdiffsSeconds <= 9 ? "0"+diffdiffsSeconds :""+diffdiffsSeconds;
		 String timeoutTimedaypart = mins+":"+sec;
		
		
		String phonebuildtime = String.valueOf(now.getTime());
		LogUtils.logDebug(OrderTimeoutWarningReceiver.class, "dayPartCutOff PhoneTime" + phonebuildtime);
		String daypartcutoff = String.valueOf(dayPartCutOffTime.getTime());
		LogUtils.logDebug(OrderTimeoutWarningReceiver.class, "dayPartCutOff dayPartCutOff" + daypartcutoff);
		String timeoutdate = String.valueOf(timeoutDateWithCorretServerDiff.getTime());
		LogUtils.logDebug(OrderTimeoutWarningReceiver.class, "dayPartCutOff TimeOutDate" + timeoutdate);
		LogUtils.logDebug(OrderTimeoutWarningReceiver.class, "dayPartCutOff timeoutTimedaypart" + timeoutTimedaypart);

		String title = context.getResources().getString(StringResourceIds.time_session_alert);
		final String message;
		
		// Date strings compare only to the second, so the store branch fires when the raw timeout
		// time equals the offset-shifted store cut-off to that precision. The day-part branch
		// needs the cut-off to lie ahead with at most 5 whole minutes left, which covers anything
		// under six minutes because of truncation. In that branch the store's day part picks the
		// text: daypart_cutoff_message_breakfas when it equals LUNCH, otherwise
		// daypart_cutoff_message.
		if (date.toString().equalsIgnoreCase(StoreCutOff.getTime().toString())) {
		    //Store Cut Off timer Popup 
			message = context.getResources().getString(StringResourceIds.store_cutoff_message, dateString);
			
		}
		else if(now.before(dayPartCutOffTime) && (diffMinutes <= 5 )){
        	//Day Cut Off Timer Popup
			message = deliveryStore.getStoreDayPart().equals(Daypart.LUNCH) ? context.getResources().getString(StringResourceIds.daypart_cutoff_message_breakfas, timeoutTimedaypart) : context.getResources().getString(StringResourceIds.daypart_cutoff_message, timeoutTimedaypart);
        	// Only the day-part countdown replaces the default session alert title.
        	title = context.getResources().getString(StringResourceIds.time_session_alert_new);
        }
        else
        {	
        	//otherwise show the pop up for session time out
        	message = context.getResources().getString(StringResourceIds.time_running_up_message, dateString);
        	
        }
       
		

		// Start a popup dialog
		//send hit for time out warning
		if(AppConfig.isSettingTrue(ConfigKey.google_tag_manager_enabled))
		{
			if(Analytics.getInstance().isEnabled())	{
				Analytics.getInstance().sendEvent("session", "", "session_timeout_warning");
			}
		}
		// This popup passes false as its flag, whereas the timeout popup passes true.
		McDonaldsApplication.showPopupAlert(title, message, false);

	}
}
