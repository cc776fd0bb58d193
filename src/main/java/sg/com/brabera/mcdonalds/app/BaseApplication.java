/*
 * Application base class that keeps a process-wide singleton, tracks activity lifecycles and
 * offers static helpers for version text, connectivity, cache cleanup, popups and font overriding.
 * onCreate stores the instance, sets up preferences, registers an ActivityTracker and starts a
 * background thumbnail preload, so static helpers that use getInstance or the tracker work only
 * after it has run. The tracker counts resumed activities and remembers the latest created and
 * stopped ones. showPopupAlert reads that state to either open its popup at once or park it with a
 * notification, which the tracker launches and cancels when an activity comes back. Subclasses
 * supply the country code, base URLs and the resource class scanned for thumbnails.
 */
package sg.com.brabera.mcdonalds.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.lang.reflect.Field;

import app.googlepay.Environment;
import app.googlepay.GooglePaySettings;
import fcm.sg.com.brabera.mcdonalds.fcm.GcmTokenManager;

import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.activity.home.HomePagerHalfScreenActivity;
import sg.com.brabera.mcdonalds.activity.home.StartupActivity;
import sg.com.brabera.mcdonalds.activity.timer.TimeoutAlarmScheduler;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.DataRegistry;
import sg.com.brabera.mcdonalds.cache.FavouriteOrderCache;
import sg.com.brabera.mcdonalds.cache.NutritionCache;
import sg.com.brabera.mcdonalds.cache.StoreLocationHolder;
import sg.com.brabera.mcdonalds.util.ActivityStartHandler;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.FormValidator;
import sg.com.brabera.mcdonalds.util.HotlineNumber;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.mcdonalds.util.StringUtils;

public abstract class BaseApplication extends MultiDexApplication {

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Fixed target used by the popup notification's content intent in showPopupAlert.
     */
    public static Class<? extends Activity> getHomeActivityClass() {
        return HomePagerHalfScreenActivity.class;
    }

    /**
     * Returns the activity most recently created or resumed; it is null after that activity is
     * destroyed and before any activity exists.
     */
    public static Activity getCurrentActivity() {
        return activityTracker.createdActivity;
    }

    /**
     * Any failure, including a lookup before onCreate has set the instance, yields null instead of
     * throwing.
     */
    public static Integer getVersionCode() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null if the package lookup fails; when the base URL contains the test ordering host,
     * " TEST" is appended, so "2.1" becomes "2.1 TEST".
     */
    public static String getVersionName() {
        String version = null;
        try {
            version = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
            if (getInstance().getBaseUrl().contains("https://ordering-tst.example")) {
                version = version + " TEST";
            }
        } catch (Exception e) {
        }
        return version;
    }

    public static String getVersionDisplay() {
        String version = null;
        String date = null;
        try {
            version = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
            date = "04/12/23 12:48 PM";
        } catch (Exception e) {
        }
        // If the package lookup throws, the formatted string still uses whatever version and date
        // values were assigned before the failure.
        return instance.getString(StringResourceIds.app_version, version, date);
    }

    /**
     * Reports false both when there is no active network and when the active network is not Wi-Fi.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager cm = ((ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isWifi = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

        LogUtils.logDebug(BaseApplication.class, "Wifi state: " + isWifi);
        return isWifi;
    }

    /**
     * True while at least one activity sits between onResume and onPause, per the tracker's
     * counter.
     */
    public static boolean hasResumedActivity() {
        return activityTracker.resumedCount > 0;
    }

    public static boolean isStartupDone() {
        return startupDone;
    }

