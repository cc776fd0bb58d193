/*
 * Loads the current customer's info off the main thread and reports progress through
 * customerInfoResult as Resource states: first a not-done one, then a done one holding either the
 * fetched CustomerInfo or the caught exception. On success the same info is also kept in memory
 * through CustomerSession.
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
import sg.com.brabera.mcdonalds.cache.CustomerSession
import sg.com.brabera.mcdonalds.catalog.CustomerFacade
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo

class ProfileViewModel : ViewModel() {
    val customerInfoResult = MutableLiveData<Resource<CustomerInfo>>()

    fun getCustomerInfo() {
        var result = Resource<CustomerInfo>()

        viewModelScope.launch {
            supervisorScope {
                result.also {
                    it.isDone = false
                    customerInfoResult.value = it
                }

                // The fetch runs on the IO dispatcher; as a child of supervisorScope, its failure
                // is rethrown from await below instead of cancelling the surrounding scope.
                val deferred = async(Dispatchers.IO) {
                    CustomerFacade.getInstance().fetchCustomerInfo()
                }

                try {
                    val response = deferred.await()

                    // A fresh Resource is published instead of changing the loading instance that
                    // observers have already received.
                    result = Resource()
                    result.also {
                        it.value = response
                        it.isDone = true
                        customerInfoResult.value = it
                        // Cache the retrieved customerInfo in memory
                        CustomerSession.getInstance().setCustomerInfo(it.value)
                    }
                } catch (e: Exception) {
                    result = Resource()
                    result.also {
                        it.error = e
                        it.isDone = true
                        customerInfoResult.value = it
                    }
                } finally {
                    deferred.cancelAndJoin()
                }
            }
        }
    }
}
