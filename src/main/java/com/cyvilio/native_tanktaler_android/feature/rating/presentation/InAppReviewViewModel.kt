/*
 * Exposes whether a review prompt is pending and maps review intents to work. A request click
 * raises a launch event, while postponing and a finished Google review flow go to their use cases.
 * The UI must reset the event through onLaunchGoogleInAppReviewConsumed once it has acted on it.
 */
package com.cyvilio.native_tanktaler_android.feature.rating.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.HasPendingInAppReviewUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.MarkInAppReviewAsProvidedUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.PostponeInAppReviewUseCase
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.intent.InAppReviewIntent
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class InAppReviewViewModel
internal constructor(
    hasPendingInAppReviewUseCase: HasPendingInAppReviewUseCase,
    private val postponeUseCase: PostponeInAppReviewUseCase,
    private val markAsProvidedUseCase: MarkInAppReviewAsProvidedUseCase,
) : ViewModel() {

    // Starts as false, so nothing shows before the use case emits; upstream collection stops 5
    // seconds after the last subscriber leaves.
    val hasPendingReview = hasPendingInAppReviewUseCase()
        .stateIn(
            scope = viewModelScope,
            started = WhileSubscribed(5_000L),
            initialValue = false,
        )

    // Starts consumed, so nothing launches until a request click sets it to Triggered.
    private val reviewEvent = MutableStateFlow<StateEvent<Unit>>(StateEvent.Consumed)

    val events = reviewEvent.asStateFlow()

    // Until this is called the event stays Triggered, and any new collector would act on it again.
    fun onLaunchGoogleInAppReviewConsumed() {
        reviewEvent.update { StateEvent.Consumed }
    }

    fun onIntent(intent: InAppReviewIntent) {
        viewModelScope.launch {
            when (intent) {
                InAppReviewIntent.OnRequestReviewClick ->
                    reviewEvent.update { StateEvent.Triggered(Unit) }

                InAppReviewIntent.OnPostPoneClick ->
                    postponeUseCase()

                // Reported by DefaultInAppReviewManager.handleResult when Google's review flow
                // completes.
                InAppReviewIntent.OnLaunchGoogleInAppReviewLaunchComplete ->
                    markAsProvidedUseCase()
            }
        }
    }
}
