/*
 * Switches the app's display language. A language tag such as "en-SG" is checked against the
 * supported languages, saved as the preferred locale, set as the JVM default and pushed into the
 * Android resource configuration. Restarting reruns the startup task behind a progress dialog and
 * then reopens a target activity or the home activity. In Middle East markets, restartActivity,
 * setLocaleAndRestart and applyPreferredLocale do nothing, and the current tag takes its country
 * from the app's market instead of the device.
 */
package sg.com.brabera.mcdonalds.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.task.StartupTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;

public class LocaleUtils {

    /**
     * Created and shown by restartApp, then dismissed by that restart's callback, so each restart
     * uses its own LocaleUtils instance.
     */
    private ProgressDialog progressDialog;

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static String getCurrentLanguageTag() {
        if(!MarketUtils.isMiddleEastMarket()) {
            Locale currentLocale = Locale.getDefault();
            return currentLocale.getLanguage() + "-" + currentLocale.getCountry();
        }else{
            // Pairs the device language with the market code, e.g. device language "ar" in market
            // "SA" gives "ar-SA" whatever the device country is.
            return Locale.getDefault().getLanguage() + "-" + McDonaldsApplication.getInstance().getCountryCode();
        }
    }

    public static String toLanguageTag(Locale locale) {
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getLanguageName(Locale locale) {
        return StringUtils.getLocalizedString("language_" + locale.getLanguage());
    }

    public static boolean isSupportedLanguage(String localeString) {
        // Only the language half is compared, so "en-GB" is accepted if any getBaseUrls entry
        // equals "en"; the comparison is exact and case-sensitive.
        String locString = localeString.split("-")[0];

        String[] supportedLanguages = McDonaldsApplication.getInstance().getBaseUrls();
        for(String s : supportedLanguages) {
            if(s.equals(locString))
                return true;
        }
        return false;
    }

    /**
     * Resets the app to the current locale.
     * @param activity The activity that should be shown again
     */
    public static void restartActivity(Activity activity) {
        // Middle East markets return here without resetting cached data or restarting.
        if(!MarketUtils.isMiddleEastMarket()) {
            DataRegistry.reset();
            // Return from activity once refreshing is done.
            new LocaleUtils().restartApp(activity, activity);
        }
    }

    public static void setLocaleAndRestart(String localeString, Activity activity) {
        if(!MarketUtils.isMiddleEastMarket()) {
            // The locale is applied before the reset and restart, so the rerun startup task
            // already sees the new default locale.
            applyLocale(localeString, activity);
            DataRegistry.reset();
            // Reset app, but do not show a page, just return to home
            new LocaleUtils().restartApp(activity, null);
        }
    }

    public static Locale applyLocale(String localeString, Activity activity) {
        String[] splits = localeString.split("-");
        String language = splits[0];
        // An unsupported language changes and saves nothing; the caller just gets the current
        // default back.
        if (!isSupportedLanguage(localeString)) {
            Locale currentDefaultLocale = Locale.getDefault();
            return currentDefaultLocale;
        }

        // The saved country is always the market's, not the one passed in: "en-GB" in market "SG"
        // is stored as "en-SG".
        PrefsHelper.saveStringPref(PrefsHelper.SettingKey.preferredLocale, language + "-" + McDonaldsApplication.getInstance().getCountryCode());

        // The country always comes from the app's market
        Locale locale = new Locale(language, McDonaldsApplication.getInstance().getCountryCode());
        Locale.setDefault(locale);


        Resources resources = null;
        // From API 26 the activity's resources are updated; on older versions the application's
        // resources are updated instead.
        if (Build.VERSION.SDK_INT >= 26) {
            resources = activity.getResources();
        } else {
            resources = McDonaldsApplication.getInstance().getResources();
        }
        // A copy of the current configuration is changed and applied, so only the locale differs
        // from the existing settings.
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config,resources.getDisplayMetrics());

        return locale;
    }

    public static void applyPreferredLocale(Activity activity) {
        if(!MarketUtils.isMiddleEastMarket()) {
            String preferredLocale = PrefsHelper.getStringAppPref(PrefsHelper.SettingKey.preferredLocale);
            // With no saved preference, the device language is used if supported, otherwise the
            // first supported one; e.g. supported {"en","zh"} and device "fr" give "en-" plus the
            // market code. Any exception, such as an empty list, is logged and the locale is left
            // unchanged.
            if (StringUtils.isNullOrEmpty(preferredLocale)) {
                try {
                    String[] supportedLanguages = McDonaldsApplication.getInstance().getBaseUrls();
                    String defaultOutletLanguage = supportedLanguages[0];
                    String currentLocale = Locale.getDefault().getLanguage();
                    for (String lan: supportedLanguages) {
                        if(currentLocale.equals(lan)){
                            defaultOutletLanguage = currentLocale;
                            break;
                        }
                    }
                    preferredLocale = defaultOutletLanguage + "-" + McDonaldsApplication.getInstance().getCountryCode();
                } catch (Exception ex) {
                    LogUtils.logError(LocaleUtils.class, "No default locale", ex);
                    return;
                }
            }

            applyLocale(preferredLocale, activity);
        }
    }

    public static String[] splitLocaleTag(String localeTag) {
        return localeTag.split("-");
    }

    private void restartApp(final Activity current, final Activity target) {
        // Callback from task
        TaskCallback<Void> taskCallback = new TaskCallback<Void>(current, false) {
            @Override
            protected void onComplete(Throwable error, Void result) {
                // The dialog is dismissed only while the starting activity is still alive.
                if (!current.isFinishing() && progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Open the target activity, or home if there is none.
                Intent intent = new Intent(current, target == null ? McDonaldsApplication.getHomeActivityClass() : target.getClass());
                // NEW_TASK with CLEAR_TOP starts the target fresh, and the current activity is
                // finished just before the launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Close the current activity
                current.finish();
                current.startActivity(intent);
            }
        };

        // Show a dialog while data is loading
        progressDialog = DialogUtils.createProgressDialog(current, current.getString(StringResourceIds.progress_load_default_title), current.getString(StringResourceIds.progress_load_default_message), false, false);
        // Shown before the task is queued so it covers the whole startup run.
        progressDialog.show();

        // Perform startup again.
        AsyncTaskExecutor.executeOnPrimaryPool(new StartupTask(taskCallback, current));
    }

    /**
     * Given the current local check the supported languages and apply the next supported one.
     *
     */
    public static Locale applySupportedLocale(Activity activity) {
        // Find the next in case to get a different language
        String currentLocale = LocaleUtils.getCurrentLanguageTag();

        // Get all the languages, support two formats:
        // "en-GB;cn-CHS" or "en-GB"
        String languageSetting = AppConfig.getSetting(MarketUtils.ConfigKey.supported_languages);
        String[] languages = languageSetting.split(";");
        int ptr = 0;
        // The loop stops before the last entry, so a current tag that is last or not found leaves
        // ptr at 0 and wraps to the first language. With "en-GB;cn-CHS", current "en-GB" gives
        // "cn-CHS" and current "cn-CHS" gives "en-GB"; a single entry always gives itself.
        for (int i = 0; i < (languages.length - 1); i++) {
            if (languages[i].equals(currentLocale)) {
                ptr = i + 1;
            }
        }
        // Apply the current language.
        return LocaleUtils.applyLocale(languages[ptr], activity);
    }

}
