/*
 * Suspend function value that performs a credential login through CustomerFacade. It uses the user
 * name and password given at construction and returns the login response.
 */
package sg.com.brabera.mcdonalds.viewmodel

import kotlinx.coroutines.CoroutineScope
import sg.com.brabera.mcdonalds.catalog.CustomerFacade
import sg.com.brabera.wos.rests.v2.data.response.customer.LoginUserResponse

internal class SsoLoginDeferredTask(
    private val userName: String,
    private val password: String
) : suspend (CoroutineScope) -> LoginUserResponse {
    override suspend fun invoke(scope: CoroutineScope): LoginUserResponse {
        return CustomerFacade.getInstance().loginWithCredentials(userName, password)
    }
}
