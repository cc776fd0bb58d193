package sg.com.brabera.mcdonalds.catalog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.util.AppInstalledChecker;
import sg.com.brabera.wos.rests.v2.data.MobileApplication;

/**
 * Opens the other apps of the market (McDonaldsAppListActivity): the app when installed, else its store page.
 */
public class AppLauncher {

    private AppLauncher() {
        // prevent instantiation
    }

    public static boolean isInstalled(MobileApplication app) {
        return AppInstalledChecker.isAppInstalled(McDonaldsApplication.getInstance(), app.getPackageName());
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * entry, and that is the case where the store page is used.
     */
    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        activity.startActivity(intent);
    }
}
