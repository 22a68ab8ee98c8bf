/*
 * Provides a background coroutine scope for acknowledging push messages, created lazily, plus a
 * helper that turns acknowledge results into log lines. The scope combines a supervisor job, the
 * IO dispatcher, a name and a handler that only logs uncaught exceptions. As a result, failed work
 * neither crashes the app nor cancels sibling jobs. Koin lookups through this component resolve
 * against the global container.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.domain.usecase.AcknowledgePushUseCase
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class FCMMessageInteractorImpl(
    internal val notificationModule: NotificationModule,
    session: Session,
    internal val acknowledgePushUseCase: AcknowledgePushUseCase
) : FCMMessageInteractor, KoinComponent {

    /**
     * Built on first access only; the supervisor job keeps one failed child from cancelling the
     * others.
     */
    internal val coroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("Coroutine-FCMMessageInteractor") + UnhandledExceptionHandler(this))
    }

    /**
     * Requires Koin to have been started globally before anything is injected through this
     * component.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Success logs at debug level; Error reports its error payload and Failure its exception
     * message, both at info level.
     */
    internal fun logAcknowledgeResult(result: ApiResult<Boolean, Unit>) = when (result) {
        is ApiResult.Success -> RydLog.logDebug(this, "Push notification acknowledge request success")
        is ApiResult.Error -> RydLog.logInfo(this, "Push notification acknowledge request failed. Caused by:\n${result.error}")
        is ApiResult.Failure -> RydLog.logInfo(this, "Push notification acknowledge request failed. Caused by:\n${result.exception.message}")
    }

    /**
     * Handle uncaught exceptions while sending the acknowledge to backend.
     */
    private class UnhandledExceptionHandler(private val interactor: FCMMessageInteractorImpl):
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        /**
         * Swallows the exception after logging it at verbose level; a null message is printed as
         * "null".
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            RydLog.logVerbose(interactor, "Unhandled coroutine exception while acknowledging:\n${exception.message}")
        }
    }


}
