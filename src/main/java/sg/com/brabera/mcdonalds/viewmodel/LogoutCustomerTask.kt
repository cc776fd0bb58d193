package sg.com.brabera.mcdonalds.viewmodel

import android.util.Log
import io.app.arch.core.data.result.Resource
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse

internal suspend fun CoroutineScope.logoutCustomerTask(taskResult: AtomicReference<Resource<GenericResponse>?>, viewModel: LoginViewModel) {
    taskResult.get()!!.isLoading = true
    taskResult.get()!!.exception = null
    taskResult.get()!!.data = null
    viewModel.logoutResult.value = taskResult.get()
    Log.e("logoutCustomer = ", " taskResult =  " + taskResult.get())
    val job = async(Dispatchers.IO) {
        logoutCustomerDeferredTask()
    }
    try {
        val response = job.await()
        taskResult.set(Resource<GenericResponse>())
        taskResult.get()!!.data = response
        taskResult.get()!!.isLoading = false
        taskResult.get()!!.exception = null
        viewModel.logoutResult.value = taskResult.get()
    } catch (e: Exception) {
        taskResult.set(Resource<GenericResponse>())
        taskResult.get()!!.exception = e
        taskResult.get()!!.isLoading = false
        taskResult.get()!!.data = null
        viewModel.logoutResult.value = taskResult.get()
    } finally {
        job.cancelAndJoin()
    }
}