    /**
     * Clears every in-memory cache and resets the startup flag before relaunching StartupActivity,
     * so startup reloads the data from scratch; CLEAR_TOP removes activities above an existing
     * startup instance, and the source is finished so it does not remain behind.
     */
    public static void restartToStartup(Activity source) {
        clearAllCaches();
        startupDone = false;
        Intent intent = new Intent(source, StartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        source.startActivity(intent);
        source.finish();
    }

    public static void setStartupDone(boolean startupDone) {
        BaseApplication.startupDone = startupDone;
    }

    /**
     * Two paths: with a resumed activity the popup starts immediately; otherwise, once startup is
     * done, the intent is parked in the tracker and a notification is posted. If neither holds,
     * the alert is dropped.
     */
    public static void showPopupAlert(String title, String messageText, boolean goToHomePage) {
        Intent intent = new Intent(getInstance(), PopupAlertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GO_HOME", goToHomePage);
        intent.putExtra("TITLE", title);
        intent.putExtra("MESSAGE", messageText);

        if (hasResumedActivity()) {
            getInstance().startActivity(intent);

        } else if (isStartupDone()) {
            // Picked up by ActivityTracker.onActivityResumed, so the popup appears on the next
            // resumed activity, e.g. after the user taps the notification below.
            activityTracker.pendingIntent = intent;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(activityTracker.stoppedActivity,
                    GcmTokenManager.channelId);
            builder.setSmallIcon(DrawableResources.ic_notification);
            builder.setContentTitle(title);
            builder.setContentText(messageText);
            builder.setTicker(messageText);
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true);


            // Tapping the notification opens the home activity with its parent back stack; the
            // popup itself comes from the parked intent, not from this intent.
            final Intent i = new Intent(getInstance(), getHomeActivityClass());
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(getInstance());
            stackBuilder.addNextIntentWithParentStack(i);
            // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // added only there.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            } else {
                builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            final NotificationManager mNotificationManager = (NotificationManager) getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O; posting there without a registered
            // channel would not show the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(GcmTokenManager.createNotificationChannel());
            }
            // The same constant id is cancelled in onActivityStarted, so repeated alerts replace
            // each other and vanish once the app is visible.
            mNotificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * Lazily created on first use and then reused for this application object.
     */
    public FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(getInstance());
        }
        return analytics;
    }

