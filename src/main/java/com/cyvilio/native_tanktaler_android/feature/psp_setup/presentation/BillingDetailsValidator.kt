/*
 * Validates the ten billing field states of the PSP setup screen and acts on the activity's view
 * model with the result. Each call sets the validation state to Running and checks the fields in a
 * fixed order. If all pass, it either starts a patch of the edited billing details or loads the
 * subscribable payment methods and shows the method choice. It then sets the state to Success, or
 * to Error if any field fails.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import androidx.lifecycle.viewModelScope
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
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.mapper.PSPMethodDetailMapper
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Validates the entered billing details. Changed details are saved, unchanged ones
 * lead on to the choice of a payment method.
 */
internal class BillingDetailsValidator(
    private val activity: PSPSetupActivity
) : (
    EmailState,
    FirstNameState,
    LastNameState,
    StreetState,
    CityState,
    CountryState,
    HouseNumberState,
    PhoneNumberState,
    PostalCodeState,
    TaxIdState?
) -> Unit {

    /**
     * The instance is itself the ten-argument function type, so callers invoke it like a lambda;
     * the body runs with the view model as receiver.
     */
    override fun invoke(
        email: EmailState,
        firstName: FirstNameState,
        lastName: LastNameState,
        street: StreetState,
        city: CityState,
        country: CountryState,
        houseNumber: HouseNumberState,
        phoneNumber: PhoneNumberState,
        postalCodeState: PostalCodeState,
        taxId: TaxIdState?
    ) = with(activity.viewModel) {
        mutableBillingValidationState.value = PSPSetupViewModel.BillingDetailsValidationState.Running
        // && short-circuits, so the first field that fails stops the later validate() calls. A
        // null taxId counts as valid.
        val isValid = email.validate()
            && country.validate()
            && firstName.validate()
            && lastName.validate()
            && street.validate()
            && houseNumber.validate()
            && city.validate()
            && postalCodeState.validate()
            && (taxId?.validate() ?: true)
            && phoneNumber.validate()

        if (isValid) {
            // With no edits recorded, the saved details are taken as current. The comparison below
            // is then equal and leads to the payment method choice.
            if (currentBillingDetails == null) {
                currentBillingDetails = savedBillingDetails
            }
            // Only details that differ from the saved ones are patched.
            if (currentBillingDetails!! != savedBillingDetails) {
                // The UI state is set before the patch is launched, so the screen reflects the
                // pending details right away.
                mutableUiState.value = PSPSetupUIState.BillingDetails(
                    currentBillingDetails!!,
                    true
                )
                // The patch runs in viewModelScope, and its results are handled by
                // updateBillingDetails.
                patchBillingDetailsUseCase(currentBillingDetails!!)
                    .onEach { updateBillingDetails(it) }
                    .launchIn(viewModelScope)
            } else {
                // Every subscribable method from the session proxy is mapped to its detail model.
                // The list is stored before showChoosePaymentMethod is called.
                paymentMethods = PSPSubscriptionProxy.fromSession()
                    .listSubscribableMethods().map { method ->
                        PSPMethodDetailMapper.toMethodDetails(method)
                    }
                showChoosePaymentMethod()
            }
            // On the patch path, Success is set as soon as the patch is launched, without waiting
            // for its result.
            mutableBillingValidationState.value = PSPSetupViewModel.BillingDetailsValidationState.Success
        } else {
            // Only the validation state changes here; no UI state or details are touched.
            mutableBillingValidationState.value = PSPSetupViewModel.BillingDetailsValidationState.Error
        }
    }
}
