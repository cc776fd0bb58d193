/*
 * Computes when an ordering session should expire and registers Android alarms for it, plus
 * countdown and end alarms for each additional daypart. scheduleTimeoutAlarms asks
 * calculateTimeoutDate for the earliest of three times: the configured session length, the store
 * cut-off and the daypart cut-off, each shifted by the stored clock offset. It then sets a wake-up
 * warning alarm some minutes before that time and a plain alarm at the timeout itself.
 * scheduleDayPartAlarms walks the cached dayparts and sets up to three one-shot broadcasts for
 * each one. cancelAlarms removes only the warning and timeout alarms, which it can do because the
 * intent builders use fixed request codes. All inputs come from shared singletons: the order's
 * store info, app config, preferences and the daypart cache.
 */
package sg.com.brabera.mcdonalds.activity.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DaypartCache;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.util.CalendarUtils;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.PrefsHelper.SettingKey;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.AdditionalDaypart;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;

/**
 * Schedules alarms for the session timeout warning popup, the session timeout and the
 * additional daypart messages.
 *
 */
public class TimeoutAlarmScheduler {

	/**
	 * The single instance is created eagerly when the class loads, and the private constructor
	 * below keeps other code from making more.
	 */
	private static TimeoutAlarmScheduler instance = new TimeoutAlarmScheduler();

	private TimeoutAlarmScheduler() {
	}

	public static TimeoutAlarmScheduler getInstance() {
		return instance;
	}

	/**
	 * Builds the warning intent without extras, for use by cancelAlarms. AlarmManager matches
	 * intents with filterEquals, which ignores extras, so this still finds the alarm that was set
	 * with the full extras.
	 */
	private PendingIntent warningIntent(Context context, Date timeoutDate) {
		return buildWarningIntent(context, timeoutDate, null, null, null);
	}
	/**
	 * Each non-null argument becomes an extra for OrderTimeoutWarningReceiver, and the date
	 * travels as epoch milliseconds.
	 */
	private PendingIntent buildWarningIntent(Context context, Date timeoutDate, Integer newOrderTimeout, String storeCutOffTime, String dayPartCutOffTime) {
		Intent intent = new Intent(context, OrderTimeoutWarningReceiver.class);
		if (timeoutDate != null) {
			intent.putExtra(OrderTimeoutWarningReceiver.EXTRA_TIMEOUT_DATE, timeoutDate.getTime());
		}
		if (newOrderTimeout != null) {
			intent.putExtra("NEW_ORDER_TIMEOUT", newOrderTimeout);
		}
		if (storeCutOffTime != null) {
			intent.putExtra("STORE_CUTOFF", storeCutOffTime);
		}
		if (dayPartCutOffTime != null) {
			intent.putExtra("DAYPART_CUTOFF", dayPartCutOffTime);
		}

		// Android 12 (S) and later require an explicit mutability flag on a PendingIntent. Request
		// code 2 keeps this intent apart from the timeout intent's code 1. FLAG_CANCEL_CURRENT
		// drops any earlier pending intent under that code, so only the newest extras stay live.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			return PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
	}

	/**
	 * Returns the earliest of three candidate moments, each moved by the same clock offset. Throws
	 * ParseException if either cut-off string from the store info can't be parsed.
	 */
	private Date calculateTimeoutDate() throws ParseException
	{
		Calendar now;

		StoreInfo storeinfo=OrderState.getInstance().getStoreInfo();
		
		//Read the difference between device time and server time
		long diffInMillis = PrefsHelper.getLongPrefValue(SettingKey.current_server_time);
		// Splits the offset into whole minutes and leftover seconds, and drops the sub-second
		// remainder. Example: 150500 ms gives 2 minutes and 30 seconds. TimeUnit truncates toward
		// zero, so a negative offset keeps its sign in both parts: -90000 ms gives -1 minute and
		// -30 seconds.
		long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes( diffInMillis );
		long remainSecondsInMilli = diffInMillis - TimeUnit.MINUTES.toMillis( diffInMinutes );
		long diffInsSeconds = TimeUnit.MILLISECONDS.toSeconds( remainSecondsInMilli );
	
        now = CalendarUtils.now();
		// The default candidate is now plus the configured session length in minutes, plus the
		// offset.
		int newTimeOut = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.new_order_timeout);
		now.add(Calendar.MINUTE, newTimeOut);
        now.add(Calendar.MINUTE, (int)diffInMinutes);
        now.add(Calendar.SECOND, (int)diffInsSeconds);

		Calendar storeDateCalendar;
        String storecutoffdate = storeinfo.getStoreCutOffTime();
        	       	        
