/*
 * Builds and compares Calendar values in the selected store's time zone for advance-order
 * scheduling and date display. The factory methods start from now(), which takes its zone from
 * getStoreTimeZone(). That method tries the selected store, then a menu-browsing store, then a
 * zone cached in CustomerSession, then a configured or device default that it caches there. The
 * order-window methods combine now() with AppConfig settings, and several helpers modify the
 * Calendar they are given.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.OrderState;
import sg.com.brabera.mcdonalds.cache.StoreInfoCache;
import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.wos.rests.v2.data.business.StoreInfo;

/**
 * Utilities for calendar/date manipulation
 */
public class CalendarUtils {

    /**
     * Creates Calendar instance for the specified day, with MONTH being zero-based
     */
    public static Calendar calendarOf(int year, int monthOfYear0Based, int dayOfMonth) {
        // Only the date fields change; the time of day stays at the current moment. The calendar
        // is lenient, so day 30 of a 28-day February rolls over to the 2nd of the next month.
        Calendar cal = CalendarUtils.now();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear0Based);
        cal.set(Calendar.DATE, dayOfMonth);

        return cal;
    }

    /**
     * Parses regional date string into a calendar using the configured date format.
     * Returns 1 January 1900 if the string cannot be parsed.
     */
    public static Calendar parseCalendar(String dateString) {
        Calendar cal = CalendarUtils.now();

        // Parsing in the zone taken from now() makes the parsed instant fall on the same calendar
        // day in the store's zone.
        String dateFormat = AppConfig.getSetting(ConfigKey.date_format);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, LocaleUtils.getDefaultLocale());
        format.setTimeZone(cal.getTimeZone());
        try {
            Date date = format.parse(dateString);
            cal.setTime(date);
            return cal;

        } catch (ParseException e) {
            // The 1 January 1900 fallback keeps the current time of day, because
            // calendarOfOneBasedMonth only sets the date fields.
            return calendarOfOneBasedMonth(1900, 1, 1);
        }
    }

    /**
     * Uses the store zone when one is resolved and the device zone otherwise, with the app's
     * default locale in both cases.
     */
    public static Calendar now() {
        Locale defaultLocale = LocaleUtils.getDefaultLocale();
        TimeZone timeZone = getStoreTimeZone();
        if (timeZone != null) {
            return Calendar.getInstance(timeZone, defaultLocale);
        }
        return Calendar.getInstance(defaultLocale);
    }

    /**
     * 1-based month version of calendarOf()
     */
    public static Calendar calendarOfOneBasedMonth(int year, int monthIndex, int dateIndex) {
        Calendar cal = CalendarUtils.now();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthIndex - 1);
        cal.set(Calendar.DATE, dateIndex);

        return cal;
    }

    /**
     * Counts days inclusively. Both arguments are truncated to midnight in place, so callers see
     * them changed. The millisecond gap is then divided by 86,400,000 and 1 is added: the same day
     * gives 1, the next day gives 2, and a day earlier gives 0.
     */
    public static int daysBetween(Calendar from, Calendar to) {
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);

        to.set(Calendar.HOUR_OF_DAY, 0);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.MILLISECOND, 0);

        return (int)((to.getTime().getTime() - from.getTime().getTime()) / (1000 * 60 * 60 * 24)) + 1;
    }

    public static int dayOfMonth(Calendar cal) {
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the 1-based month of the calendar
     */
    public static int monthOf(Calendar cal) {
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * Formats total days from startDay calendar into abbreviated weekday and date strings
     * using DateUtils
     */
    public static String[] formatDates(
                Context context, Calendar startDay, int totalDays) {
        // startDay is advanced in place by totalDays days, so pass a copy if it is needed
        // afterwards; a totalDays of 0 returns an empty array.
        String[] shortDateStrings = new String[totalDays];

        for (int i = 0; i < totalDays; i++) {
            shortDateStrings[i] = DateTimeUtils.formatDateTimeZoned(context, startDay);
            startDay.add(Calendar.DAY_OF_MONTH, 1);
        }
        return shortDateStrings;
    }

    public static Calendar getLatestOrderDate() {
        // Keeps the clock time of the earliest order time; with advance_order_days of 7 the result
        // is the same time a week later.
        Calendar latestDate = getEarliestOrderTime();
        latestDate.add(Calendar.DAY_OF_MONTH, AppConfig.getIntegerSetting(ConfigKey.advance_order_days));
        return latestDate;
    }

    /**
     * Returns the later of advance_order_start_datetime (now when unset) and now plus
     * advance_order_start_buffer_minute. Ties go to the buffered time because after() is strict.
     * With no start setting and a 30-minute buffer, the result is 30 minutes from now.
     */
    public static Calendar getEarliestOrderTime() {
        Calendar tomorrow = CalendarUtils.now();

        Date advanceOrderStartDateTime =
                AppConfig.getDateSetting(ConfigKey.advance_order_start_datetime);
        if (advanceOrderStartDateTime != null) {
            tomorrow.setTime(advanceOrderStartDateTime);
        }

        Calendar today = CalendarUtils.now();
        today.add(Calendar.MINUTE, AppConfig.getIntegerSetting(ConfigKey.advance_order_start_buffer_minute));

        if (tomorrow.after(today)) {
            return tomorrow;
        } else {
            return today;
        }
    }

    /**
     * Each store branch returns as soon as its store has a time-zone object; a missing store or
     * time-zone object falls through to the session zone at the end.
     */
    public static TimeZone getStoreTimeZone() {
        TimeZone tz = null;
        // case 1: time zone of the selected store
        if (OrderState.getInstance().getStoreInfo() != null && !MarketUtils.isNoneMarket()) {
            StoreInfo store = OrderState.getInstance().getStoreInfo();
            if (store.getStoreTimeZone() != null) {
                if (store.getStoreTimeZone().getDSTBegins() != null &&
                        store.getStoreTimeZone().getDSTEnds() != null &&
                        store.getStoreTimeZone().getDSTOffset() != null) {

                    SimpleDateFormat dateFormat = null;
                    // The pattern with milliseconds is chosen when the timestamp contains a dot; Z
                    // is matched as a literal, so no zone is read from the string.
                    if (store.getstoreEdt().contains(".")) {
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                java.util.Locale.US);
                    } else {
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                java.util.Locale.US);
                    }
                    try {
                        Date storeEDT = dateFormat.parse(store.getstoreEdt());
                        if (storeEDT == null) {
                            storeEDT = new Date();
                        }
                        // DST applies only when the store time lies strictly between the begin and
                        // end instants.
                        if (storeEDT.after(store.getStoreTimeZone().getDSTBegins()) && storeEDT.before(store.getStoreTimeZone().getDSTEnds())) {
                            // Add the DST offset (given in minutes) to the hours of the STD offset
                            int offset = Integer.parseInt(store.getStoreTimeZone().getDSTOffset()) / 60;
                            String stdOffset = store.getStoreTimeZone().getSTDOffset();
                            // indexOf gives -1 for the sign that is absent, so max picks the one
                            // present, and parseInt reads the signed hours. Example: GMT+03:00
                            // with a DST offset of 60 minutes gives 1 + 3 = 4 and the ID GMT+4:00;
                            // GMT-05:00 gives -4 and the ID GMT-4:00.
                            int sign = Math.max(stdOffset.indexOf("+"), stdOffset.indexOf("-"));
                            offset += Integer.parseInt(stdOffset.substring(sign, stdOffset.indexOf(":")));
                            return TimeZone.getTimeZone(stdOffset.substring(0, sign) + (offset < 0 ? "-" : "+")
                                    + Math.abs(offset) + stdOffset.substring(stdOffset.indexOf(":")));
                        }
                    } catch (ParseException e) {
                        // unparseable store time: use the standard offset
                    }
                }
                // Outside the DST window, on an unparseable store time, or with incomplete DST
                // data, the standard offset string alone is the zone ID.
                return TimeZone.getTimeZone(store.getStoreTimeZone().getSTDOffset());
            }
        } else if (OrderMenuController.getBrowseMenuMode() && OrderState.getInstance()
                .getStoreInfo() == null && MarketUtils.isLevantMarket()) {
            // Reached only while browsing the menu with no store selected and
            // MarketUtils.isLevantMarket() true. The store comes from the cached menu data and
            // goes through the same DST logic as the selected store.
            StoreInfo store = ((StoreInfoCache) DataRegistry.selectMenuData()).getStoreInfo();
            if (store != null) {
                if (store.getStoreTimeZone() != null) {
                    if (store.getStoreTimeZone().getDSTOffset() != null &&
                            store.getStoreTimeZone().getDSTBegins() != null &&
                            store.getStoreTimeZone().getDSTEnds() != null) {
                        SimpleDateFormat dateFormat = null;
                        if (store.getstoreEdt().contains(".")) {
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    java.util.Locale.US);
                        } else {
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                    java.util.Locale.US);
                        }
                        try {
                            Date storeEDT = dateFormat.parse(store.getstoreEdt());
                            if (storeEDT == null) {
                                storeEDT = new Date();
                            }
                            if (storeEDT.after(store.getStoreTimeZone().getDSTBegins()) && storeEDT.before(store.getStoreTimeZone().getDSTEnds())) {
                                // Add the DST offset (given in minutes) to the hours of the STD offset
                                int offset = Integer.parseInt(store.getStoreTimeZone().getDSTOffset()) / 60;
                                String stdOffset = store.getStoreTimeZone().getSTDOffset();
                                int sign = Math.max(stdOffset.indexOf("+"), stdOffset.indexOf("-"));
                                offset += Integer.parseInt(stdOffset.substring(sign, stdOffset.indexOf(":")));
                                return TimeZone.getTimeZone(stdOffset.substring(0, sign) + (offset < 0 ? "-" : "+")
                                        + Math.abs(offset) + stdOffset.substring(stdOffset.indexOf(":")));
                            }
                        } catch (ParseException e) {
                            // unparseable store time: use the standard offset
                        }
                    }
                    return TimeZone.getTimeZone(store.getStoreTimeZone().getSTDOffset());
                }
            }
        }
        // Once set, the session zone is returned; the fallback below stores its result there, so
        // later calls skip the config lookup.
        if(CustomerSession.getInstance().getTimeZone() != null) {
            tz = CustomerSession.getInstance().getTimeZone();
            return tz;
        }
        else{
            String timeZoneString = ConfigProperties.getProperty(ConfigProperties.PropertyKey.default_timezone);
            if (!StringUtils.isEmpty(timeZoneString)) {
                tz = TimeZone.getTimeZone(timeZoneString);
            } else {
                tz = TimeZone.getDefault();
            }
            LogUtils.logDebug(CalendarUtils.class,"getTimeZone() returned default info: " + tz + " timeZoneString"+timeZoneString);
            CustomerSession.getInstance().setTimeZone(tz);
            return CustomerSession.getInstance().getTimeZone();
        }
    }

    public static int yearOf(Calendar cal) {
        return cal.get(Calendar.YEAR);
    }

    public static boolean isWeekend(Integer day) {
        // day is unboxed for the comparison, so a null argument throws NullPointerException.
        return ((day == Calendar.SATURDAY) || (day == Calendar.SUNDAY));
    }

    /**
     * Moves trayTime forward in place to the next multiple of advance_order_gap minutes. Minute 7
     * with a gap of 15 becomes 15; minute 50 becomes 60 and add() rolls into the next hour. An
     * exact multiple is unchanged.
     */
    public static Calendar roundUpToGap(Calendar trayTime) {

        int minute = trayTime.get(Calendar.MINUTE);
        int gap = AppConfig.getIntegerSetting(ConfigKey.advance_order_gap);
        int rounded = (int) Math.ceil((double) minute / (double) gap) * gap;
        int difference = rounded - minute;
        trayTime.add(Calendar.MINUTE, difference);

        return trayTime;
    }
}
