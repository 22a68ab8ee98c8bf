/*
 * Collects a user's billing details for payment setup in a scrollable Compose form and reports
 * every edit and the final submit to the caller. The outer screen keeps a copy of the details in
 * state. The form builds each edit with copy() from that copy and hands it back through onUpdate,
 * so edits to different fields add up. Most fields are backed by a state object that is created
 * once, has its error cleared on typing and is validated when it loses focus. Choosing a country
 * changes how the postal code is checked and which tax id field, Portuguese or Spanish, is shown.
 * The save button passes the field states to the caller.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry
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
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.base.BasePSPScreen
import com.cyvilio.native_tanktaler_android.main.presentation.component.DropdownMenu
import com.cyvilio.native_tanktaler_android.main.presentation.component.DropdownMenuItem
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.RydInputField
import com.cyvilio.ui_library.compose.theme.RydTheme
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

/**
 * Wraps the form in the shared setup scaffold under a header. billingDetails only seeds the form:
 * every change goes out through onUpdateBillingDetails, and the save button reports through
 * onCheckInputValidAndSend.
 */
@Composable
internal fun PSPSetupBillingDetailsScreen(
    validationState: StateFlow<PSPSetupViewModel.BillingDetailsValidationState>,
    onUpdateBillingDetails: (PSPBillingDetails) -> Unit,
    onCheckInputValidAndSend: (
        EmailState,
        FirstNameState,
        LastNameState,
        StreetState,
        CityState,
        CountryState,
        HouseNumberState,
        PhoneNumberState,
        PostalCodeState,
        TaxIdState
    ) -> Unit,
    billingDetails: PSPBillingDetails,
    onCancel: () -> Unit,
    modifier: Modifier
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // remember has no key, so this holds the details from the first composition. A different
    // billingDetails passed later does not reset it; only edits from the form replace it.
    var mutableDetails by remember { mutableStateOf(billingDetails) }

    // Back hides the soft keyboard before onCancel runs, so it does not stay open afterwards. If
    // the controller is null, only onCancel runs.
    BasePSPScreen(
        modifier = modifier,
        onBackClick = { keyboardController?.hide(); onCancel() },
        leadingIconRes = R.drawable.ic_arrow_back
    ) {
        // Scrolling lets the form, which may include a tax id field, grow taller than the screen.
        // Safe drawing padding keeps it clear of system bars and cutouts.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .safeDrawingPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.DetailsScreen_Header),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = RydTheme.dimensions.spacing * 2f,
                        bottom = RydTheme.dimensions.spacing
                    ),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.headline
            )

            // The new value is stored before it is forwarded, so this screen recomposes EditForm
            // with the updated details. The next field edit then copies from a value that already
            // holds the earlier edits.
            EditForm(
                validationState = validationState,
                details = mutableDetails,
                onUpdate = {
                    mutableDetails = it; onUpdateBillingDetails(it)
                },
                onCheckInputValidAndSend = onCheckInputValidAndSend
            )
        }
    }
}

/**
 * Renders the fields with a local state object per field and sends each change up as a full
 * PSPBillingDetails built from details. The caller must pass the latest details after each
 * onUpdate, because every field copies from details and an older value would drop earlier edits.
 */
