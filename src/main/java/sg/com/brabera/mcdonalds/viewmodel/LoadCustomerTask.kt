package sg.com.brabera.mcdonalds.viewmodel

import io.app.arch.core.data.result.Resource
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import sg.com.brabera.mcdonalds.util.PrefsHelper
import android.text.TextUtils

internal suspend fun CoroutineScope.loadCustomerTask(taskResult: AtomicReference<Resource<Boolean>?>, viewModel: LoginViewModel) {
    taskResult.get()!!.isLoading = true
    taskResult.get()!!.exception = null
    taskResult.get()!!.data = null
    viewModel.loggedInResult.value = taskResult.get()

    val guestLogin = !TextUtils.isEmpty(PrefsHelper.getEncryptedStringPref(PrefsHelper.SettingKey.username))
            && !TextUtils.isEmpty(PrefsHelper.getEncryptedStringPref(PrefsHelper.SettingKey.password))
    val job = async(Dispatchers.IO) {
        loadCustomerDeferredTask(guestLogin, viewModel)
    }
    try {
        job.await()
        taskResult.get()!!.data = true
        taskResult.get()!!.isLoading = false
        taskResult.get()!!.exception = null
        viewModel.loggedInResult.value = taskResult.get()
    } catch (e: Exception) {
        taskResult.get()!!.exception = e
        taskResult.get()!!.isLoading = false
        taskResult.get()!!.data = false
        viewModel.loggedInResult.value = taskResult.get()
    } finally {
        job.cancelAndJoin()
    }
}
