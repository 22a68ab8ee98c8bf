/*
 * Collects a delivery address for ordering a cable for one car, then submits the order or skips
 * it. onStart looks up the car and the current user, sets the texts for a required or suggested
 * cable and fills the form from the user's stored data. onViewCreated wires up submit, skip, the
 * country picker and per-field validation. The chosen country's code is kept as the tag of
 * orderCableCountry, and submit and validateForm read it from there. The order or skip call gets
 * this fragment as its listener, and onOrderCableSuccess and onOrderCableFailed are the only
 * places that hide the progress overlay again.
 */
package com.cyvilio.native_tanktaler_android.view.dongle_pairing

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectYmme
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.databinding.FragmentOrderCableBinding
import com.cyvilio.native_tanktaler_android.util.PortugalTaxIdInputValidator
import com.cyvilio.native_tanktaler_android.util.SimpleRegexInputValidator
import com.cyvilio.native_tanktaler_android.view.CompletableNavGraphFlow
import com.cyvilio.native_tanktaler_android.view.util.CountryUtils
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.ui_library.viewBinding
import com.cyvilio.ui_library.dialogs.RydDataSelectionDialogFragment
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ui_library.validator.FormsValidator

class OrderCableFragment :
		Fragment(R.layout.fragment_order_cable),
		CoreModuleUser.IOrderCableListener,
		RydDataSelectionDialogFragment.OnDataSelectedListener {

	companion object {
		/**
		 * The picker lists countries in this order, so onDataSelected can turn the picked index
		 * straight back into an entry here.
		 */
		private val selectableCountries = AddressCountry.values().filter { it != AddressCountry.UNKNOWN }
	}

	val viewBinding: FragmentOrderCableBinding by viewBinding(FragmentOrderCableBinding::bind)

	/**
	 * Lazy because requireContext only works once the fragment is attached.
	 */
	val formsValidator by lazy { FormsValidator(requireContext()) }
	private val firstNameValidator by lazy {
		SimpleRegexInputValidator(
				InputValidator.FIRST_NAME.pattern, resources, R.string.GENERAL_input_invalid_error_first_name)
	}
	private val lastNameValidator by lazy {
		SimpleRegexInputValidator(
				InputValidator.LAST_NAME.pattern, resources, R.string.GENERAL_input_invalid_error_last_name)
	}
	private val streetNameValidator by lazy {
		SimpleRegexInputValidator(InputValidator.STREET_NAME.pattern, resources, R.string.GENERAL_input_invalid_error_street)
	}
	private val houseNumberValidator by lazy {
		SimpleRegexInputValidator(InputValidator.HOUSE_NUMBER.pattern, null, null)
	}
	private val cityValidator by lazy {
		SimpleRegexInputValidator(InputValidator.CITY.pattern, resources, R.string.GENERAL_input_invalid_error_city)
	}
	/**
	 * Only checked while the tax id field is visible, which setCountry allows for Portugal alone.
	 */
	private val taxIdValidator by lazy { PortugalTaxIdInputValidator(resources) }

	/**
	 * This runs on every start, not just once, so each return to this screen refills the fields
	 * from the stored user and replaces anything typed.
	 */
	override fun onStart() {
		super.onStart()

		// A missing argument bundle throws at once, but a car id that matches no car gives null
		// and ends up in the cancel branch below.
		val thing = Core.instance.things.getCarThing(
				arguments?.let { OrderCableFragmentArgs.fromBundle(it).thingId }
						?: throw NullPointerException("OrderCableFragment must be initialized with thingId argument"))
		val user = Core.instance.userModule.user
		// If there is no user or no car, the flow is cancelled through the host activity, provided
		// the activity implements CompletableNavGraphFlow.
		if (user != null && thing != null) {
			// True only for required or mandatory. Any other requirement value shows the suggested
			// title, the suggested text and the optional skip label.
			val cableRequired = run {
				val cableRequirement = thing.ymmeAspect().cableRequirement
				cableRequirement == CarThingAspectYmme.CableRequirement.required ||
						cableRequirement == CarThingAspectYmme.CableRequirement.mandatory
			}
			// Labels
			viewBinding.orderCableTitle.setText(
					if (cableRequired) R.string.ORDERCABLE_title_required else R.string.ORDERCABLE_title_suggested
			)
			viewBinding.orderCableMessage.setText(
					if (cableRequired) R.string.ORDERCABLE_lbl_explanation_required else R.string.ORDERCABLE_lbl_explanation_suggested
			)
			viewBinding.orderCableSkipButton.setText(
					if (cableRequired) R.string.ORDERCABLE_btn_skip else R.string.ORDERCABLE_btn_skip_optional
			)

			viewBinding.orderCableFirstNameEditText.setText(user.firstName ?: "")
			viewBinding.orderCableLastNameEditText.setText(user.lastName ?: "")

			val address = user.address
			viewBinding.orderCableStreetEditText.setText(address.street ?: "")
			viewBinding.orderCableHouseNumberEditText.setText(address.houseNumber ?: "")
			viewBinding.orderCableZipEditText.setText(address.zip ?: "")
			viewBinding.orderCableCityEditText.setText(address.city ?: "")
			viewBinding.orderCableTaxIdEditText.setText(user.taxId)
			// Called after the tax id and zip texts are set, so the validation that setCountry
			// runs on non-empty fields checks the prefilled values.
			setCountry(address.country)
		} else {
			(activity as? CompletableNavGraphFlow)?.onCancel()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The overlay is shown only if every field passes. Country goes out as the code taken from
		// the tag, and this fragment is the listener for the result.
		viewBinding.orderCableSubmitButton.setOnClickListener {
			if (validateForm()) {
				// Stays visible until onOrderCableSuccess or onOrderCableFailed hides it.
				viewBinding.orderCableProgressBarContainer.visibility = View.VISIBLE
				val zipCode = viewBinding.orderCableZipEditText.text.toString()
				val city = viewBinding.orderCableCityEditText.text.toString()
				val firstName = viewBinding.orderCableFirstNameEditText.text.toString()
				val lastName = viewBinding.orderCableLastNameEditText.text.toString()
				val street = viewBinding.orderCableStreetEditText.text.toString()
				val housenumber = viewBinding.orderCableHouseNumberEditText.text.toString()
				val countryCode = viewBinding.orderCableCountry.tag.toString()
				val vatNumber = viewBinding.orderCableTaxIdEditText.text.toString()

				Core.instance.userModule.orderCable(
						this,
						firstName, lastName, street, housenumber, zipCode, city, countryCode, vatNumber
				)
			}
		}

		// Both the nav bar's right button and the skip button use this listener. The overlay it
		// shows is hidden only by the order success or failure callbacks.
		val skipOnClickListener = View.OnClickListener {
			viewBinding.orderCableProgressBarContainer.visibility = View.VISIBLE
			Core.instance.userModule.skipOrderCable(this)
		}
		viewBinding.orderCableNavBar.setRightButtonOnClickListener(skipOnClickListener)
		viewBinding.orderCableSkipButton.setOnClickListener(skipOnClickListener)

		// Opens the country picker when the country field gains focus
		viewBinding.orderCableCountryEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
			if (hasFocus) {
				// The tag passed here must match the one onDataSelected checks, or the selection
				// is ignored.
				RydDataSelectionDialogFragment.show(
						childFragmentManager,
						ArrayList(selectableCountries.map { CountryUtils.getCountryName(it, resources) }),
						getString(R.string.ORDERCABLE_title_country),
						"country_picker_dialog_tag")
			}
		}
		// EditTexts
		formsValidator.enableValidationOnLoseFocus(viewBinding.orderCableFirstName, firstNameValidator, false)
		formsValidator.enableValidationOnLoseFocus(viewBinding.orderCableLastName, lastNameValidator, false)
		formsValidator.enableValidationOnLoseFocus(viewBinding.orderCableStreet, streetNameValidator, false)
		formsValidator.enableValidationOnLoseFocus(viewBinding.orderCableHouseNumber, houseNumberValidator, false)
		formsValidator.enableValidationOnLoseFocus(viewBinding.orderCableCity, cityValidator, false)
		formsValidator.enableValidationOnLoseFocus(viewBinding.orderCableTaxId, taxIdValidator, true)
	}

	/**
	 * The text is unused. Clearing focus matters because the picker opens only when the field
	 * gains focus, so a field that kept focus would not reopen it on the next tap.
	 */
	fun onCableCountryUpdated(text: String?) {
		formsValidator.hideKeyboard(viewBinding.orderCableCountryEditText)
		viewBinding.orderCableCountryEditText.clearFocus()
	}

	/**
	 * On success the overlay is hidden, a long toast confirms the order and navigation moves on to
	 * the dongle positions screen.
	 */
	override fun onOrderCableSuccess() {
		viewBinding.orderCableProgressBarContainer.visibility = View.GONE
		Toast.makeText(
				requireContext(),
				R.string.ORDERCABLE_toast_ordering_successful,
				Toast.LENGTH_LONG
		).show()

		findNavController().navigate(
				ActionOnlyNavDirections(R.id.action_orderCable_to_donglePositions)
		)
	}

	/**
	 * On failure the overlay is hidden and an error dialog is shown, while the form stays filled
	 * so the user can submit again.
	 */
	override fun onOrderCableFailed() {
		viewBinding.orderCableProgressBarContainer.visibility = View.GONE
		RydDialogFragment.Builder()
				.setTitleResId(R.string.GENERAL_error_title)
				.setTextResId(R.string.GENERAL_error_message)
				.setButtonTextResId(R.string.GENERAL_btn_ok)
				.setImageResId(R.drawable.ic_error_large)
				.show(childFragmentManager, "error_dialog_tag")
	}

	/**
	 * The index refers to selectableCountries, in the order the picker list was built. Focus is
	 * cleared afterwards, for the same reason as in onCableCountryUpdated.
	 */
	override fun onDataSelected(selectedItemIndex: Int, tag: String) {
		if (tag == "country_picker_dialog_tag") {
			// Country Picker
			setCountry(selectableCountries[selectedItemIndex])
			formsValidator.hideKeyboard(viewBinding.orderCableCountryEditText)
			viewBinding.orderCableCountryEditText.clearFocus()
		}
	}

	override fun onDataSelectionCancelled(requestTag: String) {
		// The country stays as it was.
	}

	/*
	 * Utils
	 */

	fun validateForm(): Boolean {
		// The zip rule is rebuilt from the country code in the tag each time. A tag that is not a
		// String gives null to AddressCountry.parse.
		val zipValidator =
				SimpleRegexInputValidator(CountryUtils.getZipCodeValidator(AddressCountry.parse(viewBinding.orderCableCountry.tag as? String)).pattern, null, null)

		// Each field is validated in its own statement, so every field shows its error even after
		// an earlier one fails. The result is true only if all of them pass.
		var isCompleteAndValid = true

		FormsValidator.validate(viewBinding.orderCableFirstName, firstNameValidator)
		isCompleteAndValid = isCompleteAndValid and firstNameValidator.valid
		FormsValidator.validate(viewBinding.orderCableLastName, lastNameValidator)
		isCompleteAndValid = isCompleteAndValid and lastNameValidator.valid
		FormsValidator.validate(viewBinding.orderCableStreet, streetNameValidator)
		isCompleteAndValid = isCompleteAndValid and streetNameValidator.valid
		FormsValidator.validate(viewBinding.orderCableHouseNumber, houseNumberValidator)
		isCompleteAndValid = isCompleteAndValid and houseNumberValidator.valid
		FormsValidator.validate(viewBinding.orderCableCity, cityValidator)
		isCompleteAndValid = isCompleteAndValid and cityValidator.valid
		FormsValidator.validate(viewBinding.orderCableZip, zipValidator)
		isCompleteAndValid = isCompleteAndValid and zipValidator.valid
		// The tax id is optional. An empty field clears its error and does not count against the
		// form, and only typed text is checked.
		if (viewBinding.orderCableTaxId.visibility == View.VISIBLE) {
			if (viewBinding.orderCableTaxIdEditText.text.isNullOrEmpty()) {
				viewBinding.orderCableTaxId.error = null
			} else {
				FormsValidator.validate(viewBinding.orderCableTaxId, taxIdValidator)
				isCompleteAndValid = isCompleteAndValid and taxIdValidator.valid
			}
		}

		return isCompleteAndValid
	}

	/**
	 * The tag written here is the country code that submit sends and validateForm uses to pick the
	 * zip rule. Switching countries also swaps the zip rule and shows or hides the tax id field.
	 */
	fun setCountry(country: AddressCountry) {
		viewBinding.orderCableCountry.tag = country.countryCode
		viewBinding.orderCableCountryEditText.setText(CountryUtils.getCountryName(country, resources))

		if (country == AddressCountry.PORTUGAL) {
			viewBinding.orderCableTaxId.visibility = View.VISIBLE
			FormsValidator.clear(viewBinding.orderCableTaxId)
			formsValidator.enableValidationOnLoseFocus(viewBinding.orderCableTaxId, taxIdValidator, false)
			// When the field appears with text already in it, that text is checked at once. An
			// empty field shows no error.
			if (viewBinding.orderCableTaxIdEditText.text.isNullOrEmpty()) {
				viewBinding.orderCableTaxId.error = null
			} else {
				FormsValidator.validate(viewBinding.orderCableTaxId, taxIdValidator)
			}
		} else {
			viewBinding.orderCableTaxId.visibility = View.GONE
		}

		// A new zip rule is built for each country. The old error is cleared and the field is
		// registered again so later focus loss uses the new rule.
		val zipValidator =
				SimpleRegexInputValidator(CountryUtils.getZipCodeValidator(country).pattern, null, null)
		FormsValidator.clear(viewBinding.orderCableZip)
		formsValidator.enableValidationOnLoseFocus(viewBinding.orderCableZip, zipValidator, false)
		// A zip that is already typed is checked again at once, so switching countries flags a zip
		// that no longer fits.
		if (viewBinding.orderCableZipEditText.text?.isNotEmpty() == true) {
			FormsValidator.validate(viewBinding.orderCableZip, zipValidator)
		}

		// The submit handler runs validateForm, so the button stays enabled while fields are incomplete.
		viewBinding.orderCableSubmitButton.isEnabled = true
	}
}
