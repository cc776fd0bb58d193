/*
 * Loads the customer consent result off the main thread and reports it through one LiveData.
 * getConsentApi first posts a new Resource, then runs the facade read on the IO dispatcher and
 * posts a second Resource holding either the response or the caught exception.
 */
package sg.com.brabera.mcdonalds.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.async.result.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import sg.com.brabera.mcdonalds.catalog.CustomerFacade
import sg.com.brabera.wos.rests.v2.data.response.customer.ConsentResultResponse

class ConsentViewModel : ViewModel() {

    val consentResult: MutableLiveData<Resource<ConsentResultResponse>>  = MutableLiveData()

    fun getConsentApi(){

        var resource = Resource<ConsentResultResponse>()

        viewModelScope.launch {
            supervisorScope {
                consentResult.value = resource
                Log.e("taskResult= ","2 taskResult "+resource)
                // Inside supervisorScope, a failure in this child is rethrown from await() below
                // rather than cancelling the outer coroutine.
                val result = async(Dispatchers.IO) {
                    CustomerFacade.getInstance().consentResult
                }
                try {
                    val responseResult = result.await()
                    resource = Resource()
                    resource.setValue(responseResult)
                    consentResult.value = resource
                }catch (e: Exception){
                    resource = Resource()
                    resource.setError(e)
                    consentResult.value = resource
                } finally {
                    // The child has normally finished already; this matters only when waiting is
                    // interrupted early.
                    result.cancelAndJoin()
                }
            }
        }

    }
}
