/*
 * Reports whether a package with exactly the given name is installed, by fetching the full
 * installed-application list from the PackageManager and comparing each package name.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Checks whether an application package is installed.
 */
public class AppInstalledChecker
{
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled = false;
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        // This is a linear scan that stops at the first case-sensitive match, so a null or unknown
        // name yields false.
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(uri)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }
}
