/*
 * Runs the logout request on Dispatchers.IO and publishes its state to logoutResult. A reset,
 * not-done Resource goes out first, then a done Resource holding the response or the caught
 * exception.
 */
package sg.com.brabera.mcdonalds.viewmodel

import android.util.Log
import app.async.result.Resource
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse

internal suspend fun CoroutineScope.logoutCustomerTask(taskResult: AtomicReference<Resource<GenericResponse>?>, viewModel: LoginViewModel) {
    taskResult.get()!!.isDone = false
    taskResult.get()!!.error = null
    taskResult.get()!!.value = null
    viewModel.logoutResult.value = taskResult.get()
    Log.e("logoutCustomer = ", " taskResult =  " + taskResult.get())
    val job = async(Dispatchers.IO) {
        logoutCustomerDeferredTask()
    }
    try {
        val response = job.await()
        // A fresh Resource replaces the one posted at the start, so observers get a different
        // object for the final state. The reference must still be non-null on entry, because the
        // reset lines use get()!!.
        taskResult.set(Resource<GenericResponse>())
        taskResult.get()!!.value = response
        taskResult.get()!!.isDone = true
        taskResult.get()!!.error = null
        viewModel.logoutResult.value = taskResult.get()
    } catch (e: Exception) {
        taskResult.set(Resource<GenericResponse>())
        taskResult.get()!!.error = e
        taskResult.get()!!.isDone = true
        taskResult.get()!!.value = null
        viewModel.logoutResult.value = taskResult.get()
    } finally {
        job.cancelAndJoin()
    }
}
