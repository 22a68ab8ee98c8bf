/*
 * Drives a refer-a-friend screen by keeping one state flow that the UI observes. `load` fetches
 * the user's participation on the io dispatcher and maps it into that state. If the user may take
 * part but has no code yet, it starts a second call to create one. Either failure clears loading
 * and raises a one-shot snackbar event, which the UI must clear through `onSnackbarShown`. The
 * share and terms links come from feature flags, with fixed fallbacks.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferAFriendParticipation
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferralCode
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.CreateReferralVoucherUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetFriendsVouchersUseCase
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReferAFriendViewModel(
    val navigator: AppNavigator,
    private val friendsVouchersUseCase: GetFriendsVouchersUseCase,
    private val referralVoucherUseCase: CreateReferralVoucherUseCase,
    private val dispatcherProvider: CoroutinesDispatcherProvider
) :
    ViewModel() {

    /**
     * The positional arguments are the state before load has run. The flag values are read once
     * when the view model is built, so later flag changes do not reach a screen already open.
     */
    private val mutableState = MutableStateFlow(
        ReferAFriendScreenState(
            null,
            "",
            0,
            listOf(),
            0,
            true,
            FirebaseFeatureFlagsProvider.getFlagValue<String>(
                "refer_friend_url",
                String::class
            ).let {
                // A missing or empty flag value falls back to the built-in link, so the state
                // never holds an empty URL.
                if (it.isNullOrEmpty()) "https://app.example/r"
                else it
            },
            FirebaseFeatureFlagsProvider.getFlagValue<String>(
                "refer_friend_tncs",
                String::class
            ).let {
                if (it.isNullOrEmpty()) "https://www.app.example/de/freunde-werben"
                else it
            },
            StateEvent.Consumed
        )
    )

    val uiState: StateFlow<ReferAFriendScreenState> = mutableState

    fun load() {
        // Each call launches a new coroutine, so calling load twice runs two fetches whose results
        // may land in either order.
        viewModelScope.launch(dispatcherProvider.io) {
            setLoading(true)

            when (val result = friendsVouchersUseCase()) {
                is RydResult.Error -> {
                    setLoading(false)

                    mutableState.update {
                        it.copy(
                            snackbarEvent = StateEvent.Triggered(
                                "Error loading referrals"
                            )
                        )
                    }
                }

                is RydResult.Success -> {
                    mutableState.update {
                        // The mapping gets the current state as its base.
                        result.toReferAFriendScreenState(it)
                    }

                    // A participant without a code gets one created right away
                    val participation = result.data
                    // For example, an empty code with canParticipate true starts creation. A user
                    // who cannot take part keeps the empty code, and no second call is made.
                    if (participation.referralCode.isEmpty() && participation.canParticipate) {
                        viewModelScope.launch(dispatcherProvider.io) {
                            // The nested coroutine sets loading again, so the screen shows loading
                            // until the code arrives or creation fails.
                            setLoading(true)
                            when (val result = referralVoucherUseCase()) {
                                is RydResult.Error -> {
                                    mutableState.update {
                                        it.copy(
                                            isLoading = false,
                                            snackbarEvent = StateEvent.Triggered(
                                                "Error creating code"
                                            )
                                        )
                                    }
                                }

                                is RydResult.Success -> {
                                    result.data.also { referralCode ->
                                        mutableState.update {
                                            // Only the code and the loading flag change;
                                            // everything else from the first load stays.
                                            it.copy(
                                                code = referralCode.referralCode,
                                                isLoading = false,

                                                )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** The snackbar has shown the message: the event is consumed. */
    fun onSnackbarShown() {
        // Consumed is also the initial value, so no snackbar shows until an error triggers one.
        mutableState.update { it.copy(snackbarEvent = StateEvent.Consumed) }
    }

    fun navigateBack() {
        navigator.navigateBack()
    }

    private fun setLoading(isLoading: Boolean) {
        // `update` retries its copy against the latest value, so changes from the two coroutines
        // are not lost to each other.
        mutableState.apply {
            update {
                it.copy(
                    isLoading = isLoading
                )
            }
        }
    }
}
