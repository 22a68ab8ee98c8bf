/*
 * Shows a billing-details form for the PSP setup flow, fills it from the activity-scoped view
 * model, and sends the edited details back to it. Each BillingDetails emission fills only the
 * empty fields, sets the country, and toggles the loading dialog. Picking a country in the
 * selection dialog calls showCountry, which swaps the visible tax-id field and rebuilds the zip
 * validator. The selected country code is stored as the tag of the country layout, and the save
 * handler reads it back. Field validators must be registered in onViewCreated before the state
 * observer runs, because showCountry removes and re-adds its fields.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry
import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupFragmentBillingDetailsBinding
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingAddress
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.native_tanktaler_android.util.PortugalTaxIdInputValidator
import com.cyvilio.native_tanktaler_android.util.SimpleRegexInputValidator
import com.cyvilio.native_tanktaler_android.view.util.CountryUtils
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.ui_library.dialogs.RydDataSelectionDialogFragment
import com.cyvilio.ui_library.dialogs.RydLoadingDialogFragment
import com.cyvilio.ui_library.validator.FormsValidator
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Also acts as the listener for the country selection dialog, so that dialog's result comes back
 * through onDataSelected and onDataSelectionCancelled.
 */
class PSPSetupBillingDetailsFragment : Fragment(R.layout.txn_psp_setup_fragment_billing_details),
    RydDataSelectionDialogFragment.OnDataSelectedListener {
    private val viewBinding by viewBinding(TxnPspSetupFragmentBillingDetailsBinding::bind)

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val formsValidator by lazy { FormsValidator(requireContext()) }

    /**
     * Scoped to the host activity, so every fragment in that activity that uses the same scope
     * shares this state.
     */
    private val viewModel: PSPSetupViewModel by activityViewModel()

    /**
     * The validators are lazy because resources is only available after the fragment is attached.
     */
    private val firstNameValidator by lazy {
        SimpleRegexInputValidator(
            InputValidator.FIRST_NAME.pattern,
            resources,
            R.string.txn_psp_setup_billing_details_input_invalid_error_first_name
        )
    }

    private val lastNameValidator by lazy {
        SimpleRegexInputValidator(
            InputValidator.LAST_NAME.pattern,
            resources,
            R.string.txn_psp_setup_billing_details_input_invalid_error_last_name
        )
    }

    private val streetNameValidator by lazy {
        SimpleRegexInputValidator(
            InputValidator.STREET_NAME.pattern,
            resources,
            R.string.txn_psp_setup_billing_details_input_invalid_error_street
        )
    }

    private val houseNumberValidator by lazy {
        // Built without resources or a message id, unlike the other validators.
        SimpleRegexInputValidator(InputValidator.HOUSE_NUMBER.pattern, null, null)
    }

    private val cityValidator by lazy {
        SimpleRegexInputValidator(
            InputValidator.CITY.pattern,
            resources,
            R.string.txn_psp_setup_billing_details_input_invalid_error_city
        )
    }

    /**
     * Used only for the Portugal tax-id field and registered for it only while that field applies.
     */
    private val taxIdValidator by lazy {
        PortugalTaxIdInputValidator(resources)
    }

    private val phoneNumberValidator by lazy {
        SimpleRegexInputValidator(
            InputValidator.PHONE_NUMBER.pattern,
            resources,
            R.string.txn_psp_setup_billing_details_input_invalid_phone
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.pspSetupBillingDetailsSaveButton.setOnClickListener {
            onSaveClicked(this)
        }

        // The dialog opens only when the field gains focus, so the field has to lose focus again
        // before it can reopen.
        viewBinding.pspSetupBillingDetailsCountryEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                CountrySelectionDialogFragment.show(parentFragmentManager, this)
            }
        }

        // The zip field is not registered here; showCountry registers it with the validator for
        // the current country.
        formsValidator.addField(viewBinding.pspSetupBillingDetailsFirstName, firstNameValidator, false)
        formsValidator.addField(viewBinding.pspSetupBillingDetailsLastName, lastNameValidator, false)
        formsValidator.addField(viewBinding.pspSetupBillingDetailsStreet, streetNameValidator, false)
        formsValidator.addField(viewBinding.pspSetupBillingDetailsHouseNumber, houseNumberValidator, false)
        formsValidator.addField(viewBinding.pspSetupBillingDetailsCity, cityValidator, false)
        // Tax id and phone are registered with true, unlike the other fields; showCountry
        // re-registers tax id with false for Portugal.
        formsValidator.addField(viewBinding.pspSetupBillingDetailsTaxId, taxIdValidator, true)
        formsValidator.addField(viewBinding.pspSetupBillingDetailsPhone, phoneNumberValidator, true)

        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is PSPSetupUIState.BillingDetails -> {
                    // Any existing progress dialog is dismissed before a new one is shown, so
                    // repeated loading emissions do not stack dialogs.
                    if (uiState.isLoading) {
                        dismissProgressDialog()
                        RydLoadingDialogFragment().show(parentFragmentManager, PROGRESS_DIALOG_TAG)
                    } else dismissProgressDialog()

                    val billingDetails = uiState.billingDetails
                    // fillIfEmpty keeps user input across emissions; if the user typed "Ana" and
                    // the state holds "Maria", the field stays "Ana".
                    viewBinding.pspSetupBillingDetailsEmail.fillIfEmpty(billingDetails.email)
                    viewBinding.pspSetupBillingDetailsFirstNameEditText.fillIfEmpty(billingDetails.firstName)
                    viewBinding.pspSetupBillingDetailsLastNameEditText.fillIfEmpty(billingDetails.lastName)
                    viewBinding.pspSetupBillingDetailsPhoneEditText.fillIfEmpty(billingDetails.phone)

                    val address = billingDetails.addr
                    viewBinding.pspSetupBillingDetailsStreetEditText.fillIfEmpty(address.addressLine1)
                    viewBinding.pspSetupBillingDetailsStreet2EditText.fillIfEmpty(address.street2)
                    viewBinding.pspSetupBillingDetailsHouseNumberEditText.fillIfEmpty(address.addressLine2)
                    viewBinding.pspSetupBillingDetailsZipEditText.fillIfEmpty(address.postCode)
                    viewBinding.pspSetupBillingDetailsCityEditText.fillIfEmpty(address.city)

                    viewBinding.pspSetupBillingDetailsTaxIdEditText.fillIfEmpty(billingDetails.taxId)
                    // Both tax-id inputs get the same value; on save, only the one that is visible
                    // is read.
                    viewBinding.pspSetupBillingDetailsTaxIdOptionalEditText.fillIfEmpty(billingDetails.taxId)

                    // Runs on every BillingDetails emission, so the tag, tax-id visibility and zip
                    // validator are reset to the country held in the state.
                    showCountry(address.country)
                }
                else -> dismissProgressDialog()
            }
        }
    }

    /**
     * The tag set here is the only place onSaveClicked reads the country from, through
     * AddressCountry.parse.
     */
    private fun showCountry(country: AddressCountry) {
        viewBinding.pspSetupBillingDetailsCountry.tag = country.countryCode

        val countryName = CountryUtils.getCountryName(country, resources)
        viewBinding.pspSetupBillingDetailsCountryEditText.setText(countryName)

        if (country === AddressCountry.PORTUGAL) {
            viewBinding.pspSetupBillingDetailsTaxIdOptional.isVisible = false
            viewBinding.pspSetupBillingDetailsTaxId.isVisible = true
            // The field is removed first so it is never registered twice; it was first added with
            // true in onViewCreated.
            formsValidator.removeField(viewBinding.pspSetupBillingDetailsTaxId)
            formsValidator.addField(viewBinding.pspSetupBillingDetailsTaxId, taxIdValidator, false)
            // An empty tax id only has its error cleared, so switching to Portugal does not flag a
            // blank field at once.
            if (viewBinding.pspSetupBillingDetailsTaxIdEditText.text.isNullOrEmpty()) {
                viewBinding.pspSetupBillingDetailsTaxId.error = null
            } else {
                formsValidator.validate(viewBinding.pspSetupBillingDetailsTaxId, taxIdValidator)
            }
        } else if (country === AddressCountry.SPAIN) {
            // For Spain the optional field has no validator registered, so only its stale error is
            // cleared.
            viewBinding.pspSetupBillingDetailsTaxId.isVisible = false
            viewBinding.pspSetupBillingDetailsTaxIdOptional.isVisible = true
            viewBinding.pspSetupBillingDetailsTaxIdOptional.error = null
        } else {
            // For every other country both inputs are hidden, and save sends an empty tax id.
            viewBinding.pspSetupBillingDetailsTaxId.isVisible = false
            viewBinding.pspSetupBillingDetailsTaxIdOptional.isVisible = false
        }

        // The zip pattern depends on the country, so the old registration is dropped and a new
        // validator is added on each call.
        val zipCodeValidator =
            SimpleRegexInputValidator(CountryUtils.getZipCodeValidator(country).pattern, null, null)
        formsValidator.removeField(viewBinding.pspSetupBillingDetailsZip)
        formsValidator.addField(viewBinding.pspSetupBillingDetailsZip, zipCodeValidator, false)
        // A filled zip is checked at once, so a code kept from the previous country shows an error
        // right after the switch.
        if (!viewBinding.pspSetupBillingDetailsZipEditText.text.isNullOrEmpty()) {
            formsValidator.validate(viewBinding.pspSetupBillingDetailsZip, zipCodeValidator)
        }
    }

    /**
     * Looks in parentFragmentManager, the same manager the dialog was shown with; a fragment under
     * the tag that is not a DialogFragment is ignored.
     */
    private fun dismissProgressDialog() {
        val progressDialog = parentFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG)
        if (progressDialog != null) {
            (progressDialog as? DialogFragment)?.dismiss()
        }
    }

    override fun onDataSelectionCancelled(tag: String?) {
        // Clearing focus lets the next tap on the country field fire the focus listener and open
        // the dialog again.
        formsValidator.checkField(viewBinding.pspSetupBillingDetailsCountry)
        viewBinding.pspSetupBillingDetailsCountry.clearFocus()
    }

    override fun onDataSelected(position: Int, tag: String?) {
        (addressCountries.getOrNull(position) ?: AddressCountry.UNKNOWN).let(::showCountry)
        // Moving focus to the phone field takes it off the country field, so the dialog can open
        // again later.
        viewBinding.pspSetupBillingDetailsPhone.editText?.requestFocus()
    }

    companion object {
        /**
         * Keeps enum declaration order without UNKNOWN; for constants [UNKNOWN, X, Y] the list is
         * [X, Y], and position 0 selects X.
         */
        private val addressCountries = run {
            enumValues<AddressCountry>().filterNot {
                it == AddressCountry.UNKNOWN
            }
        }

        /**
         * Lives in the companion but can still reach the fragment's private members, because both
         * belong to the same class.
         */
        private fun onSaveClicked(f: PSPSetupBillingDetailsFragment) {
            // The zip validator is rebuilt from the tag's country instead of reusing the one
            // registered in showCountry.
            val addressValidator =
                SimpleRegexInputValidator(
                    CountryUtils.getZipCodeValidator(
                        AddressCountry.parse(f.viewBinding.pspSetupBillingDetailsCountry.tag as? String)
                    ).pattern,
                    null,
                    null
                )

            // Every field is validated so that all errors are shown at once
            f.formsValidator.validate(f.viewBinding.pspSetupBillingDetailsFirstName, f.firstNameValidator)
            // Each validate call sits on its own line, so the && short-circuit below only skips
            // reading isValid and never skips a validation.
            var isValid = f.firstNameValidator.isValid
            f.formsValidator.validate(f.viewBinding.pspSetupBillingDetailsLastName, f.lastNameValidator)
            isValid = isValid && f.lastNameValidator.isValid
            f.formsValidator.validate(f.viewBinding.pspSetupBillingDetailsStreet, f.streetNameValidator)
            isValid = isValid && f.streetNameValidator.isValid
            f.formsValidator.validate(f.viewBinding.pspSetupBillingDetailsHouseNumber, f.houseNumberValidator)
            isValid = isValid && f.houseNumberValidator.isValid
            f.formsValidator.validate(f.viewBinding.pspSetupBillingDetailsCity, f.cityValidator)
            isValid = isValid && f.cityValidator.isValid
            f.formsValidator.validate(f.viewBinding.pspSetupBillingDetailsZip, addressValidator)
            isValid = isValid && addressValidator.isValid

            // Tax id is checked only when the Portugal field is shown, and an empty value passes
            // with its error cleared.
            if (f.viewBinding.pspSetupBillingDetailsTaxId.isVisible) {
                if (f.viewBinding.pspSetupBillingDetailsTaxIdEditText.text.isNullOrEmpty()) {
                    f.viewBinding.pspSetupBillingDetailsTaxId.error = null
                } else {
                    f.formsValidator.validate(f.viewBinding.pspSetupBillingDetailsTaxId, f.taxIdValidator)
                    isValid = isValid && f.taxIdValidator.isValid
                }
            }

            // Phone is optional: an empty value clears the error and leaves isValid unchanged.
            if (f.viewBinding.pspSetupBillingDetailsPhoneEditText.text.isNullOrEmpty()) {
                f.viewBinding.pspSetupBillingDetailsPhone.error = null
            } else {
                f.formsValidator.validate(f.viewBinding.pspSetupBillingDetailsPhone, f.phoneNumberValidator)
                isValid = isValid && f.phoneNumberValidator.isValid
            }

            if (isValid) {
                // Email is taken from the current state; the email view is only filled and never
                // read back.
                val uiState = f.viewModel.uiState.value as PSPSetupUIState.BillingDetails

                val email = uiState.billingDetails.email
                val country = AddressCountry.parse(f.viewBinding.pspSetupBillingDetailsCountry.tag as? String)

                // Visibility decides which input supplies the tax id; the Portugal field wins over
                // the Spain field, and otherwise the tax id is empty.
                val taxId: String = when {
                    // PT
                    f.viewBinding.pspSetupBillingDetailsTaxId.isVisible ->
                        f.viewBinding.pspSetupBillingDetailsTaxIdEditText.getTrimmedText()
                    // ES
                    f.viewBinding.pspSetupBillingDetailsTaxIdOptional.isVisible ->
                        f.viewBinding.pspSetupBillingDetailsTaxIdOptionalEditText.getTrimmedText()
                    else -> ""
                }

                // All values are trimmed; the second street line has no validator and is sent as
                // typed, only trimmed.
                val editBillingDetails = PSPBillingDetails(
                    email = email,
                    firstName = f.viewBinding.pspSetupBillingDetailsFirstNameEditText.getTrimmedText(),
                    lastName = f.viewBinding.pspSetupBillingDetailsLastNameEditText.getTrimmedText(),
                    addr = PSPBillingAddress(
                        addressLine1 = f.viewBinding.pspSetupBillingDetailsStreetEditText.getTrimmedText(),
                        addressLine2 = f.viewBinding.pspSetupBillingDetailsHouseNumberEditText.getTrimmedText(),
                        postCode = f.viewBinding.pspSetupBillingDetailsZipEditText.getTrimmedText(),
                        city = f.viewBinding.pspSetupBillingDetailsCityEditText.getTrimmedText(),
                        country = country,
                        street2 = f.viewBinding.pspSetupBillingDetailsStreet2EditText.getTrimmedText()
                    ),
                    taxId = taxId,
                    phone = f.viewBinding.pspSetupBillingDetailsPhoneEditText.getTrimmedText()
                )
                f.viewModel.updateBillingDetails(editBillingDetails)
            }
        }
    }
}

/**
 * Null text becomes ""; for example, "  Lisboa " becomes "Lisboa".
 */
private fun TextInputEditText.getTrimmedText(): String {
    return text?.toString()?.trim().orEmpty()
}

/**
 * Null or empty source values never clear a field, and a field that already has text is never
 * overwritten.
 */
private fun TextView.fillIfEmpty(string: String?) {
    if (string.isNullOrEmpty()) {
        return
    }

    if (text.isNullOrEmpty()) {
        text = string
    }
}

/**
 * Used both to show the progress dialog and to find it again when dismissing it.
 */
private const val PROGRESS_DIALOG_TAG = "tag_dialog_progress"
