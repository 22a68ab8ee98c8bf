/*
 * Turns the current onboarding step into UI state and turns user intents into one-shot navigation
 * events. The step type is read from the "stepType" saved-state argument. getOnboardingSteps uses
 * it to build the displayed step, and onIntent uses it to pick the next destination. Every
 * navigation goes through sendNavigationEvent, which stores a Triggered event in the single
 * uiState flow; the UI must call onNavigationEventHandled to reset it. Location checks run in
 * locationJob and are re-run whenever requestLocationUpdate emits.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.provider.models.RydLocationSetting
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.repository.OnboardingRepository
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.GetOnboardingOptionalScreenInfoUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.MarkOnboardingAsFinishedUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.event.OnboardingNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.intent.OnboardingIntent
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state.OnboardingStep
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.state.OnboardingUiState
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives one onboarding screen: the step comes from the "stepType" saved-state argument, and Next,
 * Login, Register or Go-to-app clicks become one-shot navigation events in the UI state.
 */
class OnboardingViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val locationProvider: RydLocationProvider,
    private val markOnboardingAsFinishedUseCase: MarkOnboardingAsFinishedUseCase,
    private val getOnboardingOptionalScreenInfoUseCase: GetOnboardingOptionalScreenInfoUseCase,
    private val onboardingRepository: OnboardingRepository
) : ViewModel() {

    /**
     * Starts on the Start step with no pending event, so the UI has a valid state before
     * getOnboardingSteps runs.
     */
    private val mutableUiState =
        MutableStateFlow(
            OnboardingUiState(
                OnboardingStep.Start,
                StateEvent.Consumed
            )
        )
    val uiState = mutableUiState.asStateFlow()

    /**
     * Holds the running location-settings check so a repeated Next on the location step can cancel
     * it, leaving only the newest check to emit an event.
     */
    private var locationJob: Job? = null

    /** Emitted when the system's location-settings dialog was accepted: the location step is checked again. */
    val requestLocationUpdate = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        // Each emission replays Next. On the location step this re-runs the settings check after
        // the system dialog was accepted.
        viewModelScope.launch {
            requestLocationUpdate.collect { onIntent(OnboardingIntent.OnNextClick) }
        }
    }

    /**
     * Resets the event to Consumed. Without this call the same Triggered event stays in state and
     * would be seen again on re-collection.
     */
    fun onNavigationEventHandled() {
        mutableUiState.update { it.copy(navigationEvent = StateEvent.Consumed) }
    }

    /**
     * Rebuilds only the step and leaves any pending navigation event untouched; isDarkMode matters
     * only for the optional step's image.
     */
    fun getOnboardingSteps(isDarkMode: Boolean) {
        viewModelScope.launch {
            // update may run this lambda more than once under concurrent writes, so the step
            // computation, including the use-case call, can repeat.
            mutableUiState.update { currentState ->
                // Unknown or missing step types fall back to the start step
                val onboardingStepType = savedStateHandle.get<String>("stepType")
                    ?.let { OnboardingStepType.Companion.valueOf(it) }
                    ?: OnboardingStepType.START

                when (onboardingStepType) {
                    OnboardingStepType.START -> {
                        currentState.copy(
                            step = OnboardingStep.Start,
                        )
                    }

                    OnboardingStepType.LOCATION -> {
                        currentState.copy(step = OnboardingStep.Location)
                    }

                    OnboardingStepType.OPTIONAL -> {
                        // Assumes optional info exists, which holds when this step was reached
                        // through the location branch; otherwise requireNotNull throws
                        // IllegalArgumentException.
                        val optionalInfo =
                            requireNotNull(getOnboardingOptionalScreenInfoUseCase.invoke())
                        currentState.copy(
                            step = OnboardingStep.Optional(
                                title = OnboardingStep.Title.Text(optionalInfo.title),
                                description = OnboardingStep.Description.Text(optionalInfo.description),
                                illustration = OnboardingStep.Illustration.Url(
                                    if (isDarkMode) {
                                        optionalInfo.imageUrlDarkMode
                                    } else {
                                        optionalInfo.imageUrl
                                    }
                                )
                            )
                        )
                    }

                    // Reads the guest flag from the shared Session at build time, so it is not
                    // refreshed if the session changes later.
                    OnboardingStepType.PAYMENT -> {
                        currentState.copy(
                            step = OnboardingStep.Payment(
                                isGuest = Session.isGuest
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Login, Register and Go-to-app all persist the finished flag before navigating; Next only
     * moves between steps unless the optional step finds onboarding already finished.
     */
    fun onIntent(onboardingIntent: OnboardingIntent) {
        when (onboardingIntent) {
            OnboardingIntent.OnNextClick -> {
                val currentStepType = savedStateHandle.get<String>("stepType")
                    ?.let { OnboardingStepType.Companion.valueOf(it) }
                    ?: OnboardingStepType.START

                when (currentStepType) {
                    OnboardingStepType.START -> {
                        sendNavigationEvent(OnboardingNavigationEvent.Step(OnboardingStepType.LOCATION))
                    }

                    OnboardingStepType.LOCATION -> {
                        // Cancelling first means overlapping clicks or dialog results cannot emit
                        // two conflicting navigation events.
                        locationJob?.cancel()
                        locationJob = viewModelScope.launch {
                            val locationSettings = locationProvider.checkLocationSettings()
                            val optionalScreenInfo = getOnboardingOptionalScreenInfoUseCase()

                            // The optional info is fetched before branching, but only the
                            // non-recoverable path uses it.
                            when (locationSettings) {
                                is RydLocationSetting.Recoverable -> {
                                    // The resolution is handed to the UI to launch the system
                                    // settings dialog; the result comes back through
                                    // requestLocationUpdate.
                                    val pendingIntent =
                                        locationSettings.exception.resolution
                                    sendNavigationEvent(
                                        OnboardingNavigationEvent.ResolveLocation(
                                            resolution = pendingIntent
                                        )
                                    )
                                }

                                else -> {
                                    // Any non-recoverable setting proceeds without location. For
                                    // example, with the step "LOCATION" and no optional info, the
                                    // event is Step(PAYMENT).
                                    if (optionalScreenInfo != null) {
                                        sendNavigationEvent(OnboardingNavigationEvent.Step(OnboardingStepType.OPTIONAL))
                                    } else {
                                        sendNavigationEvent(OnboardingNavigationEvent.Step(OnboardingStepType.PAYMENT))
                                    }
                                }
                            }
                        }
                    }

                    OnboardingStepType.OPTIONAL -> {
                        viewModelScope.launch {
                            // A user who already finished onboarding earlier skips payment and
                            // goes straight to the main app, with the flag written again.
                            if (onboardingRepository.hasFinishedOnboarding()) {
                                finishOnboarding(
                                    onboardingNavigationEvent = OnboardingNavigationEvent.MainApp
                                )
                            } else {
                                sendNavigationEvent(OnboardingNavigationEvent.Step(OnboardingStepType.PAYMENT))
                            }
                        }
                    }

                    // The payment step only leaves through Login, Register or Go-to-app, so Next
                    // is rejected here.
                    OnboardingStepType.PAYMENT -> throw RuntimeException("onNextClickIntent not available for OnboardingStepType.PAYMENT")
                }
            }

            // Login, Register and Go-to-app differ only in the event sent after the finished flag
            // is stored.
            OnboardingIntent.OnLoginClick -> {
                finishOnboarding(
                    onboardingNavigationEvent = OnboardingNavigationEvent.Login
                )
            }

            OnboardingIntent.OnRegisterClick -> {
                finishOnboarding(
                    onboardingNavigationEvent = OnboardingNavigationEvent.Register
                )
            }

            OnboardingIntent.OnGoToAppClick -> {
                finishOnboarding(
                    onboardingNavigationEvent = OnboardingNavigationEvent.MainApp
                )
            }
        }
    }

    /**
     * The finished flag is written before the event is sent, so navigation never happens ahead of
     * the stored flag inside this coroutine.
     */
    private fun finishOnboarding(onboardingNavigationEvent: OnboardingNavigationEvent) {
        viewModelScope.launch {
            markOnboardingAsFinishedUseCase.onboardingRepository.markOnboardingHasFinished()
            sendNavigationEvent(onboardingNavigationEvent)
        }
    }

    /**
     * Overwrites any unconsumed event, so only the latest navigation request survives until the UI
     * handles it.
     */
    private fun sendNavigationEvent(navigationEvent: OnboardingNavigationEvent) = mutableUiState.update { state ->
        state.copy(
            navigationEvent = StateEvent.Triggered(navigationEvent)
        )
    }
}
