/*
 * A closed set of feedback screen states, so a `when` over them can be exhaustive; every case
 * except SetUpView is a singleton with no data.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.model

sealed class FeedBackUiState {
    object Idle : FeedBackUiState()
    object Loading : FeedBackUiState()

    object DialogEmpty : FeedBackUiState()

    object Success : FeedBackUiState()

    object Error : FeedBackUiState()

    /**
     * Being a data class, two instances holding equal entities compare equal.
     */
    data class SetUpView(val feedBackEntity: FeedBackEntity) : FeedBackUiState()
}
