/*
 * Runs the splash screen startup: on launch or retry it watches the session's auth data and either
 * logs in a guest user, retrying on failure, or starts data preloading for the logged-in user. A
 * second collector copies the preloader's progress into the UI state, tracks a launch problem on
 * failure, and on success decides between onboarding and main and publishes that as a triggered
 * navigation event. The screen consumes the event through onNavigationToMainEventHandled. Each
 * launch or retry intent cancels both collectors before starting new ones, so they never stack.
 */
package com.cyvilio.native_tanktaler_android.splash.presentation.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.presentation.base.DataPreloader
import com.cyvilio.native_tanktaler_android.core.presentation.model.PreloadingUIState
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.CanPostponeOnboardingUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.HasUserFinishedOnboardingUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.PostponeOnboardingUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.ShowOnboardingToUserUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.native_tanktaler_android.main.domain.usecase.RegisterLoginGuestUseCase
import com.cyvilio.native_tanktaler_android.splash.presentation.event.SplashNavigationEvent
import com.cyvilio.native_tanktaler_android.splash.presentation.intent.SplashIntent
import com.cyvilio.native_tanktaler_android.splash.presentation.state.SplashUiState
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.analytics.sdk.events.LaunchProblemEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update

class SplashViewModel(
    private val registerLoginGuestUseCase: RegisterLoginGuestUseCase,
    private val dataPreloader: DataPreloader,
    private val session: Session,
    private val analyticsTracker: AnalyticsTracker,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val showOnboardingToUserUseCase: ShowOnboardingToUserUseCase,
    private val canPostponeOnboardingUseCase: CanPostponeOnboardingUseCase,
    private val postponeOnboardingUseCase: PostponeOnboardingUseCase,
    private val hasUserFinishedOnboardingUseCase: HasUserFinishedOnboardingUseCase
) : ViewModel() {

    /**
     * Starts at zero progress with the navigation event already consumed, so nothing navigates
     * until preloading reports success.
     */
    private val mutableUiState =
        MutableStateFlow(
            SplashUiState(PreloadingUIState.Trying(0f), StateEvent.Consumed)
        )
    val uiState: StateFlow<SplashUiState> = mutableUiState.asStateFlow()

    /**
     * Holds the running guest-login coroutine; it is cancelled and replaced on every new attempt.
     */
    private var loginJob: Job? = null
    private var authDataCollectJob: Job? = null
    private var preloaderCollectJob: Job? = null
    /**
     * Counts failed guest-login retries; after three retries (count 0, 1, 2) the next failure sees
     * a count of 3 and marks startup as failed.
     */
    private var retryCount = 0
    /**
     * When true, onboarding is never shown and the flag is passed to the postpone check.
     */
    var onboardingSkipped = false

    fun onIntent(intent: SplashIntent) {
        when (intent) {
            SplashIntent.OnLaunch, SplashIntent.OnRetry -> {
                authDataCollectJob?.cancel()
                authDataCollectJob = viewModelScope.launch {
                    // Null auth data is skipped, and every later emission reruns the branch, so a
                    // change in login state restarts login or preloading.
                    Session.authDataFlow.filterNotNull()
                        .collect { authData ->
                            val isLoggedIn = authData.isLoggedIn
                            // Prefers the id of the session's current user and falls back to the
                            // id carried in the auth data.
                            val userId = session.userPair?.first?.id ?: authData.loggedInUserId
                            if (!isLoggedIn) {
                                // Cancels any login still in flight so only one guest login runs
                                // at a time.
                                loginJob?.cancel()
                                loginJob = viewModelScope.launch(Dispatchers.IO) {
                                    registerLoginGuestUser()
                                }
                            } else {
                                if (userId != null) {
                                    dataPreloader.preLoadData(userId)
                                } else {
                                    // Logged in but without any user id, the session is cleared
                                    // with observers notified instead of preloading with no id.
                                    session.clearSession(withNotifyingObservers = true)
                                }
                            }
                        }
                }

                preloaderCollectJob?.cancel()
                preloaderCollectJob = viewModelScope.launch {
                    dataPreloader.uiState
                        .collect { state ->
                            val isFailed = state is PreloadingUIState.Failed
                            if (isFailed) {
                                trackLaunchProblem()
                            } else if (state is PreloadingUIState.Success) {
                                // The decision runs in its own coroutine on the IO dispatcher, so
                                // the use-case calls do not hold up the collector, which updates
                                // the preloading state straight away.
                                viewModelScope.launch(dispatcherProvider.io) {
                                    val shouldShowOnboarding =
                                        !onboardingSkipped && showOnboardingToUserUseCase()
                                    val navigationEvent = if (shouldShowOnboarding) {
                                        val onboardingStartPoint =
                                            if (hasUserFinishedOnboardingUseCase.onboardingRepository.hasFinishedOnboarding()) {
                                                OnboardingStepType.OPTIONAL
                                            } else OnboardingStepType.START
                                        SplashNavigationEvent.Onboarding(onboardingStartPoint)
                                    } else {
                                        // Onboarding is marked as pending only when it may be
                                        // postponed; navigation goes to main either way.
                                        if (canPostponeOnboardingUseCase(
                                                onboardingSkipped
                                            )
                                        ) {
                                            postponeOnboardingUseCase.onboardingRepository.markOnboardingAsPending()
                                        }
                                        SplashNavigationEvent.Main
                                    }

                                    mutableUiState.update {
                                        it.copy(
                                            processNavigationEvent = StateEvent.Triggered(
                                                navigationEvent
                                            )
                                        )
                                    }
                                }
                            }
                            // Every preloader state, including failure and success, is mirrored
                            // into the UI state.
                            updatePreloadingState(state)
                        }
                }
            }

            // Stops preloading without writing a new state, since the screen is going away.
            SplashIntent.OnDispose -> dataPreloader.cancelPreloading("disposing", updateState = false)
        }
    }

    /**
     * Any login result other than success counts as a failure; each failure below the limit
     * schedules a new login attempt after two seconds, each one running as a fresh login job.
     */
    private suspend fun registerLoginGuestUser() {
        registerLoginGuestUseCase.invoke().collect { loginResult ->
            if (loginResult !is ApiResult.Success) {
                if (retryCount > 2) {
                    trackLaunchProblem()
                    updatePreloadingState(PreloadingUIState.Failed)
                } else {
                    // Retries the guest login after a short delay, giving up after three retries
                    runBlocking(Dispatchers.IO) {
                        launch {
                            // Re-checks the limit; Failed is set only if not already set, and the
                            // count goes back to zero so a later retry starts over.
                            if (retryCount > 2) {
                                if (mutableUiState.value.preloadingUIState != PreloadingUIState.Failed) {
                                    trackLaunchProblem()
                                    updatePreloadingState(PreloadingUIState.Failed)
                                }
                                retryCount = 0
                                return@launch
                            }
                            retryCount++
                            delay(2000L)
                            loginJob?.cancel()

                            // The new attempt runs on viewModelScope, so it outlives this blocking
                            // block and calls this method again.
                            loginJob = viewModelScope.launch(Dispatchers.IO) {
                                registerLoginGuestUser()
                            }
                        }.join()
                    }
                }
            }
        }
    }

    /**
     * Resets the event to consumed so the screen does not act on the same navigation twice.
     */
    fun onNavigationToMainEventHandled() {
        mutableUiState.update { it.copy(processNavigationEvent = StateEvent.Consumed) }
    }

    /**
     * Called when preloading fails and when the guest login gives up after its retries.
     */
    private fun trackLaunchProblem() {
        analyticsTracker.tracker
            .trackEvent(LaunchProblemEvent)
    }

    private fun updatePreloadingState(state: PreloadingUIState) {
        mutableUiState.update {
            it.copy(preloadingUIState = state)
        }
    }
}
