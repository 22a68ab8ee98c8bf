/*
 * Keeps the device's Firebase push token and sends it to the backend at most once per logged-in
 * session. Construction fetches the token and starts a collector on the session's auth data:
 * logging in triggers a send, and logging out clears the sent flag and cancels a running send.
 * Every send passes through sendTokenIfNeeded, which requires a token, no active job, no earlier
 * success and a logged-in session. It then runs the request with retries on an IO scope. The
 * fields token, tokenSent and sendJob are shared between the provider callback and these
 * coroutines.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.push_token.PushTokenRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.domain.usecase.PushTokenUseCase
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import java.io.IOException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class FCMTokenInteractorImpl(
    private val session: Session,
    private val tokenProvider: FCMTokenProvider,
    private val pushTokenUseCase: PushTokenUseCase
) : FCMTokenInteractor {
    /**
     * Null until the provider answers, and set back to null when a fetch fails, which blocks
     * sending.
     */
    internal var token: String? = null
    /**
     * Set only by a successful request and cleared only on logout, so each session sends at most
     * once.
     */
    internal var tokenSent: Boolean = false

    /**
     * Checked before launching, so a second request is not started while one is still active.
     */
    internal var sendJob: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("Coroutine-FCMTokenInteractor"))

    init {
        // Passing true sends the token once fetched if already logged in. The auth-data collector
        // below sends it once a logged-in state arrives.
        fetchToken(true)

        // Runs for the scope's lifetime; null auth states are skipped, and every non-null emission
        // is handled in arrival order.
        scope.launch {
            session.authDataFlow
                .filterNotNull()
                .collect { data ->
                    if (!data.isLoggedIn) {
                        tokenSent = false

                        sendJob?.cancel()
                        sendJob = null
                    } else {
                        sendTokenIfNeeded()
                    }
                }
        }
    }

    /**
     * The flag only decides whether the callback attempts a send; the token is replaced either
     * way, even with null.
     */
    override fun fetchToken(isLoggedIn: Boolean) {
        tokenProvider.fetchToken { fcmToken ->
            token = fcmToken
            // Only reached on fetches made with true; sendTokenIfNeeded still skips while logged out.
            if (isLoggedIn) {
                sendTokenIfNeeded()
            }
        }
    }

    internal fun sendTokenIfNeeded() {
        // Local copy, so the request uses the token as read at this moment.
        val token = token ?: return

        if (sendJob?.isActive == true) {
            RydLog.logDebug("FCMTokenInteractor", "Not sending push token: Request is already running.")
            return
        }
        if (tokenSent) {
            RydLog.logDebug("FCMTokenInteractor", "Not sending push token: Already did.")
            return
        }
        if (!session.authData.isLoggedIn) {
            RydLog.logDebug("FCMTokenInteractor", "Not sending push token: Not logged in yet.")
            return
        }

        sendTokenToServer(token)
    }

    private fun sendTokenToServer(token: String) {
        // The same token string fills both fields of the request body.
        val body = PushTokenRequestBodyDto(push = token, token = token)
        if (!(sendJob?.isActive == true)) {
            sendJob = scope.launch(Dispatchers.IO) {
                try {
                    retryIO(
                        maxRetries = 3,
                        initialDelay = 100L,
                        maxDelay = 1000L,
                        backoffFactor = 2.0,
                        block = {
                            val result = pushTokenUseCase(body)
                            if (result is ApiResult.Success) {
                                RydLog.logDebug("FCMTokenInteractor", "Push token successfully sent")
                                tokenSent = true
                                // Cancelling its own job makes any later suspension here throw
                                // CancellationException, which the catch below absorbs.
                                sendJob?.cancel()
                            } else {
                                // Any non-success result becomes an exception, so the attempt
                                // reaches retryIO as a failure.
                                throw IOException()
                            }
                        }
                    )
                } catch (e: Exception) {
                    // All retries failed; tokenSent stays false so a later login tries again.
                }
            }
        }
    }
}
