/*
 * Keeps the device's push token registered with the backend while a user is logged in. The
 * provider's first fetch and any later changed token are stored in fcmToken, and every path goes
 * through sendPushTokenIfNeeded, which skips while a send is active, after a success, or before
 * login. The collector of the core state flow clears the sent flag and cancels the running send on
 * logout, and calls the send check on each logged-in emission.
 */
package com.cyvilio.native_tanktaler_android.notifications.fcm

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.currentCoreState.CurrentCoreStateProvider
import com.cyvilio.native_tanktaler_android.core.model.push_token.PushTokenRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.push_token.PushTokenDataService
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FCMTokenInteractorImpl(
    private val currentCoreStateProvider: CurrentCoreStateProvider,
    private val fcmTokenProvider: FCMTokenProvider,
    private val pushTokenDataService: PushTokenDataService
) : FCMTokenInteractor {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("Coroutine-FCMTokenInteractor"))
    private var fcmToken: String? = null
    /**
     * Set only after a successful registration and cleared on logout or on a changed token, so the
     * next eligible call sends again.
     */
    private var tokenSent = false
    private var sendJob: Job? = null

    init {
        fcmTokenProvider.fetchToken { result ->
            when (result) {
                is GetFCMTokenResult.Success -> {
                    fcmToken = result.token

                    logToken()
                    sendPushTokenIfNeeded()
                }
                GetFCMTokenResult.Failed -> Unit
            }
        }

        scope.launch {
            currentCoreStateProvider.getStateFlow().collect { state ->
                when (!state.isLoggedIn) {
                    true -> {
                        tokenSent = false

                        sendJob?.cancel()
                        sendJob = null
                    }
                    false -> sendPushTokenIfNeeded()
                }
            }
        }
    }

    override fun onTokenReceived(newToken: String) {
        if (fcmToken != newToken) {
            fcmToken = newToken

            logToken()

            tokenSent = false
            // A cancelled job reports isActive false at once, so the call below is not blocked by
            // the running-request check even if the old coroutine is still finishing.
            sendJob?.cancel()

            sendPushTokenIfNeeded()
        }
    }

    private fun sendPushTokenIfNeeded() {
        val token = fcmToken ?: return

        when {
            sendJob?.isActive == true -> {
                RydLog.logInfo(LOG_TAG, "Not sending push token: Request is already running.")
                return
            }
            tokenSent -> {
                RydLog.logInfo(LOG_TAG, "Not sending push token: Already did.")
                return
            }
            // Reads the flow's current value without waiting, so a token that arrives before login
            // is sent only when the collector in init sees a logged-in state.
            currentCoreStateProvider.getStateFlow().value.isLoggedIn.not() -> {
                RydLog.logInfo(LOG_TAG, "Not sending push token: Not logged in yet.")
                return
            }
        }

        val dto = PushTokenRequestBodyDto(deviceId = token, token = token)

        sendJob = scope.launch {
            var attempts = 0

            // Allows up to 5 attempts, and each one after the first waits 5000 ms, so a run where
            // every attempt fails spends about 20 s in delays. Cancelling the job ends the loop.
            while (attempts < SEND_MAX_REPEATS && isActive) {
                if (attempts > 0) delay(SEND_REPEAT_DELAY_MS)

                RydLog.logWarning(LOG_TAG, "Sending token...")

                val result = pushTokenDataService.registerPushToken(dto)

                when (result) {
                    is ApiResult.Success -> {
                        RydLog.logInfo(LOG_TAG, "Push token successfully sent")
                        tokenSent = true
                        break
                    }

                    is ApiResult.Failure,
                    is ApiResult.Error -> { attempts++ }
                }
            }

            // Reached only when every attempt failed, because a success or a cancellation leaves
            // attempts below the limit.
            if (attempts >= SEND_MAX_REPEATS) {
                RydLog.logWarning(LOG_TAG, "Max attempts reached. Will try again with next app start...")
            }
        }
    }

    private fun logToken() {
        RydLog.logInfo(LOG_TAG, "FCM registration ID: \n->\n $fcmToken\n<-\n")
    }

    private companion object {
        const val LOG_TAG = "FCMTokenInteractor"

        const val SEND_MAX_REPEATS: Int = 5
        const val SEND_REPEAT_DELAY_MS: Long = 5000L
    }
}