        // now() only supplies the calendar instance. setTime replaces its moment with the parsed
        // cut-off before the offset is added.
        storeDateCalendar = CalendarUtils.now();
        storeDateCalendar.setTime(DateTimeUtils.parseIsoDate(storecutoffdate));
        storeDateCalendar.add(Calendar.MINUTE, (int)diffInMinutes);
        storeDateCalendar.add(Calendar.SECOND, (int)diffInsSeconds);
		
		Calendar daypartDateCalendar;
        String daypartcutoffdate = storeinfo.getDayPartCutOff();
        	     
        daypartDateCalendar = CalendarUtils.now();
        daypartDateCalendar.setTime(DateTimeUtils.parseIsoDate(daypartcutoffdate));
        daypartDateCalendar.add(Calendar.MINUTE, (int)diffInMinutes);
        daypartDateCalendar.add(Calendar.SECOND, (int)diffInsSeconds);
		
		// the earliest of default timeout, store cut-off and daypart cut-off is used
        Calendar timeout = now;
        // after is strict, so on a tie the earlier choice stays. Example: with default 12:30,
        // store 12:20 and daypart 12:25, the first check picks the store, and since 12:20 is not
        // after 12:25 the store time stays.
        if (now.after(storeDateCalendar))
        {
        	timeout = storeDateCalendar;
        	LogUtils.logDebug(TimeoutAlarmScheduler.class, "Store cutoff!!!");
        }

        if (timeout.after(daypartDateCalendar))
        {        	
        	    timeout = daypartDateCalendar;
            	LogUtils.logDebug(TimeoutAlarmScheduler.class, "DayPart cutoff!!!");
        }
        
        // These strings exist only for the debug log and don't affect the result.
        String timeDefault = now.getTime().toString();        
        String timestorecutoff = storeDateCalendar.getTime().toString();
        String timedaypartcutoff = daypartDateCalendar.getTime().toString();
        String timereturn = timeout.getTime().toString();
        
        LogUtils.logDebug(TimeoutAlarmScheduler.class, "Summary -> defaultTimeout: " + timeDefault +
                "storeCutOff: " + timestorecutoff + 
                "dayPartCutOff: " + timedaypartcutoff +
                "return timeout: " + timereturn);
        