    /**
     * Unlike showPopupAlert, nothing is parked when no activity is resumed, so the request is lost
     * in the background; the TITLE extra carries a key rather than display text.
     */
    public static void showGdprUpdatePopup() {
        Intent intent = new Intent(getInstance(), PopupAlertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TITLE", "gdprUpdate");
        if (hasResumedActivity()) {
            getInstance().startActivity(intent);
        }
    }

    private void showNoNetworkDialog() {


        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this, StyleIds.Dialog_Mcd);

        builder.setIcon(DrawableResources.ic_dialog_alert);

        builder.setCancelable(false);
        builder.setTitle(getString(StringResourceIds.title_no_network));
        builder.setMessage(getString(StringResourceIds.msg_no_network, HotlineNumber.getHotlineNumber()));
        builder.setPositiveButton(getString(StringResourceIds.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Constant id shared by showPopupAlert and ActivityTracker so the posted notification can be
     * cancelled.
     */
    private static int notificationId = 1;
    private static boolean startupDone;
    private static BaseApplication instance;
    /**
     * Assigned in onCreate; static helpers that read it before that would fail.
     */
    private static ActivityTracker activityTracker;
    private FirebaseAnalytics analytics;

    /**
     * Lifecycle callbacks that hold the shared state read by hasResumedActivity,
     * getCurrentActivity and showPopupAlert.
     */
    public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Rises in onResume and falls in onPause; during a switch from A to B, A pauses before B
         * resumes, so it briefly reads zero.
         */
        private int resumedCount;
        private Activity createdActivity;
        private Activity stoppedActivity;
        private Intent pendingIntent;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            createdActivity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The identity check keeps a newer activity from being cleared when an older one is
            // destroyed later.
            if (createdActivity == activity) {
                createdActivity = null;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedCount--;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedCount++;
            createdActivity = activity;
            // Started from the resumed activity's context and cleared at once, so a parked popup
            // is shown exactly once.
            if (pendingIntent != null) {
                activity.startActivity(pendingIntent);
                pendingIntent = null;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any visible activity removes the background alert notification because the parked
            // popup will be delivered on resume.
            mNotificationManager.cancel(notificationId);

            ActivityStartHandler.handle(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Kept as the context for building the notification when the app is in the background.
            stoppedActivity = activity;
        }
    }

    @Override
    public void onCreate() {

        // Set before anything else so that static helpers called during the rest of setup can
        // reach the instance.
        instance = this;
        PrefsHelper.setPrefs(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        FormValidator.init(getApplicationContext());
        super.onCreate();

        MultiDex.install(this);
        // Registering here means only activities created after this point are tracked.
        registerActivityLifecycleCallbacks(activityTracker = new ActivityTracker());

        TimeoutAlarmScheduler.getInstance().cancelAlarms();
        // Must run before the background task, because getInstance returns whatever init last
        // stored.
        BitmapCache.init();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread; the subclass's preload class decides which drawable
                // fields are scanned.
                BitmapCache.getInstance().preloadAllThumbnails(getPreloadClass());
                return null;
            }
        }.execute();

        // On the library's setup error, the no-network dialog is built
        try {
            d.b.a.a.a.f(this);
        } catch (d.b.a.a.b.a error) {
            error.printStackTrace();
            showNoNetworkDialog();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        TimeoutAlarmScheduler.getInstance().cancelAlarms();
        super.onTerminate();
    }

    public abstract String getCountryCode();

    /**
     * Google Pay is set up only for country code TW with the feature enabled; the server type is
     * matched without regard to case, and any value other than sandbox or production leaves it
     * uninitialised.
     */
    public void configureGooglePay() {
        if (getCountryCode().equalsIgnoreCase("TW") && AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_google_pay_enabled)) {
            String serverType = AppConfig.getSetting(MarketUtils.ConfigKey.googlepay_server_type);
            if (!TextUtils.isEmpty(serverType) && serverType.equalsIgnoreCase("sandbox")) {
                GooglePaySettings.init(getInstance(), Environment.Sandbox);
            } else if (!TextUtils.isEmpty(serverType) && serverType.equalsIgnoreCase("production")) {
                GooglePaySettings.init(getInstance(), Environment.Production);
            }
        }
    }

    /**
     * Resets the in-memory stores so that the next startup reloads them.
     */
    private static void clearAllCaches() {
        AppConfig.resetInstance();
        DataRegistry.reset();
        FavouriteOrderCache.resetInstance();
        NutritionCache.resetInstance();
        StoreLocationHolder.reset();
    }

    protected abstract Class<?> getPreloadClass();

    /**
     * Compares the UID stored in encrypted prefs with the one from AppConfig; e.g. stored 5 and
     * current 7 deletes the "imgs" cache directory and stores 7, so the next call with 7 does
     * nothing.
     */
    public static void clearImageCacheOnUidChange() {
        long localUid = PrefsHelper.getEncryptedLongPref(PrefsHelper.SettingKey.static_uid);
        long currentUid = AppConfig.getLongSetting(MarketUtils.ConfigKey.static_uid);
        if (localUid != currentUid) {
            LogUtils.logDebug(BaseApplication.class, "New UID " + currentUid + ", cleanup img cache...");
            File cacheDir = new File(getInstance().getCacheDir(), "imgs");
            if (cacheDir.isDirectory()) {
                deleteRecursively(cacheDir);
            }
            PrefsHelper.saveLongPrefEncrypted(PrefsHelper.SettingKey.static_uid, currentUid);
        }
    }

    public static void clearRestCache() {
        LogUtils.logDebug(BaseApplication.class, "cleanup rest cache...");
        File cacheDir = new File(getInstance().getCacheDir(), "rest");
        if (cacheDir.isDirectory()) {
            LogUtils.logDebug(BaseApplication.class, "Removing directory ...");
            deleteRecursively(cacheDir);
        }

    }

    /**
     * Depth-first: children are removed before their directory, since a directory must be empty to
     * delete. listFiles returns null for a plain file or on an I/O error, and then only the path
     * itself is deleted; results of delete are ignored.
     */
    static public void deleteRecursively(File someDir) {
        File[] files = someDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }
        someDir.delete();
    }

    /**
     * The font asset name comes from a string resource; a blank value leaves system fonts
     * unchanged.
     */
    public void setDefaultFont() {
        String font = getString(StringResourceIds.default_font);
        if (!StringUtils.isBlank(font)) {
            LogUtils.logDebug(BaseApplication.class, "Setting default font to : " + font);
            FontOverrider.overrideFont(this, "DEFAULT", font);
            FontOverrider.overrideFont(this, "MONOSPACE", font);
            FontOverrider.overrideFont(this, "SANS_SERIF", font);
        }
    }

    public static final class FontOverrider {
        /**
         * Writes a static field of Typeface by reflection, which is why the target object is null;
         * an unknown field name only prints a stack trace.
         */
        protected static void setTypefaceField(String key, Typeface typeface) {
            try {
                Field field = Typeface.class.getDeclaredField(key);
                field.setAccessible(true);
                field.set(null, typeface);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
            // The asset is loaded once per call, so the three calls in setDefaultFont each create
            // their own Typeface.
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            setTypefaceField(defaultFontNameToOverride, customFontTypeface);
        }
    }

    public abstract String getBaseUrl();

    public abstract String[] getBaseUrls();
}
