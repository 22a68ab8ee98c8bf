/*
 * Edits the current user's name, phone and postal address, filling empty fields from the user
 * module on resume and sending the changes as a patch. A save click runs isFormValid, builds a
 * UserPatch with a nested AddressPatch from the trimmed inputs, sets saving, shows a loading
 * dialog and calls patchUser with this fragment as listener. onPatchUserSuccess or
 * onPatchUserError then clears saving and hides the dialog. The chosen country is kept as its
 * country code in the country TextInputLayout's tag: setCountry writes it, and both zip validation
 * and the patch read it back.
 */
package com.cyvilio.native_tanktaler_android.view.profile

import com.cyvilio.native_tanktaler_android.view.util.CountryUtils
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.model.user.AddressPatch
import com.cyvilio.native_tanktaler_android.core.model.user.UserPatch
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.util.FormsValidator
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.ryd.ui_library.DataSelectionDialogFragment
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment
import com.cyvilio.ryd.utils.RydLog

class UserEditFragment : Fragment(R.layout.fragment_edit_user),
  CoreModuleUser.IPatchUserRequestListener,
  DataSelectionDialogFragment.OnDataSelectedListener {

  /**
   * Resolved on first use, so Core's user module is read only once this fragment needs it.
   */
  private val coreModuleUser by lazy { Core.instance.userModule }
  /**
   * Lazy because requireContext throws before the fragment is attached; the first use comes later,
   * in onViewCreated or setCountry.
   */
  private val formsValidator by lazy { FormsValidator(requireContext()) }

  /**
   * True from an accepted save click until a patch callback arrives. It blocks a second
   * submission, and onResume uses it to decide whether the loading dialog should show.
   */
  private var saving = false

  override fun onPatchUserError() {
    saving = false
    hideProgressDialog()

    // Any earlier error dialog under this tag is looked up and passed to S1 before a new one is
    // shown under the same tag.
    val tag = "tag_save_error"
    (childFragmentManager.findFragmentByTag(tag) as? RydDialogFragment)?.S1(false, false)

    val builder = RydDialogFragment.Builder()
    builder.setTitleResId(R.string.GENERAL_error_title)
    builder.setTextResId(R.string.PROFILE_dialog_data_sending_failed)
    builder.setButtonTextResId(R.string.GENERAL_btn_ok)
    builder.setImageResId(R.drawable.ic_error_large)
    builder.show(childFragmentManager, tag)
  }

  /**
   * The loading dialog is held by the activity's fragment manager, not childFragmentManager. With
   * no activity or no dialog under the tag, this does nothing.
   */
  private fun hideProgressDialog() {
    (activity?.supportFragmentManager?.findFragmentByTag("tag_dialog_progress") as? DialogFragment)?.Q1()
  }

  private fun showProgressDialog() {
    // Hides any existing dialog under the tag before adding a new one, since onResume calls this
    // again on each resume while saving.
    hideProgressDialog()

    activity?.supportFragmentManager?.let { RydLoadingDialogFragment().show(it, "tag_dialog_progress") }
  }

  /**
   * Writes only non-empty text into a view that is still empty, so edits survive later onResume
   * calls. For example, a typed "Anna" stays when the stored first name is "Ann". The cast fails
   * if the view is not a TextView.
   */
  private fun setTextIfEmpty(it: View, text: String?) {
    if (!text.isNullOrEmpty()) {
      val textView = it as TextView
      val currentText = textView.text
      if (currentText.isNullOrEmpty()) {
        textView.text = text
      }
    }
  }

  /**
   * A null text yields an empty string; "  Bob " yields "Bob".
   */
  private fun getTrimmedText(text: TextInputEditText): String =
    text.text?.toString()?.trim() ?: ""

  fun setCountry(country: AddressCountry) {
    (requireView().findViewById(R.id.editUserCountry) as TextInputLayout).tag = country.countryCode
    (requireView().findViewById(R.id.editUserCountryEditText) as TextInputEditText).setText(
      CountryUtils.getCountryName(country, I0())
    )
    // Zip rules depend on the country, so the validator is rebuilt each time a country is set.
    val zipCodeValidator: InputValidator =
      CountryUtils.getZipCodeValidator(country)

    // setCountry can run more than once, on resume and on each pick. The focus listener is cleared before the zip
    // watcher for the current country is attached.
    val zipCodeLayout =
      (requireView().findViewById(R.id.editUserZip) as TextInputLayout).also {
        it.editText?.onFocusChangeListener = null
      }
    formsValidator.watchFormatted(
      zipCodeLayout,
      zipCodeValidator,
      " "
    )
    // Only a zip that is already filled in is checked again against the new country, so an empty
    // field shows no error straight away.
    val zip = (requireView().findViewById(R.id.editUserZipEditText) as AppCompatEditText).text
    if (zip != null && zip.isNotEmpty())
      formsValidator.validateFormatted(zipCodeLayout, zipCodeValidator, " ")
  }

  override fun onItemSelected(selectedIndex: Int, tag: String) {
    // The index comes from a picker whose labels were built from the same countries list in the
    // same order. Any index outside 0 until size, such as -1, falls back to UNKNOWN.
    setCountry(countries.let { if (selectedIndex in 0 until it.size) it[selectedIndex] else AddressCountry.UNKNOWN })
    (requireView().findViewById(R.id.editUserPhone) as TextInputLayout).also {
      // Moving focus to the phone field takes it off the country field, so the next tap there
      // gains focus again and reopens the picker.
      it.editText?.requestFocus()
    }
  }

  override fun onNothingSelected(tag: String) {
    // Clearing focus here has the same purpose: the picker opens only when the country field gains
    // focus.
    formsValidator.resetError(requireView().findViewById(R.id.editUserCountry))
    (requireView().findViewById(R.id.editUserCountry) as TextInputLayout).clearFocus()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onPatchUserSuccess() {
    // Reset before anything else so that a later save click is accepted again.
    saving = false
    hideProgressDialog()
    // Keep the soft keyboard hidden before the host navigates away
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

    (activity as? NavigationDelegate)?.navigateBack()
  }

  override fun onResume() {
    super.onResume()

    // A null user leaves every field untouched; only a log line is written.
    val user = coreModuleUser.user
    if (user != null) {
      setTextIfEmpty(requireView().findViewById(R.id.editUserEmail), user.email)

      setTextIfEmpty(
        requireView().findViewById(R.id.editUserFirstNameEditText),
        user.firstName
      )
      setTextIfEmpty(
        requireView().findViewById(R.id.editUserLastNameEditText),
        user.lastName
      )
      setTextIfEmpty(
        requireView().findViewById(R.id.editUserPhoneEditText),
        user.phoneNumber
      )

      user.address.let {
        setTextIfEmpty(requireView().findViewById(R.id.editUserStreetEditText), it.street)
        setTextIfEmpty(requireView().findViewById(R.id.editUserStreet2EditText), it.street2)
        setTextIfEmpty(
          requireView().findViewById(R.id.editUserHouseNumberEditText),
          it.houseNumber
        )
        setTextIfEmpty(requireView().findViewById(R.id.editUserZipEditText), it.zip)
        setTextIfEmpty(requireView().findViewById(R.id.editUserCityEditText), it.city)
        // A null tag means no country has been set yet, so a country already picked is not
        // overwritten by the stored one on resume.
        if ((requireView().findViewById(R.id.editUserCountry) as TextInputLayout).tag == null)
          setCountry(it.country)
      }
    } else {
      RydLog.log(this, "Missing user!")
    }

    // Brings the dialog in line with the saving flag, for example after resuming while a patch
    // request is still running.
    if (saving)
      showProgressDialog()
    else
      hideProgressDialog()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Missing arguments give null, which is not true, so the header is hidden.
    view.findViewById<TextView>(R.id.editUserHeader).visibility =
      if (arguments?.getBoolean("is_billing_address") == true) View.VISIBLE else View.GONE
    view.findViewById<MaterialButton>(R.id.editUserSaveButton).setOnClickListener {
      // An invalid form stops here, before any values are read.
      if (!isFormValid())
        return@setOnClickListener

      val firstName = view.findViewById<TextInputEditText>(R.id.editUserFirstNameEditText).let { getTrimmedText(it) }
      val lastName = view.findViewById<TextInputEditText>(R.id.editUserLastNameEditText).let { getTrimmedText(it) }
      val phone = view.findViewById<TextInputEditText>(R.id.editUserPhoneEditText).let { getTrimmedText(it) }
      val houseNumber = view.findViewById<TextInputEditText>(R.id.editUserHouseNumberEditText).let { getTrimmedText(it) }
      val street = view.findViewById<TextInputEditText>(R.id.editUserStreetEditText).let { getTrimmedText(it) }
      val street2 = view.findViewById<TextInputEditText>(R.id.editUserStreet2EditText).let { getTrimmedText(it) }
      val city = view.findViewById<TextInputEditText>(R.id.editUserCityEditText).let { getTrimmedText(it) }
      val zip = view.findViewById<TextInputEditText>(R.id.editUserZipEditText).let { getTrimmedText(it) }
      // With no country tag set, the UNKNOWN country's code is sent.
      val country = view.findViewById<TextInputLayout>(R.id.editUserCountry).let { it.tag as? String ?: AddressCountry.UNKNOWN.countryCode }
      val addressPatch = AddressPatch(houseNumber, street, city, zip, street2, country)
      val userPatch = UserPatch(firstName, lastName, phone, addressPatch)

      // A tap while a request is still running is ignored; the patch is built but never sent.
      if (saving)
        return@setOnClickListener

      saving = true
      showProgressDialog()

      // This fragment is the listener, so one of the patch callbacks clears saving again.
      coreModuleUser.patchUser(userPatch, this)
    }

    // The picker opens when the field gains focus, not on a click.
    view.findViewById<TextInputEditText>(R.id.editUserCountryEditText).setOnFocusChangeListener { v, hasFocus ->
      if (hasFocus) {
        formsValidator.resetError(v)
        val fragmentManager = childFragmentManager

        DataSelectionDialogFragment().apply {
          // Labels use the same getCountryName call as setCountry, in countries order, so a
          // selected index maps directly back into countries.
          val countries = countries.map { CountryUtils.getCountryName(it, this@UserEditFragment.I0()) }
          val dialogTitle = this@UserEditFragment.getString(R.string.USER_EDIT_hint_address_country)

          this.arguments = bundleOf("items" to countries.toTypedArray(),
            "title" to dialogTitle,
            "tag" to "country_picker_dialog_tag")
          this.show(fragmentManager, "country_picker_dialog_tag")
        }
      }
    }

    //init forms validators
    (view.findViewById(R.id.editUserFirstName) as TextInputLayout).let {
      formsValidator.watchField(
        it, InputValidator.FIRST_NAME, R.string.GENERAL_input_invalid_error_first_name
      )
    }

    (view.findViewById(R.id.editUserLastName) as TextInputLayout).let {
      formsValidator.watchField(
        it, InputValidator.LAST_NAME, R.string.GENERAL_input_invalid_error_last_name
      )
    }

    (view.findViewById(R.id.editUserStreet) as TextInputLayout).let {
      formsValidator.watchField(
        it, InputValidator.STREET_NAME, R.string.GENERAL_input_invalid_error_street
      )
    }

    (view.findViewById(R.id.editUserHouseNumber) as TextInputLayout).let {
      formsValidator.watchFormatted(
        it, InputValidator.HOUSE_NUMBER, " "
      )
    }

    (view.findViewById(R.id.editUserCity) as TextInputLayout).let {
      formsValidator.watchField(
        it, InputValidator.CITY, R.string.GENERAL_input_invalid_error_city
      )
    }

    (view.findViewById(R.id.editUserPhone) as TextInputLayout).let {
      // In isFormValid an empty phone only has its error cleared, so the phone number is optional
      // on save.
      formsValidator.watchFieldRequired(
        it, InputValidator.PHONE_NUMBER, R.string.GENERAL_input_invalid_phone, true
      )
    }
  }

  /**
   * Each validate call is placed before "&& valid", so every field is checked and shows its error
   * instead of stopping at the first failure.
   */
  private fun isFormValid(): Boolean {
    val zipLayout = requireView().findViewById(R.id.editUserCountry) as TextInputLayout
    // The zip is validated under the country stored in the tag, parsed with AddressCountry.parse.
    val validator =
      CountryUtils.getZipCodeValidator(AddressCountry.parse(zipLayout.tag as? String))
    var valid = formsValidator.validateField(
      requireView().findViewById(R.id.editUserFirstName),
      InputValidator.FIRST_NAME,
      R.string.GENERAL_input_invalid_error_first_name
    )

    valid = formsValidator.validateField(
      requireView().findViewById(R.id.editUserLastName),
      InputValidator.LAST_NAME,
      R.string.GENERAL_input_invalid_error_last_name
    ) && valid

    valid = formsValidator.validateField(
      requireView().findViewById(R.id.editUserStreet),
      InputValidator.STREET_NAME,
      R.string.GENERAL_input_invalid_error_street
    ) && valid

    valid = formsValidator.validateFormatted(
      requireView().findViewById(R.id.editUserHouseNumber),
      InputValidator.HOUSE_NUMBER,
      " "
    ) && valid

    valid = formsValidator.validateFormatted(
      requireView().findViewById(R.id.editUserZip),
      validator,
      " "
    ) && valid

    val ph = (requireView().findViewById(R.id.editUserPhoneEditText) as AppCompatEditText).text
    // An empty phone leaves valid as it is; only a non-empty number must match PHONE_NUMBER.
    if (ph == null || ph.isEmpty()) {
      formsValidator.clearError(requireView().findViewById(R.id.editUserPhone))
    } else {
      valid = formsValidator.validateField(
        requireView().findViewById(R.id.editUserPhone),
        InputValidator.PHONE_NUMBER,
        R.string.GENERAL_input_invalid_phone
      ) && valid
    }
    return valid
  }

  companion object {
    /**
     * Builds the arguments that onViewCreated reads to show or hide the billing header.
     */
    fun createArguments(isBillingAddress: Boolean): Bundle =
      bundleOf("is_billing_address" to isBillingAddress)

    /**
     * Leaves out UNKNOWN, so it never appears as a choice; it is still used as the fallback for an
     * out-of-range index.
     */
    private val countries = AddressCountry.values().filter { it != AddressCountry.UNKNOWN }
  }

  /**
   * Implemented by the host activity to leave this screen after a successful save.
   */
  interface NavigationDelegate {
    fun navigateBack()
  }
}
