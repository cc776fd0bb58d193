/*
 * Static helpers for display and wire formats: pixel conversion, ISO and RFC 1123 strings in GMT,
 * date and time strings built from AppConfig patterns in the store zone from CalendarUtils,
 * delivery windows and times, notification channel mapping and prices. The delivery helpers chain
 * together: formatDeliveryWindow calls computeDeliveryWindow, which rounds the time and formats it
 * with formatDateOnly and formatTime. All three delivery helpers decide whether to show a range
 * from the same two settings, edt_display and edt_range_value. Every call builds a new
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.mcdonalds.util.MarketUtils.DialingCode;
import sg.com.brabera.mcdonalds.util.MarketUtils.NotificationChannel2;
import sg.com.brabera.mcdonalds.util.MarketUtils.NotificationChannelId;

/**
 * DateTimeUtils class holds variety of date time methods
 */
public class DateTimeUtils {
    public static int dpToPx(float dp) {
        // Multiplies by the display density and adds 0.5 before the int cast, so positive values
        // round to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
        float densityDpi =
                McDonaldsApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * densityDpi + 0.5f);
    }

    public static String rot13(String rotName) {
        // Rotates ASCII letters 13 places within their own case; every other character passes
        // through. "abc" becomes "nop", and applying the method twice restores the input.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rotName.length(); i++) {
            char c = rotName.charAt(i);

            if (c >= 'a' && c <= 'm') c += 13;
            else if (c >= 'n' && c <= 'z') c -= 13;
            else if (c >= 'A' && c <= 'M') c += 13;
            else if (c >= 'A' && c <= 'Z') c -= 13;

            sb.append(c);
        }
        return sb.toString();
    }

    public static String formatIsoDate(Date d) {
        // Gives a second-precision GMT timestamp with a literal Z suffix; the English locale keeps
        // digits and names from being localized.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(d);
    }

    public static String formatIsoDateMillis(Date d) {
        // Same output as formatIsoDate plus three-digit milliseconds.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(d);
    }

    /**
     * Formats date into RFC 1123 string, e.g. Tue, 15 Nov 1994 08:12:31 GMT
     */
    public static String formatRfc1123(Date d) {
        SimpleDateFormat rfcFormat =
                new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        rfcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return rfcFormat.format(d);
    }

    public static Date parseIsoDate(String dateStr) throws ParseException {
        // Tries the whole-seconds pattern first and then the milliseconds pattern, both read as
        // GMT; text matching neither throws the second ParseException to the caller.
        try {
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return dateFormat.parse(dateStr);

        } catch (ParseException exception) {
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return dateFormat.parse(dateStr);
        }
    }

    public static Date parseDate(String dateStr, String format) {
        Date postDate;

        // Unlike parseIsoDate, a parse failure here returns null, and the text is read as GMT
        // whatever the pattern says.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            postDate = dateFormat.parse(dateStr);

        } catch (ParseException exception) {
            return null;
        }

        return postDate;
    }

    public static String formatDateTimeZoned(Context ctx, Calendar calendar) {
        // DateUtils renders in the device zone, so the copied instant is shifted to make the shown
        // weekday and date match the calendar's zone. With a GMT+8 calendar on a GMT+0 device,
        // 23:00 UTC is moved 8 hours and shows the next day, as it is in GMT+8. Raw offsets ignore
        // DST.
        Calendar nowInStoreTimeZone = Calendar.getInstance(calendar.getTimeZone(), LocaleUtils.getDefaultLocale());
        nowInStoreTimeZone.setTimeInMillis(calendar.getTimeInMillis());
        // Shift by the difference between the calendar's and the device's raw offsets.
        nowInStoreTimeZone.add(
                Calendar.MILLISECOND, calendar.getTimeZone().getRawOffset() - TimeZone.getDefault().getRawOffset());
        // Shows abbreviated weekday, abbreviated month, day and year, with no time of day.
        int flags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;

        return DateUtils.formatDateTime(
                ctx, nowInStoreTimeZone.getTimeInMillis(), flags);
    }

    public static String formatDateOnly(Date date) {
        // Falls back to yyyy/MM/dd when date_format is not set, and formats in the store zone.
        String dateFormat = AppConfig.getSettingOrDefault(ConfigKey.date_format, "yyyy/MM/dd");
        SimpleDateFormat displayFormatter = new SimpleDateFormat(dateFormat, LocaleUtils.getDefaultLocale());
        displayFormatter.setTimeZone(CalendarUtils.getStoreTimeZone());
        return displayFormatter.format(date);
    }

    public static String formatDateTime(Date date) {
        // Joins the date and time patterns with a space, giving "yyyy/MM/dd HH:mm" when neither
        // setting is present.
        StringBuilder dateTimeFormat = new StringBuilder();
        dateTimeFormat.append(AppConfig.getSettingOrDefault(ConfigKey.date_format, "yyyy/MM/dd"));
        dateTimeFormat.append(" ");
        dateTimeFormat.append(AppConfig.getSettingOrDefault(ConfigKey.time_format, "HH:mm"));
        SimpleDateFormat displayFormatter =
                new SimpleDateFormat(dateTimeFormat.toString(), LocaleUtils.getDefaultLocale());
        displayFormatter.setTimeZone(CalendarUtils.getStoreTimeZone());
        return displayFormatter.format(date);
    }

    public static Double toDouble(BigDecimal decimal) {
        // Null maps to 0.0, so callers cannot tell a missing value from zero.
        if (decimal != null) {
            return decimal.doubleValue();
        }

        return 0D;
    }

    /**
     * Computes the start and end date/time strings of the delivery window for the given delivery time.
     */
    public static DeliveryWindow computeDeliveryWindow(Date deliveryTime) {
        DeliveryWindow window = new DeliveryWindow();
        DialingCode market = MarketUtils.findByCode(DialingCode.class,
                AppConfig.getIntegerSetting(ConfigKey.market_id));
        // first round up to nearest 5 mins.
        Calendar calendar = CalendarUtils.now();
        calendar.setTime(deliveryTime);
        // Rounding keeps the seconds: 12:07 becomes 12:10, and 12:10 stays as it is.
        int minutes = calendar.get(Calendar.MINUTE) % 5;

        if (minutes > 0) {
            calendar.add(Calendar.MINUTE, 5 - minutes);
        }
        String startDate = formatDateOnly(calendar.getTime());
        String startTime = formatTime(calendar.getTime());
        // The end fields default to empty strings, so callers see "" rather than null when no
        // range is shown.
        window.endDate = "";
        window.endTime = "";

        // A range applies only when edt_display is true and edt_range_value is positive.
        if (AppConfig.isSettingTrue(ConfigKey.edt_display) && AppConfig.getIntegerSetting(ConfigKey.edt_range_value) > 0) {
            if (market == DialingCode.JAPAN) {
                // The window starts one range before the delivery time and ends one range after it.
                calendar.add(Calendar.MINUTE, AppConfig.getIntegerSetting(ConfigKey.edt_range_value) * -1);
                startTime = formatTime(calendar.getTime());
                startDate = formatDateOnly(calendar.getTime());
                // With a range of 15 and a rounded time of 12:10, the start moves back to 11:55
                // and adding 30 puts the end at 12:25.
                calendar.add(Calendar.MINUTE, AppConfig.getIntegerSetting(ConfigKey.edt_range_value) *2);
            } else {
                // Other markets keep the rounded start and end one range later, for example 12:10
                // to 12:25 with a range of 15.
                calendar.add(Calendar.MINUTE, AppConfig.getIntegerSetting(ConfigKey.edt_range_value));
            }
            // The end date is formatted on its own because the range can cross midnight.
            String endDate = formatDateOnly(calendar.getTime());
            String endTime = formatTime(calendar.getTime());
            window.endDate = endDate;
            window.endTime = endTime;
        }

        window.startDate = startDate;
        window.startTime = startTime;
        return window;
    }

    public static String formatDeliveryWindow(Date deliveryTime) {
        // When a range applies, the end date is shown only if it differs from the start date, as
        // in "start-date 11:55 - 12:25"; otherwise only the start date and time are returned.
        DeliveryWindow window = computeDeliveryWindow(deliveryTime);

        if (AppConfig.isSettingTrue(ConfigKey.edt_display) && AppConfig.getIntegerSetting(ConfigKey.edt_range_value) > 0) {
            String deliveryWindowStr = "";
            if (window.startDate.equals(window.endDate)) {
                deliveryWindowStr =  window.startDate + " " + window.startTime + " - " + window.endTime;
            } else {
                deliveryWindowStr = window.startDate + " " + window.startTime + " - " + window.endDate + " " + window.endTime;
            }
            return deliveryWindowStr;
        } else {
            return window.startDate + " " + window.startTime;
        }
    }

    public static String formatDeliveryTime(Integer deliveryTimeMins) {
        // In the range case, 30 minutes with a range of 10 gives 20 to 40 for Japan and 30 to 40
        // elsewhere, and a null count throws on unboxing.
        if (AppConfig.isSettingTrue(ConfigKey.edt_display) && AppConfig.getIntegerSetting(ConfigKey.edt_range_value) > 0) {
            Integer delta = AppConfig.getIntegerSetting(ConfigKey.edt_range_value);
            DialingCode market = MarketUtils.findByCode(DialingCode.class,
                    AppConfig.getIntegerSetting(ConfigKey.market_id));
            Integer estimatedTimeLeft = deliveryTimeMins;

            // For Japan market.
            if (market == DialingCode.JAPAN) {
                estimatedTimeLeft = estimatedTimeLeft - delta;
            }
            Integer rangeEnd = deliveryTimeMins + delta;
            return StringUtils.getFormattedString(StringResourceIds.current_delivery_time_range,
                    estimatedTimeLeft, rangeEnd);
        } else {
            return StringUtils.getFormattedString(StringResourceIds.text_current_delivery_time,
                    deliveryTimeMins);
        }
    }

    public static Integer toNotificationType(String value) {
        // Matches case-insensitively against the EMAIL and SMS channel values and returns that
        // channel's id code; any other value gives null, and a null value throws.
        if (value.equalsIgnoreCase(NotificationChannel2.EMAIL.getValue())) {
            return NotificationChannelId.EMAIL.getCode();
        } else if (value.equalsIgnoreCase(NotificationChannel2.SMS.getValue())) {
            return NotificationChannelId.SMS.getCode();
        }

        return null;
    }

    public static String formatPrice(double price)
    {
        // The pattern is read from price_format on every call, and DecimalFormat rounds with its
        // default HALF_EVEN mode.
        DecimalFormat format = new DecimalFormat(AppConfig.getSetting(ConfigKey.price_format));
        return format.format(price);
    }

    public static String formatBigDecimalPrice(BigDecimal price)
    {
        // A null price returns null instead of a formatted string.
        if (price != null)
        {
            DecimalFormat format = new DecimalFormat(AppConfig.getSetting(ConfigKey.price_format));
            return format.format(price);
        }
        return null;
    }

    /**
     * Strips HTML tags from the given text and returns clean text
     */
    public static String stripHtml(String text) {
        return text != null ? Html.fromHtml(text).toString() : null;
    }

    public static String formatTime(Date deliveryTime) {
        // Defaults to HH:mm and formats in the store zone, so the clock shown is the store's
        // rather than the device's.
        String timeFormat = AppConfig.getSettingOrDefault(ConfigKey.time_format, "HH:mm");
        SimpleDateFormat displayFormatter =
                new SimpleDateFormat(timeFormat, LocaleUtils.getDefaultLocale());
        displayFormatter.setTimeZone(CalendarUtils.getStoreTimeZone());
        return displayFormatter.format(deliveryTime);
    }

    /**
     * A plain holder filled by computeDeliveryWindow; its end fields hold empty strings when no
     * range applies.
     */
    public static class DeliveryWindow {
        public String startDate;
        public String startTime;
        public String endDate;
        public String endTime;
    }
}
