package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureQuickCheckout
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserPatch
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetUserByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.UpdateUserByIdUseCase
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.launch

internal class ProfileEditViewModel(
    val savedStateHandle: SavedStateHandle,
    val navigator: AppNavigator,
    val updateUserByIdUseCase: UpdateUserByIdUseCase,
    private val getUserByIdUseCase: GetUserByIdUseCase,
) : ViewModel() {

    /**
     * Evaluated once at construction, so later changes to the account feature are not picked up. A
     * missing feature counts as disabled.
     */
    val quickCheckoutEnabled: Boolean

    /**
     * Null means no edits are pending, and in that case saving sends nothing.
     */
    val userPatchState: MutableState<UserPatch?> = mutableStateOf(null)

    /**
     * Uses the same key that init writes to. The value stays null until a load succeeds and
     * survives through the saved state.
     */
    val userFlow = savedStateHandle.getStateFlow<User?>(
        key = "user_handle_key",
        initialValue = null,
    )

    val isSaving: MutableState<Boolean> = mutableStateOf(false)
    val isDialogVisible: MutableState<Boolean> = mutableStateOf(false)
    val dialogVisibility: State<Boolean> = isDialogVisible

    init {
        // A non-success response writes nothing, so userFlow keeps its previous value.
        viewModelScope.launch {
            val userId = Session.userPair?.first?.id
            val userResponse = getUserByIdUseCase.usersRepository.loadUser(userId, false)
            if (userResponse is ApiResult.Success) {
                savedStateHandle["user_handle_key"] = userResponse.data
            }
        }
        val quickCheckoutFeature = Session.findFeatureDto(AccountFeatureType.QUICK_CHECKOUT,
        ) as AccountFeatureQuickCheckout?
        quickCheckoutEnabled = quickCheckoutFeature?.isEnabled ?: false
    }
}
