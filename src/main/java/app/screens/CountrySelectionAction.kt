/*
 * Applies a country chosen in the billing form. It updates and validates the country field, then
 * maps the shown name to a SupportedCountry and points postal code validation at that country. It
 * marks the postal code as unverified and reports the changed billing details. selectedCountry is
 * written before it is read for the postal code and address, so the order of these steps matters.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PostalCodeState
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import java.util.Locale

class CountrySelectionAction(private val countryState: CountryState, private val countryName: String, private val postalCodeState: PostalCodeState, private val onDetailsChanged: (PSPBillingDetails) -> Unit, private val billingDetails: PSPBillingDetails, private val context: Context, private val selectedCountry: MutableState<SupportedCountry>, private val isPostalCodeVerified: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        countryState.setText(countryName)
        countryState.validate()
        // Matching compares against strings localized through the given context, so the same name
        // may match only under the locale it was shown in. A name that matches no entry falls back
        // to Germany.
        val countryEnum = SupportedCountry.entries.find {
            context.getString(it.nameStringResId) == countryName
        } ?: SupportedCountry.Germany
        selectedCountry.value = countryEnum
        postalCodeState.setCountryToVerify(AddressCountry.parse(selectedCountry.value.countryCode.uppercase(Locale.ROOT)))
        postalCodeState.validate()
        // A new country invalidates any earlier postal code check, so verification is reset here.
        isPostalCodeVerified.value = false
        // Only address.country is replaced. All other fields come from the billingDetails captured
        // when this action was built, not from any later edits.
        onDetailsChanged(billingDetails.copy(address = billingDetails.address.copy(country = AddressCountry.parse(selectedCountry.value.countryCode))))
    }
}
