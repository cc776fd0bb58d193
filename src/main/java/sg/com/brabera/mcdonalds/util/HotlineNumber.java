/*
 * Chooses the customer hotline to display: the stored preference when it is non-empty, otherwise a
 * built-in number for the application's country code, otherwise the default hotline string
 * resource. Each later step runs only while the result is still empty, so an earlier source always
 * wins.
 */
package sg.com.brabera.mcdonalds.util;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;

/**
 * HotlineNumber utility class
 */
public class HotlineNumber {
    public static String getHotlineNumber() {
        String strHotLine;
        strHotLine = PrefsHelper.getStringPref(PrefsHelper.SettingKey.customer_hotline);
        // A missing preference becomes an empty string, so the checks below never meet null.
        if (strHotLine == null) strHotLine = "";
        if (strHotLine == null || strHotLine.isEmpty()) {
            McDonaldsApplication globalApplication = McDonaldsApplication.getInstance();
            // The country code is compared with equals on each branch, so a null code would throw
            // at the first comparison.
            String countryCode = globalApplication.getCountryCode();

            // Fall back to a per-country hotline.
            if (strHotLine.equals("")) {
                // The match is exact and case-sensitive on uppercase two-letter codes; the first
                // match wins, and an unlisted code leaves the string empty for the resource
                // fallback.
                if (countryCode.equals("ZA")) {
                    strHotLine = "555-0101";
                } else if (countryCode.equals("SA")) {
                    strHotLine = "555-0102";
                } else if (countryCode.equals("PK")) {
                    strHotLine = "555-0103";
                } else if (countryCode.equals("SR")) {
                    strHotLine = "555-0104";
                } else if (countryCode.equals("KR")) {
                    strHotLine = "555-0105";
                } else if (countryCode.equals("KW")) {
                    strHotLine = "555-0106";
                } else if (countryCode.equals("HK")) {
                    strHotLine = "555-0107";
                } else if (countryCode.equals("JO")) {
                    strHotLine = "555-0108";
                } else if (countryCode.equals("BH")) {
                    strHotLine = "555-0109";
                } else if (countryCode.equals("MY")) {
                    strHotLine = "555-0110";
                } else if (countryCode.equals("SG")) {
                    strHotLine = "555-0111";
                } else if (countryCode.equals("IN")) {
                    strHotLine = "555-0112";
                } else if (countryCode.equals("JP")) {
                    strHotLine = "555-0113";
                } else if (countryCode.equals("TW")) {
                    strHotLine = "555-0114";
                } else if (countryCode.equals("AE")) {
                    strHotLine = "555-0115";
                } else if (countryCode.equals("ID")) {
                    strHotLine = "555-0116";
                } else if (countryCode.equals("LK")) {
                    strHotLine = "555-0117";
                } else if (countryCode.equals("LB")) {
                    strHotLine = "555-0118";
                } else if (countryCode.equals("VN")) {
                    strHotLine = "555-0119";
                } else if (countryCode.equals("CY")) {
                    strHotLine = "555-0120";
                } else if (countryCode.equals("EG")) {
                    strHotLine = "555-0121";
                }
            }

            // Reached only when neither the preference nor the country table supplied a number.
            if (strHotLine.equals(""))
                strHotLine = McDonaldsApplication.getInstance().getString(StringResourceIds.default_hotline);
        }
        return strHotLine;
    }
}
