/*
 * Runs a username/password SSO login as a coroutine body and reports its progress through the
 * Resource held in taskResult. It resets that Resource to a loading state and pushes it to the
 * view model's loginUserResult. It then runs SsoLoginDeferredTask on the IO dispatcher, stores the
 * returned mfaToken and publishes either the response or the caught exception. The reference must
 * already hold a non-null Resource.
 */
package sg.com.brabera.mcdonalds.viewmodel

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.supervisorScope
import app.async.result.Resource
import sg.com.brabera.mcdonalds.util.PrefsHelper
import sg.com.brabera.wos.rests.v2.data.response.customer.LoginUserResponse

// Runs the SSO login on the IO dispatcher and publishes loading, result and error states.
internal class SsoLoginUserRunner(
    private val taskResult: AtomicReference<Resource<LoginUserResponse>?>,
    private val viewModel: LoginViewModel,
    private val username: String,
    private val password: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // supervisorScope stops a failure of the async child from cancelling this scope, so its
        // exception is thrown from await into the catch block instead.
        supervisorScope {
            taskResult.get()!!.setDone(false)
            taskResult.get()!!.setError(null)
            taskResult.get()!!.setValue(null)
            viewModel.loginUserResult.setValue(taskResult.get())
            val deferredTask = async(Dispatchers.IO, block = SsoLoginDeferredTask(username, password))
            try {
                val result = deferredTask.await()
                // The token is saved before success is published; if saving throws, the catch
                // block reports an error instead.
                PrefsHelper.saveEncryptedPref(PrefsHelper.SettingKey.mfaToken, result.mfaToken)
                taskResult.get()!!.setValue(result)
                taskResult.get()!!.setDone(true)
                taskResult.get()!!.setError(null)
                viewModel.loginUserResult.setValue(taskResult.get())
            } catch (e: Exception) {
                taskResult.get()!!.setError(e)
                taskResult.get()!!.setDone(true)
                taskResult.get()!!.setValue(null)
                viewModel.loginUserResult.setValue(taskResult.get())
            } finally {
                deferredTask.cancelAndJoin()
            }
        }
    }
}
