/*
 * Wraps logoutCustomerTask as a suspend function value run inside supervisorScope. A failure of
 * its async IO child is rethrown by await and recorded, rather than cancelling the calling scope.
 */
package sg.com.brabera.mcdonalds.viewmodel

import app.async.result.Resource
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse

internal class LogoutCustomerJob(
    private val taskResult: AtomicReference<Resource<GenericResponse>?>,
    private val viewModel: LoginViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        supervisorScope {
            logoutCustomerTask(taskResult, viewModel)
        }
    }
}
