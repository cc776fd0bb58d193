/*
 * Sends a password reset request for a username on Dispatchers.IO and reports it through result,
 * first as a pending Resource, then as that same Resource holding the response or the exception.
 */
package sg.com.brabera.mcdonalds.viewmodel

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
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse

class ResetPasswordViewModel: ViewModel() {

    val result = MutableLiveData<Resource<GenericResponse>>()

    fun resetPassword(username:String){
        viewModelScope.launch {
            // supervisorScope stops a failure in the async child from cancelling this scope, so
            // await throws into the catch below.
            supervisorScope {
                val resource = Resource<GenericResponse>()
                resource.isDone = false
                resource.error = null
                resource.value = null
                result.value = resource
                val def = async(context = Dispatchers.IO) {
                    CustomerFacade.getInstance().resetPassword(username)
                }

                try {
                    // await resumes on the main dispatcher, where assigning result.value is
                    // allowed.
                    resource.value = def.await()
                    resource.isDone = true
                    resource.error = null
                    result.value = resource
                } catch (e: Exception) {
                    resource.error = e
                    resource.isDone = true
                    resource.value = null
                    result.value = resource
                }finally {
                    // Cancels the request if await was interrupted, for example when
                    // viewModelScope is cleared.
                    def.cancelAndJoin()
                }
            }
        }
    }
}
