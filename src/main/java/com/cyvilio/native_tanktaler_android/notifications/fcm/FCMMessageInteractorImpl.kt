/*
 * Receives a push message's key-value data, may acknowledge it to the backend in the background,
 * and forwards it to NotificationModule only when it belongs to the local user and the session is
 * usable. handleMessage first converts the data to a PushMessage and starts the acknowledgement.
 * It then matches the message's account or car against CoreModuleUser and CoreModuleThings, and
 * finally checks the login state from CurrentCoreStateProvider. A rejected message ends in warning
 * logs rather than an error.
 */
package com.cyvilio.native_tanktaler_android.notifications.fcm

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.NotificationModule
import com.cyvilio.native_tanktaler_android.core.currentCoreState.CurrentCoreStateProvider
import com.cyvilio.native_tanktaler_android.core.currentCoreState.DefaultCurrentCoreStateProvider
import com.cyvilio.native_tanktaler_android.core.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.model.PushMessageAcknowledge
import com.cyvilio.native_tanktaler_android.core.model.user.UserAccountRelation
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.networking.PushAcknowledgeApiService
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class FCMMessageInteractorImpl(
    currentCoreStateProvider: DefaultCurrentCoreStateProvider,
    private val notificationModule: NotificationModule,
    private val coreModuleUser: CoreModuleUser,
    private val coreModuleThings: CoreModuleThings,
    private val pushAcknowledgeApiService: PushAcknowledgeApiService
) : FCMMessageInteractor, KoinComponent {
    private val currentCoreStateProvider: CurrentCoreStateProvider = currentCoreStateProvider

    /**
     * Created on first use, so the dispatcher is fetched from Koin only when an acknowledgement is
     * launched; the handler logs exceptions that escape a launched job instead of letting them
     * propagate.
     */
    private val coroutineScope by lazy {
        CoroutineScope(
            get<CoroutinesDispatcherProvider>().forAsync +
                object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        RydLog.logError(this@FCMMessageInteractorImpl, "Unhandled coroutine exception while acknowledging:\n${exception.message}")
                    }
                }
        )
    }

    override fun handleMessage(data: Map<String, String>) {
        val pushMessage = PushMessage.fromFCMData(data)

        // Runs before any ownership or login check, so a message that is later ignored is still
        // acknowledged.
        acknowledgeIfNecessary(pushMessage)

        // The account ID of the car ID
        val accountIdInMessage: String? = data["account"]
        val carId = data["car"]

        // At least one of account and car must be non-empty, and a null one becomes a placeholder
        // string. For example, data with car "c1" and no account gives account "UNKNOWN_ACCOUNT",
        // so the car lookup alone decides.
        if (!accountIdInMessage.isNullOrEmpty() || !carId.isNullOrEmpty()) {
            val thisCarId: String = carId ?: "UNKNOWN_CAR"
            val thisAccountId: String = accountIdInMessage ?: "UNKNOWN_ACCOUNT"

            // Only the user's first account is compared; a user with no accounts takes the
            // no-local-account path.
            val userAccount: UserAccountRelation? = coreModuleUser.getUser()?.accounts?.firstOrNull()
            if (userAccount != null) {
                val isAccountIdPresent = userAccount.accountId == thisAccountId

                // Check if the car with the same ID in the message is also within
                // our local car repository. If so, the car is mine, and I should process the
                // message.
                if (isAccountIdPresent || coreModuleThings.getCarThing(thisCarId) != null) {
                    // Both flags are read from the state flow's current value at this instant; the
                    // message is forwarded only when logged in and no temporary password change is
                    // pending.
                    val isLoggedIn = currentCoreStateProvider.stateFlow.value.isLoggedIn
                    val isTmpPasswordState = currentCoreStateProvider.stateFlow.value.isTempPasswordNeedsChanging
                    val isValid = isLoggedIn && !isTmpPasswordState

                    if (!isValid) {
                        RydLog.logWarning(this, "Is logged in $isLoggedIn")
                        RydLog.logWarning(this, "Is in tmpPassword state $isTmpPasswordState")
                    }

                    if (isValid) {
                        RydLog.logInfo(this, "Handling valid message received from FCM: $data")
                        notificationModule.handlePushMessage(pushMessage)
                        // Returning here skips the final warning, which every other path reaches.
                        return
                    }
                }
            } else {
                RydLog.logWarning(this, "There is no local account.")
            }
        } else {
            RydLog.logWarning(this, "Message has neither car nor account set.")
        }
        RydLog.logWarning(this, "Remote message ignored.")
    }

    private fun acknowledgeIfNecessary(pushMessage: PushMessage) {
        // A null acknowledge flag counts as false.
        if (pushMessage.acknowledge ?: false) {
            // Fire-and-forget: handleMessage does not wait, and request failures are only logged
            // as warnings.
            coroutineScope.launch {
                try {
                    pushAcknowledgeApiService.acknowledge(PushMessageAcknowledge.fromPushMessage(pushMessage))
                    RydLog.logInfo(this, "Push notification acknowledge request success")
                } catch (e: Exception) {
                    RydLog.logWarning(this, "Push notification acknowledge request failed. Caused by:\n${e.message}")
                }
            }
        }
    }
}
