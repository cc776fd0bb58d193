package sg.com.brabera.mcdonalds.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import lib.arch.core.data.model.state.Resource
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
            supervisorScope {
                val resource = Resource<GenericResponse>()
                resource.loading = true
                resource.error = null
                resource.data = null
                result.value = resource
                val def = async(context = Dispatchers.IO) {
                    CustomerFacade.getInstance().resetPassword(username)
                }

                try {
                    resource.data = def.await()
                    resource.loading = false
                    resource.error = null
                    result.value = resource
                } catch (e: Exception) {
                    resource.error = e
                    resource.loading = false
                    resource.data = null
                    result.value = resource
                }finally {
                    def.cancelAndJoin()
                }
            }
        }
    }
}