        return timeout.getTime();

	}
	
	/**
	 * Request code 1 with FLAG_CANCEL_CURRENT means each call replaces the earlier timeout intent,
	 * and cancelAlarms can rebuild the same intent to remove the alarm.
	 */
	private PendingIntent timeoutIntent(Context context) {
		Intent intent = new Intent(context, OrderTimeoutReciever.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
	}
	/**
	 * For each cached daypart, schedules up to three one-shot broadcasts to
	 * DayPartStartBroadcastReceiver: a first countdown, a second countdown and an end notice that
	 * also asks for the cart to be cleared. Does nothing when the cache returns null. Throws
	 * ParseException if a daypart end time can't be parsed, and alarms already set for earlier
	 * dayparts stay in place.
	 */
	public void scheduleDayPartAlarms() throws ParseException {
		
		// Get new phone diff time with server
		long diffInMillis = PrefsHelper.getLongPrefValue(SettingKey.current_server_time);
		long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes( diffInMillis );
		long remainSecondsInMilli = diffInMillis - TimeUnit.MINUTES.toMillis( diffInMinutes );
		long diffInsSeconds = TimeUnit.MILLISECONDS.toSeconds( remainSecondsInMilli );
		long daypartendtime = 0;
		 long nowOnly = 0;
		 
		 Context context = McDonaldsApplication.getInstance();
	     AlarmManager alarmMgr =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	     List<AdditionalDaypart> additionalDaypartList = DaypartCache.getInstance().getDayparts();
	     // count gives every pending intent in this call its own request code, so the alarms don't
	     // replace one another. It restarts at zero on each call.
	     int count = 0;
	     if(additionalDaypartList != null) {
	    	 for (AdditionalDaypart additionalDaypart : additionalDaypartList) {
	    		
	             String daypartName = additionalDaypart.getTranslatedName();
	             LogUtils.logWarning(TimeoutAlarmScheduler.class, "daypart: " + daypartName);
	             Intent dayPartIntent = new Intent(context, DayPartStartBroadcastReceiver.class);
	             // Remaining time is measured against the raw device clock. Unlike
	             // calculateTimeoutDate, this method applies no server offset.
	             nowOnly = System.currentTimeMillis();
	             daypartendtime 	= DateTimeUtils.parseIsoDate(additionalDaypart.getEndTime()).getTime();
	             
		         long Alert5sMin = AppConfig.getIntegerSetting(ConfigKey.count_down_minute) * 60L * 1000L;
	             long diffs = daypartendtime - nowOnly;
            
	             //-------------first countdown message before the daypart ends
	             long timeoutTime5s, timeoutTime;
	             timeoutTime5s = diffs - Alert5sMin;
	             // timeoutTime5s is diffs minus the window, so diffs > timeoutTime5s only holds
	             // when the window is positive. The alarm is therefore set only when the end lies
	             // more than count_down_minute ahead, and countDownTime then always equals the
	             // window.
	             if(diffs > 0 && timeoutTime5s > 0 && diffs > timeoutTime5s){
		             long countDownTime, seconds, mins;
		             countDownTime = diffs < Alert5sMin ? diffs:Alert5sMin;
		             // Formats the window as mm:ss for the message. Example: a count_down_minute
		             // of 5 gives 300000 ms, which is 5 minutes and 0 seconds, padded to "05:00".
		             seconds = (countDownTime / 1000) % 60;
		             mins = ((countDownTime / (1000*60)) % 60);
	            	 String sec = String.valueOf(seconds);
		             String min = String.valueOf(mins);
		             if (sec.length() < 2)
		             {
		             	sec = "0" + sec;
		             }
		             if (min.length() < 2)
		             {
		             	min = "0" + min;
		             }
		             String timeoutTimedaypart = min+":"+sec;		             
	                 String message = StringUtils.getFormattedString(StringResourceIds.additional_daypart_cutoff_message_1, additionalDaypart.getTranslatedName(), timeoutTimedaypart);
	                 dayPartIntent.putExtra("dayPartMessage", message);
	                 dayPartIntent.putExtra("title", StringUtils.getString(StringResourceIds.additional_daypart_cutoff_title_2));
	                 
	                 PendingIntent pendingDaypartIntent;	                 
	                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
	                     pendingDaypartIntent = PendingIntent.getBroadcast(context, count++, dayPartIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
	                 } else{
	                	 pendingDaypartIntent = PendingIntent.getBroadcast(context, count++, dayPartIntent, PendingIntent.FLAG_ONE_SHOT);
	                 }
	                 // RTC_WAKEUP wakes the device at the given wall-clock time, here exactly one
	                 // window before the daypart end.
	                 alarmMgr.set(AlarmManager.RTC_WAKEUP, daypartendtime - Alert5sMin, pendingDaypartIntent);
	                 String title1 = StringUtils.getString(StringResourceIds.additional_daypart_cutoff_title_2);
	                 String message1 = StringUtils.getFormattedString(StringResourceIds.additional_daypart_cutoff_message_1, additionalDaypart.getTranslatedName(), timeoutTimedaypart);
	                 timeoutTime = daypartendtime - Alert5sMin;
	                 LogUtils.logWarning(TimeoutAlarmScheduler.class, title1 + " " + message1 + " is set at " + timeoutTime);	                       
	             }	           

	             //-------------second countdown message before the daypart ends
	             daypartendtime = DateTimeUtils.parseIsoDate(additionalDaypart.getEndTime()).getTime();
	             
	             long Alert2sMin = Alert5sMin;
	             // The second window falls back to the first when count_down_minute_2 is not
	             // configured.
	             if(AppConfig.getIntegerSetting(ConfigKey.count_down_minute_2) != null) { 
	            	 Alert2sMin = AppConfig.getIntegerSetting(ConfigKey.count_down_minute_2) * 60L * 1000L;
		           }
	             if(diffs > 0){
	            	 long countDownTime;
		             // If less time remains than the window, or the window is zero or negative,
		             // countDownTime becomes the whole remaining time. The alarm time then equals
		             // nowOnly and fires right away. Example: an end 60000 ms ahead with a 120000
		             // ms window sets the alarm at nowOnly.
		             countDownTime = diffs < Alert2sMin || Alert2sMin<=0 ? diffs:Alert2sMin;
	                 dayPartIntent = new Intent(context, DayPartStartBroadcastReceiver.class);
	                 String message = StringUtils.getFormattedString(StringResourceIds.additional_daypart_cutoff_message_2, additionalDaypart.getTranslatedName());
	                 dayPartIntent.putExtra("dayPartMessage", message);
	                 dayPartIntent.putExtra("title", StringUtils.getString(StringResourceIds.additional_daypart_cutoff_title_2));
	                 
	                 PendingIntent pendingDaypartIntent;	                 
	                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
	                     pendingDaypartIntent = PendingIntent.getBroadcast(context, count++, dayPartIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
	                 } else{
	                	 pendingDaypartIntent = PendingIntent.getBroadcast(context, count++, dayPartIntent, PendingIntent.FLAG_ONE_SHOT);
	                 }
	                 alarmMgr.set(AlarmManager.RTC_WAKEUP, daypartendtime - countDownTime, pendingDaypartIntent);
	                 String title2 = StringUtils.getString(StringResourceIds.additional_daypart_cutoff_title_2);
	                 String message2 = StringUtils.getFormattedString(StringResourceIds.additional_daypart_cutoff_message_2, additionalDaypart.getTranslatedName());
	                 timeoutTime = daypartendtime - countDownTime;
	                 LogUtils.logWarning(TimeoutAlarmScheduler.class, title2 + " " + message2 + " is set at " + timeoutTime);	                       
	             }	             
	             
	             //-------------daypart end message, shown when the daypart ends; clears the cart
	             daypartendtime = DateTimeUtils.parseIsoDate(additionalDaypart.getEndTime()).getTime();
	             // This holds the same value as diffs, so the end notice is skipped once the
	             // daypart has already ended.
	             long zeroTime = daypartendtime - nowOnly;
	             if(zeroTime > 0){
	            	 long timeoutTime0;	
	                 dayPartIntent = new Intent(context, DayPartStartBroadcastReceiver.class);
	                 String message = StringUtils.getFormattedString(StringResourceIds.additional_daypart_end_message, additionalDaypart.getTranslatedName());
	                 dayPartIntent.putExtra("dayPartMessage", message);
	                 dayPartIntent.putExtra("title", StringUtils.getString(StringResourceIds.additional_daypart_end_title));
	                 // Only the end-of-daypart notice carries isClearCart.
	                 dayPartIntent.putExtra("isClearCart", true);
	                 
	                 PendingIntent pendingDaypartIntent;   
	                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
	                     pendingDaypartIntent = PendingIntent.getBroadcast(context, count++, dayPartIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
	                 } else{
	                	 pendingDaypartIntent = PendingIntent.getBroadcast(context, count++, dayPartIntent, PendingIntent.FLAG_ONE_SHOT);
	                 }
	                
	                 alarmMgr.set(AlarmManager.RTC_WAKEUP, daypartendtime, pendingDaypartIntent);
	                 String title0 = StringUtils.getString(StringResourceIds.additional_daypart_end_title);
	                 String message0 = StringUtils.getFormattedString(StringResourceIds.additional_daypart_end_message, additionalDaypart.getTranslatedName());
	                 timeoutTime0 = daypartendtime;
	                 LogUtils.logWarning(TimeoutAlarmScheduler.class, title0 + " " + message0 + " is set at " + timeoutTime0);	            	 
	             }
	         }	         
	     }
	}
	
	/**
	 * Recomputes the timeout from the current state. Calling it again supersedes the previous
	 * warning and timeout alarms, because both intents reuse fixed request codes with
	 * FLAG_CANCEL_CURRENT.
	 */
	public void scheduleTimeoutAlarms() throws ParseException{
		// Calculate time out according to Rules.
		Date timeoutDate =  calculateTimeoutDate();
		
		// Warning popup goes off alert_popup_minute before the timeout.
		Calendar now = CalendarUtils.now();
		// The warning time is the timeout minus alert_popup_minute. Example: a timeout of 12:20
		// with a value of 2 gives 12:18. If the timeout is closer than that, the warning time is
		// already past and AlarmManager delivers the alarm immediately.
		now.setTime(timeoutDate);
		int alertPopupMin = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.alert_popup_minute);
		now.add(Calendar.MINUTE, -alertPopupMin);
		
		Context context = McDonaldsApplication.getInstance();
		AlarmManager alarmMgr =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// The raw session length and cut-off strings go along as extras, so the warning receiver
		// gets the inputs as well as the chosen date.
		StoreInfo storeInfo = OrderState.getInstance().getStoreInfo();
		Integer newOrderTimeout = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.new_order_timeout);
		String storeCutOffTime = storeInfo.getStoreCutOffTime();
		String dayPartCutOff = storeInfo.getDayPartCutOff();
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), buildWarningIntent(context, timeoutDate, newOrderTimeout, storeCutOffTime, dayPartCutOff));
		// The timeout uses RTC, which doesn't wake a sleeping device. If the device is asleep at
		// that time, the alarm is delivered when it next wakes.
		alarmMgr.set(AlarmManager.RTC, timeoutDate.getTime(), timeoutIntent(context));
	}
	/**
	 * Cancels only the warning and timeout alarms; daypart alarms set by scheduleDayPartAlarms
	 * stay. The intents are rebuilt under the same request codes, and cancel removes any alarm
	 * whose intent matches.
	 */
	public void cancelAlarms() {
		Context context = McDonaldsApplication.getInstance();
		
		AlarmManager alarmMgr =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(warningIntent(context, null));	
		alarmMgr.cancel(timeoutIntent(context));
	}
}
