/*
 * Validates the profile edit form and, when every check passes, publishes a trimmed UserPatch into
 * userPatchState. The tax ID depends on the selected country: Portugal uses the validated
 * portugalTaxId field, Spain takes the spanishTaxId value as it is, and other countries send an
 * empty ID. isSaving and isDialogVisible both end up equal to the validation result. An invalid
 * form therefore turns both off and leaves userPatchState unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import androidx.compose.runtime.MutableState

import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry
import com.cyvilio.native_tanktaler_android.core.data.model.user.AddressPatch
import com.cyvilio.native_tanktaler_android.core.data.model.user.TaxInfoPatch
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserPatch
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

import java.util.Locale

// Shared function to handle form submission
internal suspend fun ProfileEditViewModel.submitEditForm(
    firstName: FirstNameState,
    lastName: LastNameState,
    country: CountryState,
    street: StreetState,
    streetAddition: MutableState<String>,
    city: CityState,
    zip: PostalCodeState,
    houseNumber: HouseNumberState,
    email: EmailState,
    phoneNumber: PhoneNumberState,
    portugalTaxId: TaxIdState,
    spanishTaxId: MutableState<String?>,
    selectedCountry: MutableState<SupportedCountry>
) {
    var currentTaxId: TaxIdState? = null
    var newSpanishIdValue: String? = null
    val safeStreetAddition = streetAddition.value

    // Uppercasing with Locale.ROOT keeps the comparison independent of device locale rules, such
    // as the Turkish dotted i.
    if (selectedCountry.value.countryCode
            .uppercase(Locale.ROOT) == AddressCountry.PORTUGAL.countryCode) {
        currentTaxId = portugalTaxId
    }
    else if (selectedCountry.value.countryCode
            .uppercase(Locale.ROOT) == AddressCountry.SPAIN.countryCode) {
        newSpanishIdValue = spanishTaxId.value
    }

    var validationResult = true
    // Every validate() runs before any isValid() check, so each field updates its own state even
    // when an earlier field has already failed. The && chain below, by contrast, stops at the
    // first false.
    email.validate()
    firstName.validate()
    lastName.validate()
    zip.validate()
    street.validate()
    city.validate()
    houseNumber.validate()
    phoneNumber.validate()
    currentTaxId?.validate()

    validationResult = (
            email.isValid() &&
                    country.isValid() &&
                    firstName.isValid() &&
                    lastName.isValid() &&
                    street.isValid() &&
                    houseNumber.isValid() &&
                    city.isValid() &&
                    zip.isValid() &&
                    zip.isValid()
            )
    // Only the Portugal tax ID takes part in validation; currentTaxId is null for every other
    // country.
    if (currentTaxId != null) {
        validationResult = validationResult && currentTaxId.isValid()
    }
    validationResult = validationResult && phoneNumber.isValid()

    // sanity check
    if (validationResult) {
        // valid data, create the user from input
        val supportedCountry = selectedCountry.value
        val patchedUser = UserPatch(
            firstName = firstName.text.trim(),
            lastName = lastName.text.trim(),
            phoneNumber = phoneNumber.text.trim(),
            address = AddressPatch(
                street = street.text.trim(),
                houseNumber = houseNumber.text.trim(),
                zip = zip.text.trim(),
                city = city.text.trim(),
                street2 = safeStreetAddition.trim(),
                countryCode = supportedCountry.countryCode
                    .uppercase(Locale.ROOT),
            ),
            taxInfo = if (currentTaxId != null) {
                TaxInfoPatch(taxId = currentTaxId.text.trim())
            } else if (newSpanishIdValue != null) {
                TaxInfoPatch(taxId = newSpanishIdValue.trim())
            } else {
                TaxInfoPatch(taxId = "")
            }.copy(
                country = supportedCountry.countryCode,
            ),
        )

        userPatchState.value = patchedUser
    }

    isSaving.value = validationResult
    isDialogVisible.value = validationResult
}
