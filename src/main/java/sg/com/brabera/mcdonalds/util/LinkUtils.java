/*
 * Static helpers that join path segments and recognise the links /menu, /menu/PLU/<digits> and
 * /home; a matching menu link is stored on an Intent with BrowseMenuActivity as the next activity.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Intent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.com.brabera.mcdonalds.activity.menu.BrowseMenuActivity;

public class LinkUtils {
    /**
     * Prefixes each segment with a slash, so [menu, PLU, 12] gives /menu/PLU/12 and an empty list
     * gives an empty string.
     */
    public static String joinPath(List<String> path) {
        String url = "";
        for (String e : path) {
            url = url + "/" + e;
        }
        return url;
    }

    /**
     * Group 2 holds the digits, so /menu/PLU/42 yields 42, while plain /menu matches but yields
     * null, the same as a non-matching url.
     */
    public static String getPluId(String url) {
        Pattern pattern = Pattern.compile("^/menu(/PLU/(\\d+))?$");
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(2);
        }
        return null;
    }

    public static boolean isMenuOrHomePath(String url) {
        Pattern menuPluPattern = Pattern.compile("^/menu(/PLU/(\\d+))?$");
        Pattern homePattern = Pattern.compile("^/home$");
        return menuPluPattern.matcher(url).matches() || homePattern.matcher(url).matches();
    }

    /**
     * A url that does not match leaves the intent unchanged.
     */
    public static void putMenuLink(String url, Intent intent) {
        Pattern menuPluPattern = Pattern.compile("^/menu(/PLU/(\\d+))?$");
        Matcher menuPluMatcher = menuPluPattern.matcher(url);
        if (menuPluMatcher.matches()) {
            intent.putExtra(MarketUtils.RequestParam.NEXT_ACTIVITY.name(), BrowseMenuActivity.class);
            intent.putExtra("LINK", url);
        }
    }
}
