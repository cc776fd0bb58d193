/*
 * Makes the push-token update call on CustomerFacade used during logout and returns its response
 * unchanged.
 */
package sg.com.brabera.mcdonalds.viewmodel

import sg.com.brabera.mcdonalds.catalog.CustomerFacade
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse

internal fun logoutCustomerDeferredTask(): GenericResponse {
    return CustomerFacade.getInstance().updatePushToken()
}