@Composable
private fun EditForm(
    validationState: StateFlow<PSPSetupViewModel.BillingDetailsValidationState>,
    details: PSPBillingDetails,
    onUpdate: (PSPBillingDetails) -> Unit,
    onCheckInputValidAndSend: (
        EmailState,
        FirstNameState,
        LastNameState,
        StreetState,
        CityState,
        CountryState,
        HouseNumberState,
        PhoneNumberState,
        PostalCodeState,
        TaxIdState
    ) -> Unit
) {
    // Only the Running case is read; it disables the save button while a check is in progress.
    val state by validationState.collectAsState()

    var isFirstSubmit by remember {
        mutableStateOf(true)
    }

    // The leading space lets this text be appended directly to a label, for example after the
    // first name label.
    val optionalText = " " + stringResource(R.string.Optional)
    val context = LocalContext.current

    // These field states are built once from the initial details and keep their own text from then
    // on. Each input shows its state's text, not the matching value in details.
    val emailState = remember {
        EmailState(context, details.email)
    }

    val firstNameState = remember {
        FirstNameState(context, details.firstName)
    }

    val lastNameState = remember {
        LastNameState(context, details.lastName)
    }

    val streetState = remember {
        StreetState(context, details.address.street)
    }

    // The extra address line has no validation, so a plain string state is enough. It is not part
    // of the submit call.
    var additionalState by remember {
        mutableStateOf(details.address.additional)
    }

    val houseNumberState = remember {
        HouseNumberState(context, details.address.houseNumber)
    }

    val postalCodeState = remember {
        // The postal code state is told which country to check against. The country picker updates
        // countryToVerify when the user chooses another country.
        PostalCodeState(context, details.address.zipCode, details.address.country, false)
    }

    val cityState = remember {
        CityState(context, details.address.city)
    }

    // Compares the stored address code, unchanged, against the upper-cased supported code. With no
    // match the form falls back to Germany.
    val matchedCountry = details.address.country
    val supportedCountry = SupportedCountry.entries.firstOrNull {
        matchedCountry.countryCode == it.countryCode.uppercase(Locale.ROOT)
    } ?: SupportedCountry.Germany

    // Resolved on every composition, but countryState below takes it only on the first. The state
    // therefore keeps the name in the language that was active then.
    val countryName = stringResource(id = supportedCountry.nameStringResId)

    val countryState = remember {
        CountryState(context, countryName)
    }

    val phoneNumberState = remember {
        PhoneNumberState(context, details.phoneNumber)
    }

    // Unlike the lookup above, this one upper-cases both codes. This value, not supportedCountry,
    // decides which tax id field is shown, and the picker replaces it.
    var selectedCountry by remember {
        mutableStateOf(
            SupportedCountry.entries.firstOrNull {
                matchedCountry.countryCode.uppercase(Locale.ROOT) == it.countryCode.uppercase(Locale.ROOT)
            } ?: SupportedCountry.Germany
        )
    }

    // Recomputed on every composition from selectedCountry, yet only its first value reaches the
    // remembered states below. For example, if the form opens with Spain selected, portugalTaxId
    // is empty and spainTaxId holds details.taxId.
    val portugalTaxId =
        if (selectedCountry.countryCode.uppercase(Locale.ROOT) == AddressCountry.PORTUGAL.countryCode) {
            details.taxId
        } else {
            ""
        }

    val spainTaxId =
        if (selectedCountry.countryCode.uppercase(Locale.ROOT) == AddressCountry.SPAIN.countryCode) {
            details.taxId
        } else {
            ""
        }

    // Created once, holding the initial tax id only if the first selected country was Portugal or
    // Spain. It is also the state that carries a Spanish tax id to submit.
    val taxIdState = remember {
        TaxIdState(context, portugalTaxId.ifEmpty { spainTaxId })
    }

    // Holds the text shown in the Spanish field. It is kept separate from taxIdState, whose text
    // the Portuguese field shows.
    var spainTaxIdState by remember {
        mutableStateOf(spainTaxId)
    }

    // Each validated field follows the same cycle. Typing sets the text, clears the error shown as
    // the label and sends a copied details up. Leaving the field runs validate(), which can set
    // the error again.
    RydInputField(
        value = emailState.text,
        modifier = Modifier.onFocusChanged { if (!it.isFocused) emailState.validate() },
        label = emailState.error,
        placeholder = stringResource(id = R.string.PSPSetupBillingDetailsScreen_Email),
        onValueChange = {
            emailState.text = it
            emailState.error = ""
            onUpdate(details.copy(email = it))
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
    )

    // Only first name, last name, street and city append the optional marker, and only when their
    // state reports isOptional.
    RydInputField(
        value = firstNameState.text,
        modifier = Modifier.onFocusChanged { if (!it.isFocused) firstNameState.validate() },
        label = firstNameState.error,
        placeholder = stringResource(id = R.string.DetailsScreen_FirstName_Label) +
            if (firstNameState.isOptional) optionalText else "",
        onValueChange = {
            firstNameState.text = it
            firstNameState.error = ""
            onUpdate(details.copy(firstName = it))
        },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        )
    )

    RydInputField(
        value = lastNameState.text,
        modifier = Modifier.onFocusChanged { if (!it.isFocused) lastNameState.validate() },
        label = lastNameState.error,
        placeholder = stringResource(id = R.string.DetailsScreen_LastName_Label) +
            if (lastNameState.isOptional) optionalText else "",
        onValueChange = {
            lastNameState.text = it
            lastNameState.error = ""
            onUpdate(details.copy(lastName = it))
        },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        )
    )

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weights of 3 to 1 give the street about three quarters of the row. The house number gets
        // the remaining quarter, which includes its start padding.
        RydInputField(
            value = streetState.text,
            modifier = Modifier
                .onFocusChanged { if (!it.isFocused) streetState.validate() }
                .weight(3f),
            label = streetState.error,
            placeholder = stringResource(id = R.string.PaymentDetails_Street) +
                if (streetState.isOptional) optionalText else "",
            onValueChange = {
                streetState.text = it
                streetState.error = ""
                onUpdate(details.copy(address = details.address.copy(street = it)))
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )

        RydInputField(
            value = houseNumberState.text,
            modifier = Modifier
                .onFocusChanged { if (!it.isFocused) houseNumberState.validate() }
                .weight(1f)
                .padding(start = RydTheme.dimensions.spacing * 2f),
            label = houseNumberState.error,
            placeholder = stringResource(id = R.string.PaymentDetails_HouseNumber),
            onValueChange = {
                houseNumberState.text = it
                houseNumberState.error = ""
                onUpdate(details.copy(address = details.address.copy(houseNumber = it)))
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )
    }

    // This field has no focus handler or error label, because there is no state object to
    // validate.
    RydInputField(
        value = additionalState,
        placeholder = stringResource(id = R.string.PaymentDetails_Address),
        onValueChange = {
            additionalState = it
            onUpdate(details.copy(address = details.address.copy(additional = it)))
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
    )

    Row(
        horizontalArrangement = Arrangement.Start
    ) {
        // The split is reversed here, 1 to 3: the postal code gets a quarter of the row and the
        // city three quarters.
        RydInputField(
            value = postalCodeState.text,
            modifier = Modifier
                .onFocusChanged { if (!it.isFocused) postalCodeState.validate() }
                .weight(1f),
            label = postalCodeState.error,
            placeholder = stringResource(id = R.string.PaymentDetails_ZipCode),
            onValueChange = {
                postalCodeState.text = it
                postalCodeState.error = ""
                onUpdate(details.copy(address = details.address.copy(zipCode = it)))
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )

        RydInputField(
            value = cityState.text,
            modifier = Modifier
                .onFocusChanged { if (!it.isFocused) cityState.validate() }
                .weight(3f)
                .padding(start = RydTheme.dimensions.spacing * 2f),
            label = cityState.error,
            placeholder = stringResource(id = R.string.PaymentDetails_City) +
                if (cityState.isOptional) optionalText else "",
            onValueChange = {
                cityState.text = it
                cityState.error = ""
                onUpdate(details.copy(address = details.address.copy(city = it)))
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )
    }

    // Entries with a blank code are left out of the picker. The rest are sorted by their name in
    // the current language, so the order follows the locale rather than the declaration order.
    val countryList = SupportedCountry.entries
        .filter { it.countryCode.isNotBlank() }
        .sortedBy { context.getString(it.nameStringResId) }

    // These names share index order with countryList. The click handler below maps a chosen name
    // back to its entry by comparing names again.
    val countryNames = countryList
        .map { context.getString(it.nameStringResId) }

    var isMenuExpanded by remember {
        mutableStateOf(false)
    }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The field is read only, so the keyboard never opens. A click only opens the menu,
            // and the shown text changes only through a menu choice.
            RydInputField(
                value = countryState.text,
                label = countryState.error,
                placeholder = if (!countryState.isValid()) {
                    // The hint appears only while countryState does not validate.
                    context.getString(R.string.PaymentDetails_NoCountrySelected)
                } else {
                    ""
                },
                keyboardOptions = KeyboardOptions(),
                readOnly = true,
                onClick = {
                    isMenuExpanded = true
                }
            )
            DropdownMenu(
                expanded = isMenuExpanded,
                onDismissRequest = {
                    isMenuExpanded = false
                }
            ) {
                // One item per sorted name. A click sets the shown name, points postal code checks
                // at the new country, sends the new country up, and then sets selectedCountry,
                // which switches the tax id field. Finally it closes the menu. The tax id in
                // details is left unchanged.
                countryNames.forEach { countryName ->
                    DropdownMenuItem(
                        modifier = Modifier.background(RydTheme.colors.textPrimary, RectangleShape),
                        content = {
                            Text(
                                countryName,
                                color = Color.Black,
                                style = RydTheme.typography.body1
                            )
                        },
                        onClick = {
                            countryState.text = countryName
                            val newCountry = SupportedCountry.entries.first {
                                // Matches by localized name across all entries, so if two entries
                                // share a name, the first declared one wins. first would throw on
                                // no match, but a name taken from the list always has one.
                                context.getString(it.nameStringResId) == countryName
                            }
                            val addressCountry = AddressCountry.entries.first {
                                // Every country shown in the picker needs an AddressCountry with
                                // the same upper-case code; otherwise first throws when that
                                // country is picked.
                                it.countryCode == newCountry.countryCode.uppercase(Locale.ROOT)
                            }
                            postalCodeState.countryToVerify = addressCountry
                            onUpdate(details.copy(address = details.address.copy(country = addressCountry)))
                            selectedCountry = newCountry
                            isMenuExpanded = false
                        },
                    )
                }
            }
        }
    }

    // The Portuguese field validates taxIdState on blur and shows its error. Its text is shared
    // with the Spanish field through taxIdState, so a value typed while Spain was selected appears
    // here after switching to Portugal.
    if (selectedCountry.countryCode.uppercase(Locale.ROOT) == AddressCountry.PORTUGAL.countryCode) {
        RydInputField(
            value = taxIdState.text,
            modifier = Modifier.onFocusChanged {
                if (!it.isFocused) {
                    taxIdState.validate()
                }
            },
            label = taxIdState.error,
            placeholder = stringResource(id = R.string.PaymentDetails_TaxId_Label),
            onValueChange = {
                taxIdState.text = it
                taxIdState.error = ""
                onUpdate(details.copy(taxId = it))
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )
    }

    // The Spanish field has no blur validation and no error label. Each change goes to details, to
    // taxIdState (which the save button submits) and to spainTaxIdState (which this field shows).
    if (selectedCountry.countryCode.uppercase(Locale.ROOT) == AddressCountry.SPAIN.countryCode) {
        RydInputField(
            value = spainTaxIdState,
            placeholder = stringResource(id = R.string.PaymentDetails_TaxId_Label),
            onValueChange = {
                onUpdate(details.copy(taxId = it))
                taxIdState.text = it
                spainTaxIdState = it
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )
    }

    // Phone follows the same cycle as the other validated fields. Its keyboard is plain text, not
    // a phone pad.
    RydInputField(
        value = phoneNumberState.text,
        modifier = Modifier.onFocusChanged { if (!it.isFocused) phoneNumberState.validate() },
        label = phoneNumberState.error,
        placeholder = stringResource(id = R.string.Phone),
        onValueChange = {
            phoneNumberState.text = it
            phoneNumberState.error = ""
            onUpdate(details.copy(phoneNumber = it))
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
    )

    // Disabled while the state is Running, so a second tap cannot start another check. The click
    // passes the live field state objects rather than their text. The extra address line is not
    // passed, since its value exists only in details.
    PrimaryButton(
        modifier = Modifier
            .padding(top = RydTheme.dimensions.spacing * 5f)
            .fillMaxWidth(),
        text = stringResource(id = R.string.PaymentDetails_SaveButton),
        enabled = state !is PSPSetupViewModel.BillingDetailsValidationState.Running,
        onClick = {
            onCheckInputValidAndSend(
                emailState,
                firstNameState,
                lastNameState,
                streetState,
                cityState,
                countryState,
                houseNumberState,
                phoneNumberState,
                postalCodeState,
                taxIdState
            )
            isFirstSubmit = false
        }
    )
}
