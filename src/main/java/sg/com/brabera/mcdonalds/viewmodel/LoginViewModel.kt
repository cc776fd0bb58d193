/*
 * Runs the customer login, consent and cashless flows against a customer facade and order API,
 * reporting results through LiveData fields that each hold a Resource. The cashless and consent
 * flows launch in viewModelScope and first post a Resource with isDone false. They then await the
 * blocking call on Dispatchers.IO and post either its value or the caught exception with isDone
 * true. Refresh, logout-style, credential login and consent submission each hand a fresh
 * AtomicReference and this view model to a runner launched as the coroutine block. The remaining
 * methods call the facade directly on the caller's thread, and some save results to encrypted
 * preferences.
 */
package sg.com.brabera.mcdonalds.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.async.result.Resource
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import sg.com.brabera.mcdonalds.api.OrderApi
import sg.com.brabera.mcdonalds.cache.AppConfig
import sg.com.brabera.mcdonalds.cache.CustomerSession
import sg.com.brabera.mcdonalds.catalog.CustomerFacade
import sg.com.brabera.mcdonalds.util.LogUtils
import sg.com.brabera.mcdonalds.util.MarketUtils
import sg.com.brabera.mcdonalds.util.PrefsHelper
import sg.com.brabera.mcdonalds.util.PrefsHelper.SettingKey
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse
import sg.com.brabera.wos.rests.v2.data.response.customer.ConsentResultResponse
import sg.com.brabera.wos.rests.v2.data.response.customer.LoginUserResponse
import sg.com.brabera.wos.rests.v2.data.response.order.UpdateCashlessResolutionResponse

class LoginViewModel : ViewModel() {
    val loggedInResult = MutableLiveData<Resource<Boolean>>()
    val loginUserResult = MutableLiveData<Resource<LoginUserResponse>>()
    val cashlessResult = MutableLiveData<Resource<UpdateCashlessResolutionResponse>>()
    val consentResult = MutableLiveData<Resource<ConsentResultResponse>>()
    val guestResult = MutableLiveData<Resource<GenericResponse?>>()
    val logoutResult = MutableLiveData<Resource<GenericResponse>>()

    /**
     * Runs synchronously on the calling thread, so any exception from the facade reaches the
     * caller and no token is saved.
     */
    fun saveAuthToken() {
        val response =
            CustomerFacade.getInstance().loginWithStoredCredentials()
        PrefsHelper.saveEncryptedPref(SettingKey.authToken, response.authToken)

    }

    /**
     * forced only selects which OrderApi call fetchCashlessResolution makes.
     */
    fun callUpdateCashless(forced: Boolean = false) {
        var cashlessResultNew = Resource<UpdateCashlessResolutionResponse>()
        this.viewModelScope.launch {
            supervisorScope {
                cashlessResultNew.isDone = false
                // Posting the unfinished Resource first lets observers show progress;
                // viewModelScope runs this on the main dispatcher, where setting value is allowed.
                cashlessResult.value = cashlessResultNew

                val aJob = async(Dispatchers.IO) {
                    fetchCashlessResolution(forced)
                }
                try {
                    // The Resource posted earlier is mutated and posted again, so anyone holding
                    // that earlier reference also sees the value.
                    cashlessResultNew.value = aJob.await()
                    cashlessResultNew.isDone = true

                    cashlessResult.value = cashlessResultNew
                } catch (e: Exception) {
                    // A fresh Resource is used on failure so the posted error never carries a
                    // value.
                    cashlessResultNew = Resource()
                    cashlessResultNew.error = e
                    cashlessResultNew.isDone = true
                    cashlessResult.value = cashlessResultNew
                } finally {
                    // Makes sure the IO job has finished or been cancelled before the scope exits,
                    // even when await is interrupted.
                    aJob.cancelAndJoin()
                }
            }
        }
    }

    fun getConsentApi() {
        // Unlike the cashless flow, error and value are cleared before the first post, and success
        // posts a new Resource instead of mutating this one.
        var consentResultNew = Resource<ConsentResultResponse>()
        this.viewModelScope.launch {
            supervisorScope {
                consentResultNew.isDone = false
                consentResultNew.error = null
                consentResultNew.value = null
                consentResult.value =    consentResultNew
                Log.e("taskResult= ","2 taskResult $consentResultNew")
                val aJob = async(Dispatchers.IO) {
                    // The property read happens on the IO dispatcher, off the main thread.
                    CustomerFacade.getInstance().consentResult
                }
                try {
                    val res=aJob.await()
                    consentResultNew = Resource()
                    consentResultNew.value = res
                    consentResultNew.isDone = true
                    consentResultNew.error = null
                    consentResult.value = consentResultNew
                } catch (e: Exception) {
                    consentResultNew = Resource()
                    consentResultNew.error = e
                    consentResultNew.isDone = true
                    consentResultNew.value = null
                    consentResult.value = consentResultNew
                } finally {
                    aJob.cancelAndJoin()
                }
            }
        }
    }

    /**
     * Blocking call; the stored username depends on config. With guest ordering enabled and a
     * delivery address present, userName is saved; otherwise, such as when no address is set,
     * emailAddress is saved.
     */
    fun getCustomerInfo(): CustomerInfo {
        val res=
            CustomerFacade.getInstance().fetchCustomerInfo()

        if(AppConfig.isSettingTrue(MarketUtils.ConfigKey.mobile_guest_order_enabled)
            && CustomerSession.getInstance().deliveryAddress != null)
            PrefsHelper.saveEncryptedPref(SettingKey.username,res.userName)
        else
            PrefsHelper.saveEncryptedPref(SettingKey.username,res.emailAddress)


        return res


    }

    /**
     * The addresses are read and then discarded; a failure is only logged as a warning and no
     * result is published.
     */
    fun login() {
        try {
            CustomerFacade.getInstance().addresses
        } catch (e: Exception) {
            LogUtils.logWarning(LoginViewModel::class.java, "User could not be logged in")
        }

    }

    fun refreshCustomer() {
        // Each call creates its own reference, which starts with an empty Resource, so concurrent
        // calls never share state.
        val result = AtomicReference<Resource<Boolean>?>(Resource())
        this.viewModelScope.launch(block = LoadCustomerJob(result, this))
    }

    fun refreshOrder() {
        val result = AtomicReference<Resource<GenericResponse>?>(Resource())
        this.viewModelScope.launch(block = LogoutCustomerJob(result, this))
    }

    fun loginWithCredentials(user: String, pwd: String) {
        val jResponse = AtomicReference<Resource<LoginUserResponse>?>(Resource())
        this.viewModelScope.launch(block = SsoLoginUserRunner(jResponse, this, user, pwd))
    }

    /**
     * Blocking call: forced true calls updateCashlessForced(true), false calls updateCashless().
     */
    fun fetchCashlessResolution(forced: Boolean): UpdateCashlessResolutionResponse {
        return if (forced) {
            OrderApi.updateCashlessForced(forced)
        } else {
            OrderApi.updateCashless()
        }
    }

    /**
     * Follows the same runner pattern as refreshCustomer, passing the consent string through.
     */
    fun submitConsent(consent: String) {
        val result = AtomicReference<Resource<GenericResponse?>?>(Resource())
        this.viewModelScope.launch(block = UpdateConsentRunner(result, this, consent))
    }
}
