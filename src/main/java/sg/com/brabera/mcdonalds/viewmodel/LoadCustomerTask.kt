/*
 * Drives one customer load and reports through a shared Resource posted to loggedInResult. It
 * first posts a reset, not-done state, then runs loadCustomerDeferredTask on Dispatchers.IO. On
 * success it posts done with value true; on failure it posts value false plus the exception.
 */
package sg.com.brabera.mcdonalds.viewmodel

import app.async.result.Resource
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import sg.com.brabera.mcdonalds.util.PrefsHelper
import android.text.TextUtils

/**
 * The AtomicReference must already hold a Resource, since a null content throws at the first
 * get()!!.
 */
internal suspend fun CoroutineScope.loadCustomerTask(taskResult: AtomicReference<Resource<Boolean>?>, viewModel: LoginViewModel) {
    taskResult.get()!!.isDone = false
    taskResult.get()!!.error = null
    taskResult.get()!!.value = null
    viewModel.loggedInResult.value = taskResult.get()

    // This is true only when both stored values are non-empty. For example, a set username with an
    // empty password gives false.
    val guestLogin = !TextUtils.isEmpty(PrefsHelper.getEncryptedStringPref(PrefsHelper.SettingKey.username))
            && !TextUtils.isEmpty(PrefsHelper.getEncryptedStringPref(PrefsHelper.SettingKey.password))
    val job = async(Dispatchers.IO) {
        loadCustomerDeferredTask(guestLogin, viewModel)
    }
    try {
        job.await()
        taskResult.get()!!.value = true
        taskResult.get()!!.isDone = true
        taskResult.get()!!.error = null
        viewModel.loggedInResult.value = taskResult.get()
    } catch (e: Exception) {
        taskResult.get()!!.error = e
        taskResult.get()!!.isDone = true
        taskResult.get()!!.value = false
        viewModel.loggedInResult.value = taskResult.get()
    } finally {
        // Cancels the IO child if it is still running, e.g. when await was interrupted by
        // cancellation, and waits for it to finish.
        job.cancelAndJoin()
    }
}
