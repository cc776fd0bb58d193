/*
 * Wraps loadCustomerTask as a suspend function value inside supervisorScope. A failing async child
 * then does not cancel the caller's scope, and the task's catch records it.
 */
package sg.com.brabera.mcdonalds.viewmodel

import app.async.result.Resource
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope

internal class LoadCustomerJob(
    private val taskResult: AtomicReference<Resource<Boolean>?>,
    private val viewModel: LoginViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        supervisorScope {
            loadCustomerTask(taskResult, viewModel)
        }
    }
}
