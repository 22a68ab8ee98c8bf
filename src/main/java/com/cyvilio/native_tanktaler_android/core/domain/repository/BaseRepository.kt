/*
 * Gives repositories a shared IO coroutine scope that logs failures instead of rethrowing them. It
 * also holds one optional job slot, which subclasses assign themselves.
 */
package com.cyvilio.native_tanktaler_android.core.domain.repository

import com.cyvilio.ryd.utils.RydLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

abstract class BaseRepository {
    var job: Job? = null

    /**
     * SupervisorJob stops one failing child from cancelling its siblings.
     */
    val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob() +
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    RydLog.logVerbose("PushControlRepositoryImpl", "Unhandled coroutine exception: ${exception.message}")
                }
            })

    /**
     * Cancels only the held job, not ioScope, and does nothing while job is null.
     */
    fun cancel() {
        job?.cancel()
    }
}
