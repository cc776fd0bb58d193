/*
 * Registers the device's push token with the customer backend for the logged-in user, and records
 * in preferences which usernames have been registered. It also supplies the shared notification
 * channel and the Play services checks. The messaging service calls onTokenReceived on the
 * singleton from getInstance. That method loads the persisted username set into savedEmails, and
 * saveUserEmail then registers the token and writes the set back after a positive return code.
 * savedEmails starts as null, so onTokenReceived must load it before saveUserEmail runs. channelId
 * and createNotificationChannel are read by the notification builders so that both sides use the
 * same channel id.
 */
package fcm.sg.com.brabera.mcdonalds.fcm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.api.CustomerService;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.PrefsHelper;
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;

/**
 * class used to manage token auto creation by GCM and manual email registration by the application.
 */
public class GcmTokenManager {
    private static GcmTokenManager instance;

    /**
     * Check is play services available boolean.
     *
     * @return the boolean (true if available, false if not)
     */
    public static boolean isPlayServicesAvailable() {
        System.out.println("GCM-from real");
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Uses the application context so the check can run without an activity; any status other
        // than SUCCESS, such as a missing or outdated services install, yields false.
        int result = googleAPI.isGooglePlayServicesAvailable(McDonaldsApplication.getInstance());
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * Check is play services available for activity boolean.
     *
     * @param activity the activity
     * @return the boolean (true if available, false if not)
     */
    public static boolean isPlayServicesAvailableFor(Activity activity) {
        System.out.println("GCM-from real");
        // A null activity is reported as unavailable instead of being passed to the availability
        // check.
        if (activity == null) return false;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static GcmTokenManager getInstance() {
        // Created lazily on the first call; every later call returns the same object, so
        // savedEmails persists between token callbacks.
        if (instance == null) {
            instance = new GcmTokenManager();
        }
        return instance;
    }

    /**
     * Must match the id passed to each Notification.Builder on Android O and later, so that
     * notifications are posted to the channel that createNotificationChannel registers.
     */
    public static String channelId="channel_01";
    /**
     * Builds the notification channel used for push notifications.
     *
     * @return a new NotificationChannel object
     */
    @SuppressLint("WrongConstant")
    @TargetApi(26)
    public static NotificationChannel createNotificationChannel() {
        // The importance is passed as a raw int, which is why the WrongConstant lint check is
        // suppressed; the vibration pattern alternates off and on durations in milliseconds,
        // starting with a wait.
        NotificationChannel channel = new NotificationChannel(channelId, "channel_01", 5);
        channel.setDescription("channel_01");
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[] {100, 200, 300, 400, 500, 400, 300, 200, 400});
        return channel;
    }

    /**
     * Raw set of usernames whose token registration returned a positive code; null until
     * onTokenReceived loads it from preferences.
     */
    private Set savedEmails;

    private void saveUserEmail(String token) {
        if (CustomerFacade.getInstance().isLoggedIn()) {
            try {
                CustomerInfo customer = CustomerFacade.getInstance().getCustomerInfo();
                // Only a positive return code counts as registered; zero or negative leaves the
                // set and preferences untouched. Example: saved set {a}, current user b, return
                // code 1 gives {a, b}, written back under saved_emails.
                if (customer != null && CustomerService.registerDeviceToken(customer.getUserName(), token).getReturnCode() > 0) {
                    savedEmails.add(customer.getUserName());
                    PrefsHelper.saveStringSetPref(PrefsHelper.SettingKey.saved_emails, savedEmails);
                    System.out.println("GCM-RegistrationIntentService Save " + savedEmails);
                }
            } catch (ApiException e) {
                // On ApiException the stored gcm_token preference is overwritten with an empty
                // string and savedEmails is not changed.
                PrefsHelper.saveStringPref(PrefsHelper.SettingKey.gcm_token, "");
            }

        }
    }

    public void onTokenReceived(String token) {
        PrefsHelper.getStringAppPref(PrefsHelper.SettingKey.gcm_token);
        savedEmails = PrefsHelper.getStringSetPref(PrefsHelper.SettingKey.saved_emails);

        System.out.println("GCM-RegistrationIntentService Saved Emails " + savedEmails);

        // Keeps the persisted set only when it is non-empty and a user is logged in; otherwise it
        // starts from an empty HashSet, which is written back only if the registration below
        // succeeds.
        if (savedEmails.size() > 0 && CustomerFacade.getInstance().isLoggedIn()) {

            Iterator<String> savedEmailIterator = savedEmails.iterator();

            while (savedEmailIterator.hasNext()) {
                String saveCusEmail = savedEmailIterator.next();

                // A match only logs and ends the scan; saveUserEmail below still runs for the same
                // user, and the set ignores the duplicate add.
                if (CustomerFacade.getInstance().getCustomerInfo() != null && saveCusEmail.equals(CustomerFacade.getInstance().getCustomerInfo().getUserName())) {

                    System.out.println("GCM-RegistrationIntentService User's email has already been registered");

                    break;
                }
            }
        } else {
            savedEmails = new HashSet();
        }

        // Clears the is_app_updated flag whenever a token arrives, before registration is
        // attempted.
        if (PrefsHelper.getBooleanAppPref(PrefsHelper.SettingKey.is_app_updated)) {
            PrefsHelper.saveBooleanAppPref(PrefsHelper.SettingKey.is_app_updated, false);
        }

        saveUserEmail(token);
    }
}
