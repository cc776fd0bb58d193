package sg.com.brabera.mcdonalds.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.data.remote.model.wrapper.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import sg.com.brabera.mcdonalds.cache.CustomerSession
import sg.com.brabera.mcdonalds.catalog.CustomerFacade
import sg.com.brabera.wos.rests.v2.data.business.CustomerInfo

class ProfileViewModel : ViewModel() {
    val customerInfoResult = MutableLiveData<Resource<CustomerInfo>>()

    fun getCustomerInfo() {
        var result = Resource<CustomerInfo>()

        viewModelScope.launch {
            coroutineScope {
                result.also {
                    it.loading = true
                    customerInfoResult.value = it
                }

                val deferred = async(Dispatchers.IO) {
                    CustomerFacade.getInstance().fetchCustomerInfo()
                }

                try {
                    val response = deferred.await()

                    result = Resource()
                    result.also {
                        it.data = response
                        it.loading = false
                        customerInfoResult.value = it
                        // Cache the retrieved customerInfo in memory
                        CustomerSession.getInstance().setCustomerInfo(it.data)
                    }
                } catch (e: Exception) {
                    result = Resource()
                    result.also {
                        it.error = e
                        it.loading = false
                        customerInfoResult.value = it
                    }
                } finally {
                    deferred.cancelAndJoin()
                }
            }
        }
    }
}
