/*
 * Runs the save after the user confirms it. The click resets the validation state to Idle and
 * reads the pending patch and the session user id. If both are present, it shows a loading dialog
 * and starts the update request in the view model's scope. A success returns to the profile
 * screen, and any other result opens a profile save error dialog. The saving and dialog flags are
 * cleared straight away, without waiting for the request.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.domain.usecase.UserUpdateParams
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.DialogType
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileError
import com.cyvilio.native_tanktaler_android.main.common.model.DefinedError
import com.cyvilio.native_tanktaler_android.main.common.model.ErrorType
import com.cyvilio.native_tanktaler_android.main.common.navigation.DialogFeature
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ProfileEditSaveClick(
    private val viewModel: ProfileEditViewModel,
    private val navigationVisibilityViewModel: NavigationVisibilityViewModel,
) {

    /**
     * The work is synchronous up to launchIn. The request's result is handled later, from the
     * flow's collection.
     */
    operator fun invoke() {
        // The validated state is consumed here, so a later save starts from Idle again.
        viewModel.stateFlow.value = UiState.Idle
        val userPatch = viewModel.userPatchState.value
        val userId = Session.userPair?.first?.id
        // With no patch or no logged-in user, nothing is sent, but the flags below are still
        // reset.
        if (userPatch != null && userId != null) {
            viewModel.navigator.navigateTo("dialog/loading")
            // launchIn only starts collecting and returns at once. Collection lives in
            // viewModelScope, so it stops when the view model is cleared. The handler runs once
            // per emitted result.
            viewModel.updateUserByIdUseCase(UserUpdateParams(userId = userId, userPatch = userPatch))
                .onEach { apiResult ->
                    if (apiResult is ApiResult.Success) {
                        viewModel.navigator.navigateTo("profile")
                        // Navigation visibility is turned back on only after a successful save.
                        navigationVisibilityViewModel.setVisibility(true)
                    } else {
                        // Every non-Success result takes this branch. The error carries the
                        // PROFILE type and the serialized USER_SAVE ProfileError.
                        viewModel.navigator.navigateTo(
                            DialogFeature.Error.errorRoute(
                                DefinedError(
                                    errorType = ErrorType.PROFILE,
                                    jsonRep = ProfileError.toString(
                                        ProfileError(
                                            errorType = DialogType.USER_SAVE,
                                        ),
                                    ),
                                ),
                            ),
                        )
                    }
                }.launchIn(viewModel.viewModelScope)
        }
        // These lines run right after the request is launched, while the loading dialog is still
        // up, not after the response.
        viewModel.isSaving.value = false
        viewModel.isDialogVisible.value = false
    }
}
