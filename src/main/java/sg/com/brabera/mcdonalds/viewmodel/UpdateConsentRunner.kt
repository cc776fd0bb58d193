/*
 * Sends a consent list as a coroutine body and reports progress through the view model's
 * guestResult. It resets the existing Resource in taskResult to a loading state and publishes it,
 * then calls CustomerFacade's checkEmail with consentList on the IO dispatcher. When that
 * finishes, it swaps a fresh Resource into the reference, fills it with the response or the caught
 * exception, and publishes that object. The reference must already hold a non-null Resource.
 */
package sg.com.brabera.mcdonalds.viewmodel

import android.util.Log
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.supervisorScope
import app.async.result.Resource
import sg.com.brabera.mcdonalds.catalog.CustomerFacade
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse

// Sends the consent update on the IO dispatcher and publishes loading, result and error states.
internal class UpdateConsentRunner(
    private val taskResult: AtomicReference<Resource<GenericResponse?>?>,
    private val viewModel: LoginViewModel,
    private val consentList: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        supervisorScope {
            taskResult.get()!!.setDone(false)
            taskResult.get()!!.setError(null)
            taskResult.get()!!.setValue(null)
            viewModel.guestResult.setValue(taskResult.get())
            Log.e("taskResult= ", "2 taskResult ${taskResult.get()}")
            val deferredTask = async(Dispatchers.IO) {
                CustomerFacade.getInstance().checkEmail(consentList)
            }
            try {
                val result = deferredTask.await()

                // A new Resource replaces the one published as loading, so observers receive a
                // different object for the final state than for the loading state.
                taskResult.set(Resource())
                taskResult.get()!!.setValue(result)
                taskResult.get()!!.setDone(true)
                taskResult.get()!!.setError(null)
                viewModel.guestResult.setValue(taskResult.get())
            } catch (e: Exception) {
                taskResult.set(Resource())
                taskResult.get()!!.setError(e)
                taskResult.get()!!.setDone(true)
                taskResult.get()!!.setValue(null)
                viewModel.guestResult.setValue(taskResult.get())
            } finally {
                deferredTask.cancelAndJoin()
            }
        }
    }
}
