/*
 * Signs the customer in on a background thread by starting helper tasks on the network pool and
 * blocking on each one: an optional token refresh, a customer-info fetch, a second refresh for
 * guest accounts, then an address fetch. Credentials and the login name live in secure
 * preferences, which the helpers read and write; guest credentials are kept only until the address
 * fetch is done. The fetched info and a new session token then go into the customer session.
 */
package sg.com.brabera.mcdonalds.task;

import android.app.Activity;
import android.text.TextUtils;

import fcm.sg.com.brabera.mcdonalds.fcm.GcmTokenManager;
import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.PrefsHelper;

import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo;

public class LoginTask extends CallbackTask<Void, Void, Void> {

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and the push-token step at the end cannot pass its check.
     */
    private Activity activity;

    public LoginTask(TaskCallback<Void> callback) {
        super(callback);
    }

    /**
     * Starts a token refresh on the network pool, blocks until it ends and rethrows the error it
     * recorded. Because get() blocks, this has to run off the main thread, as runInBackground
     * does.
     */
    public void autoLogin() throws Exception {
        RefreshAuthTokenTask refreshAuthTokenTask = new RefreshAuthTokenTask(null);
        AsyncTaskExecutor.executeByNetworkPool(refreshAuthTokenTask, new Void[]{});
        refreshAuthTokenTask.get();
        if (refreshAuthTokenTask.getError() != null) {
            throw refreshAuthTokenTask.getError();
        }
    }

    @Override
    protected Void runInBackground(Void... voids) throws Exception {
        boolean hasCredentials = !TextUtils.isEmpty(PrefsHelper.getSecureString(PrefsHelper.SettingKey.username)) && !TextUtils.isEmpty(PrefsHelper.getSecureString(PrefsHelper.SettingKey.password));

        // This first refresh runs only when token login is on, single sign-on is off, and both the
        // stored username and password are non-empty.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.rest_token_login_enabled) && hasCredentials && !AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_sso_enabled)) {
            autoLogin();
        }

        CustomerInfoTask customerInfoTask = new CustomerInfoTask();
        AsyncTaskExecutor.executeByNetworkPool(customerInfoTask, new Void[]{});
        // Blocking here ensures that customerInfo is set, or that the fetch error is rethrown by
        // getCustomerInfo on the next line.
        customerInfoTask.get();

        CustomerInfo customerInfo = customerInfoTask.getCustomerInfo();
        if (customerInfo != null && customerInfo.getIsGuest()) {
            // Guest credentials from the response are stored so the refresh below can use them;
            // they are cleared again after the address fetch.
            PrefsHelper.putSecureString(PrefsHelper.SettingKey.username, customerInfo.getUserName());
            PrefsHelper.putSecureString(PrefsHelper.SettingKey.password, customerInfo.getPassword());

            // Unlike the first refresh, this one does not check the stored credentials, and it is
            // skipped for the country code CY in any letter case.
            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.rest_token_login_enabled) &&
                !McDonaldsApplication.getInstance().getCountryCode().equalsIgnoreCase("CY") &&
                !AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_sso_enabled)) {
                    autoLogin();
            }


        }

        LogoffTask logoffTask = new LogoffTask();
        AsyncTaskExecutor.executeByNetworkPool(logoffTask, new Void[]{});
        logoffTask.get();
        // Rethrows only an error the task itself recorded; exceptions from the address fetch are
        // caught and logged inside the task.
        logoffTask.checkError();


        // Guest credentials are only kept for the duration of the login
        if (customerInfo != null && customerInfo.getIsGuest()) {
            PrefsHelper.putSecureString(PrefsHelper.SettingKey.username, null);
            PrefsHelper.putSecureString(PrefsHelper.SettingKey.password, null);
        }

        CustomerSession.getInstance().setCustomerInfo(customerInfo);

        CustomerSession.getInstance().generateSessionToken();

        String sessionId = CustomerSession.getInstance().getSessionToken();
        LogUtils.logDebug(LoginTask.class, "SessionId:" + (TextUtils.isEmpty(sessionId) ? "none" : "****"));

        //gcm
        if (GcmTokenManager.isPlayServicesAvailableFor(activity) && activity !=null) {
            String token = PrefsHelper.getString(PrefsHelper.SettingKey.gcm_token);
            LogUtils.logWarning(LoginTask.class, "saved token is " + (TextUtils.isEmpty(token) ? "empty" : "present"));
            if(!TextUtils.isEmpty(token)) {
                GcmTokenManager.getInstance().onTokenReceived(token);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // With no callback, the current activity, if there is one, has its options menu rebuilt
        // before the base handling runs.
        if (getCallback() == null && McDonaldsApplication.getCurrentActivity()!=null)
            McDonaldsApplication.getCurrentActivity().invalidateOptionsMenu();

        super.onPostExecute(aVoid);
    }

    /**
     * Fetches the customer info and stores the login name in secure preferences: the user name
     * when guest ordering is enabled and a delivery address is set, otherwise the email address.
     */
    private class CustomerInfoTask extends CallbackTask<Void, Void, Void> {
        private CustomerInfo customerInfo;

        public CustomerInfoTask() {
            super(null);
        }

        @Override
        protected Void runInBackground(Void... voids) throws Exception {
            // Fetch the customer's information and remember the login name
            customerInfo = CustomerFacade.getInstance().fetchCustomerInfo();

            if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_guest_order_enabled) && CustomerSession.getInstance().getDeliveryAddress() != null) {
                PrefsHelper.putSecureString(PrefsHelper.SettingKey.username, customerInfo.getUserName());
            } else {
                PrefsHelper.putSecureString(PrefsHelper.SettingKey.username, customerInfo.getEmailAddress());
            }
            return null;
        }

        /**
         * Rethrows the recorded error, cast to ApiException, so callers see the fetch failure
         * instead of a null result.
         */
        protected CustomerInfo getCustomerInfo() throws ApiException {
            if (getError() != null)
                throw (ApiException) getError();

            return customerInfo;
        }
    }

    /**
     * Fetches the customer's addresses as the last network step of login, logging a warning
     * instead of failing when the fetch throws.
     */
    private class LogoffTask extends CallbackTask<Void, Void, Void> {

        public LogoffTask() {
            super(null);
        }

        @Override
        protected Void runInBackground(Void... voids) throws Exception {

            try {
                CustomerFacade.getInstance().getAddresses();
            } catch (Exception e) {
                LogUtils.logWarning(LogoffTask.class, "User could not be logged in");
            }
            return null;
        }

        protected void checkError() throws ApiException {
            if (getError() != null)
                throw (ApiException) getError();
        }
    }

    public LoginTask(TaskCallback<Void> callback, Activity activity) {
        super(callback);
        this.activity=activity;
    }


}
