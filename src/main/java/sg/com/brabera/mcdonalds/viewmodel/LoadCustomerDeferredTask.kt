/*
 * Loads the signed-in customer on an IO thread. Depending on config flags, it may save an auth
 * token and handles stored guest credentials. It then logs in, puts the customer into the shared
 * CustomerSession and generates a session token. When Play Services are present, it replays the
 * saved push token.
 */
package sg.com.brabera.mcdonalds.viewmodel

import android.text.TextUtils
import fcm.sg.com.brabera.mcdonalds.fcm.GcmTokenManager
import sg.com.brabera.mcdonalds.app.McDonaldsApplication
import sg.com.brabera.mcdonalds.cache.AppConfig
import sg.com.brabera.mcdonalds.cache.CustomerSession
import sg.com.brabera.mcdonalds.task.LoginTask
import sg.com.brabera.mcdonalds.util.LogUtils
import sg.com.brabera.mcdonalds.util.MarketUtils
import sg.com.brabera.mcdonalds.util.PrefsHelper
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.loadCustomerDeferredTask(guestLogin: Boolean, viewModel: LoginViewModel) {
    // For a guest, saveAuthToken can run twice: here when guestLogin is true, and again below when
    // the loaded customer is a guest. Both paths need token login on and SSO off.
    if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.rest_token_login_enabled)) {
        if (guestLogin && !AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_sso_enabled)) {
            viewModel.saveAuthToken()
        }
    }
    val customerInfo = viewModel.getCustomerInfo()
    if (customerInfo?.isGuest == true) {
        PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.username, customerInfo.userName)
        PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.password, customerInfo.password)
        // This uses the same flags as above plus a country check. For code CY, compared ignoring
        // case, this second token save is skipped.
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.rest_token_login_enabled) && !McDonaldsApplication.getInstance().countryCode.equals("CY", true) && !AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_sso_enabled)) {
            viewModel.saveAuthToken()
        }
    }

    if (customerInfo?.isGuest == true) {
        PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.username, null)
        PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.password, null)
    }
    // Login runs before the session is updated, so the session token is generated only if login
    // returns without throwing. Any exception propagates to the awaiting loadCustomerTask.
    viewModel.login()
    CustomerSession.getInstance().customerInfo = customerInfo
    CustomerSession.getInstance().generateSessionToken()
    LogUtils.logDebug(this::class.java, "SessionId generated")
    if (GcmTokenManager.isPlayServicesAvailable()) {
        val savedToken = PrefsHelper.getStringAppPref(PrefsHelper.SettingKey.gcm_token)
        LogUtils.logWarning(LoginTask::class.java, "saved token is $savedToken")
        // A null or empty saved token skips the callback, which is why the !! below cannot fail.
        if (!TextUtils.isEmpty(savedToken)) {
            GcmTokenManager.getInstance().onTokenReceived(savedToken!!)
        }
    }
}
