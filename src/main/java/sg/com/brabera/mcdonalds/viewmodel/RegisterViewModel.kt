/*
 * Submits a registration through CustomerFacade.loginUser with the captcha code and hash, and
 * reports the outcome through loginResult as Resource states: a not-done one while the call runs,
 * then a done one carrying the LoginUserResponse or the ApiException. On success the response's
 * MFA token is stored through PrefsHelper before the result is published.
 */
package sg.com.brabera.mcdonalds.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.async.result.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.launch
import sg.com.brabera.mcdonalds.api.ApiException
import sg.com.brabera.mcdonalds.catalog.CustomerFacade
import sg.com.brabera.mcdonalds.util.PrefsHelper
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo
import sg.com.brabera.wos.rests.v2.data.response.customer.LoginUserResponse

class RegisterViewModel : ViewModel() {
    val loginResult = MutableLiveData<Resource<LoginUserResponse>>()

    fun registerCustomer(
        customerInfo: CustomerInfo,
        captchaCode: String,
        captchaHash: String
    ) {
        var result = Resource<LoginUserResponse>()

        // LiveData values are set on viewModelScope's main dispatcher, which setValue requires;
        // only the network call moves to Dispatchers.IO.
        viewModelScope.launch {
            supervisorScope {
                result.also {
                    it.isDone = false
                    loginResult.value = it
                }

                val deferred = async(Dispatchers.IO) {
                    CustomerFacade.getInstance().loginUser(
                    customerInfo,
                    captchaCode,
                    captchaHash
                    )
                }

                try {
                    val response = deferred.await()

                    // Cache the MFA token
                    val mfaToken = response.mfaToken
                    // Stored before loginResult changes, so an observer reacting to the success
                    // state can already read the token.
                    PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.mfaToken, mfaToken)

                    result = Resource()
                    result.also {
                        it.value = response
                        it.isDone = true
                        loginResult.value = it
                    }
                } catch (e: ApiException) {
                    result = Resource()
                    result.also {
                        it.error = e
                        it.isDone = true
                        loginResult.value = it
                    }
                } finally {
                    // After await returns or throws, the deferred is already finished. If the
                    // await is cut short by cancellation, this cancels the IO call and waits for
                    // it to end.
                    deferred.cancelAndJoin()
                }
            }
        }
    }
}
