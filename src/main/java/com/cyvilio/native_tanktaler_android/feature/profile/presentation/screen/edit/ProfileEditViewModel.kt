/*
 * Backs the profile edit screen. On creation it loads the logged-in user into the SavedStateHandle
 * and reads the quick checkout feature flag. saveProfile validates the form through submitEditForm
 * and sets stateFlow to Ready or Error. ProfileEditSaveClick then takes the pending
 * userPatchState, sends it with updateUserByIdUseCase, and resets the state to Idle. isSaving and
 * isDialogVisible are shared Compose state that both the screen and the save click read and reset.
 */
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
import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.presentation.model.CityState
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryState
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.core.presentation.model.FirstNameState
import com.cyvilio.native_tanktaler_android.core.presentation.model.HouseNumberState
import com.cyvilio.native_tanktaler_android.core.presentation.model.LastNameState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PhoneNumberState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PostalCodeState
import com.cyvilio.native_tanktaler_android.core.presentation.model.StreetState
import com.cyvilio.native_tanktaler_android.core.presentation.model.TaxIdState
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserPatch
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetUserByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.UpdateUserByIdUseCase
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProfileEditViewModel(
    val savedStateHandle: SavedStateHandle,
    val navigator: AppNavigator,
    val updateUserByIdUseCase: UpdateUserByIdUseCase,
    private val getUserByIdUseCase: GetUserByIdUseCase,
) : ViewModel() {

    /**
     * Assigned once in init. It is false when the feature is missing or is not an
     * AccountFeatureQuickCheckout.
     */
    val quickCheckoutEnabled: Boolean

    /**
     * While this is null, ProfileEditSaveClick sends no request.
     */
    val userPatchState: MutableState<UserPatch?> = mutableStateOf(null)

    /**
     * Backed by the "user_handle_key" entry. It stays null until the init load succeeds, and
     * whatever is written to that key appears here.
     */
    val userFlow = savedStateHandle.getStateFlow<User?>(
        key = "user_handle_key",
        initialValue = null,
    )

    val isSaving: MutableState<Boolean> = mutableStateOf(false)
    val isDialogVisible: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Read-only view of the same state object, so writes to isDialogVisible show through it.
     */
    val dialogVisibility: State<Boolean> = isDialogVisible

    /** The result of the last validation: Ready with a patch to send, or Error. */
    val stateFlow: MutableStateFlow<UiState> = MutableStateFlow(UiState.Idle)
    val showReadyDialog: MutableState<Boolean> = mutableStateOf(false)
    val showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    var readyButtonOkClicked: () -> Unit = {}

    /** Saving needs the loaded user whose data the patch changes. */
    val isChangePasswordInputValid: Boolean get() = userFlow.value != null
    val isContinueWithCompanyVehiclesEnabled: Boolean = false

    /**
     * The user load is launched asynchronously, so quickCheckoutEnabled is set before the user
     * arrives.
     */
    init {
        viewModelScope.launch {
            // Without a logged-in user id, nothing is loaded and userFlow stays null.
            val userId = Session.authData.loggedInUserId ?: return@launch
            val userResponse = getUserByIdUseCase.usersRepository.loadUser(userId, false)
            // Only a success stores data; a failed load leaves the previous value, at first null.
            if (userResponse is ApiResult.Success<*>) {
                savedStateHandle["user_handle_key"] = userResponse.data
            }
        }
        // The safe cast turns a feature of another type into null, which then yields false.
        val quickCheckoutFeature = Session.findFeatureDto(
            AccountFeatureType.QUICK_CHECKOUT,
        ) as? AccountFeatureQuickCheckout
        quickCheckoutEnabled = quickCheckoutFeature?.isEnabled ?: false
    }

    /**
     * Validates the form; valid input becomes the pending patch and the state Ready, which the
     * screen answers by sending it.
     */
    suspend fun saveProfile(
        email: EmailState,
        firstName: FirstNameState,
        lastName: LastNameState,
        street: StreetState,
        street2: String,
        houseNumber: HouseNumberState,
        postalCode: PostalCodeState,
        city: CityState,
        country: CountryState,
        selectedCountry: SupportedCountry,
        phoneNumber: PhoneNumberState,
        taxId: TaxIdState,
        spanishTaxId: String?,
    ) {
        // The arguments are passed in submitEditForm's own order, not saveProfile's. street2,
        // spanishTaxId and selectedCountry are wrapped in fresh MutableStates, so nothing written
        // to them reaches the caller.
        submitEditForm(
            firstName, lastName, country, street, mutableStateOf(street2), city, postalCode, houseNumber,
            email, phoneNumber, taxId, mutableStateOf(spanishTaxId), mutableStateOf(selectedCountry),
        )
        // The outcome is read from isDialogVisible after submitEditForm returns: true gives Ready,
        // false gives Error.
        stateFlow.value = if (isDialogVisible.value) UiState.Ready else UiState.Error
    }

    /** Leaves the screen without saving. */
    fun getUserState() {
        // Navigates to the "back" route; no user state is read or changed.
        navigator.navigateTo("back")
    }
}

/**
 * Idle is the starting state and is restored by each save click, while saveProfile sets Ready or
 * Error.
 */
sealed class UiState {
    data object Idle : UiState()
    data object Ready : UiState()
    data object Error : UiState()
}
