/*
 * Runs the sign-up form: it checks a first name and an email, lets the user pick a country from a
 * dialog, and sends a password request through the core user module. The email is shared with
 * other screens through an activity-scoped LoginViewModel. It is written when the fragment pauses
 * and read back by an observer. Submitting shows a loading dialog under a fixed tag, and the
 * success and error callbacks find it by that tag, close it, then either navigate on or show an
 * error dialog. The chosen country is kept in one field and redrawn, with its terms text, on each
 * resume and each selection.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.register

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.model.SupportedCountry
import com.cyvilio.native_tanktaler_android.core.requests.RequestPasswordRequest
import com.cyvilio.native_tanktaler_android.view.login_register.login.LoginViewModel
import com.cyvilio.native_tanktaler_android.view.util.FormsValidator
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.ryd.ui_library.DataSelectionDialogFragment
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment
import com.cyvilio.ryd.utils.RydLog
import org.koin.android.ext.android.inject

class RegisterFragment :
  Fragment(R.layout.fragment_register),
  RequestPasswordRequest.IRequestPasswordListener,
  DataSelectionDialogFragment.OnDataSelectedListener {

  /**
   * Default country until the picker returns a choice. Its code goes into the request, and its
   * name, terms and privacy strings fill the form.
   */
  private var selectedCountry: SupportedCountry = SupportedCountry.Germany

  private val formsValidator: FormsValidator by lazy {
    FormsValidator(requireContext())
  }

  /**
   * Scoped to the activity, so every fragment of that activity that gets LoginViewModel this way
   * shares one instance and one email value.
   */
  private val loginViewModel: LoginViewModel by lazy {
    val activity = requireActivity()
    ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(LoginViewModel::class.java)
  }

  private val analyticsTracker: AnalyticsTracker by inject()

  override fun onPause() {
    super.onPause()
    val emailEditText: TextInputEditText = requireView().findViewById(R.id.registerInputEmailEditText)
    val email = emailEditText.text?.toString() ?: ""
    // Only a valid email is pushed to the shared model, so a half-typed or empty field never
    // overwrites an email set elsewhere.
    if (InputValidator.EMAIL.isValid(email)) {
      loginViewModel.setEmail(email)
    }
  }

  override fun onResume() {
    super.onResume()
    // Redrawn on every resume, so the country field and the terms text match selectedCountry
    // whenever the fragment comes back to the front.
    showCountryAndTerms(
      getString(selectedCountry.nameStringResId),
      getString(selectedCountry.termsStringResId),
      getString(selectedCountry.privacyStringResId)
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    view.findViewById<MaterialButton>(R.id.registerCancelButton).setOnClickListener {
      findNavController().popBackStack()
    }

    view.findViewById<MaterialButton>(R.id.registerSubmitButton).setOnClickListener {
      var isValid = true
      // validate is called before && isValid so the email field is still checked, and its error
      // shown, when the name has already failed. With the operands swapped, short-circuiting would
      // skip the later fields.
      isValid = formsValidator.validate(
        view.findViewById(R.id.registerInputNameLayout),
        InputValidator.FIRST_NAME,
        R.string.GENERAL_input_invalid_error_first_name
      ) && isValid
      isValid = formsValidator.validate(
        view.findViewById(R.id.registerInputEmailLayout),
        InputValidator.EMAIL,
        R.string.GENERAL_input_invalid_error_email
      ) && isValid

      val nameEditText: TextInputEditText = view.findViewById(R.id.registerInputNameEditText)
      val emailEditText: TextInputEditText = view.findViewById(R.id.registerInputEmailEditText)
      if (isValid) {
        // Shown under a tag so dismissLoadingDialog can find and close it from either result
        // callback.
        RydLoadingDialogFragment()
          .show(childFragmentManager, REGISTER_DIALOG_TAG_LOADING)

        val userModule = Core.instance.userModule
        // This fragment receives the result through handleRequestPasswordSuccess or
        // handleRequestPasswordError.
        val request = RequestPasswordRequest(
          nameEditText.text!!.toString(),
          emailEditText.text!!.toString(),
          selectedCountry.countryCode,
          userModule.WeakRequestPasswordListener(this),
        )
        userModule.core.requestScheduler.scheduleRequest(null, request)
      }
    }

    // The picker opens when the field gains focus, not on click. The selection callbacks clear
    // focus, so a later tap gains focus again and reopens it.
    view.findViewById<TextInputEditText>(R.id.registerInputCountryEditText).setOnFocusChangeListener { view, hasFocus ->
      if (hasFocus) {
        formsValidator.hideKeyboard(view)
        // Names are sorted by their localized text. onItemSelected must sort with the same
        // comparator so that a returned position maps back to the same country.
        val countryStringList = SupportedCountry.values()
          .sortedWith { o1, o2 -> compareValues(getString(o1.nameStringResId), getString(o2.nameStringResId)) }
          .map { getString(it.nameStringResId) }
          .toList()
          .toTypedArray()
        val title = getString(R.string.ORDERCABLE_lbl_country)
        DataSelectionDialogFragment().apply {
          // The tag is passed to the dialog and checked in onItemSelected to recognise this
          // picker's result.
          arguments = bundleOf(
            "items" to countryStringList,
            "title" to title,
            "tag" to COUNTRY_PICKER_TAG,
          )
        }.show(childFragmentManager, COUNTRY_PICKER_TAG)
      }
    }

    // Binds each layout to the same validator and error message that the submit check uses.
    formsValidator.bindInput(
      view.findViewById(R.id.registerInputNameLayout),
      InputValidator.FIRST_NAME,
      R.string.GENERAL_input_invalid_error_first_name
    )
    formsValidator.bindInput(
      view.findViewById(R.id.registerInputEmailLayout),
      InputValidator.EMAIL,
      R.string.GENERAL_input_invalid_error_email
    )

    // Fills the email field from the shared model only when the value is valid, and clears any
    // stale error on that field.
    loginViewModel.email.observe(viewLifecycleOwner, Observer {
      val isValid = InputValidator.EMAIL.isValid(it)
      if (isValid) {
        view.findViewById<TextInputEditText>(R.id.registerInputEmailEditText).setText(it)
        formsValidator.clearError(view.findViewById<TextInputLayout>(R.id.registerInputEmailLayout))
      }
    })
  }

  override fun handleRequestPasswordSuccess() {
    analyticsTracker.run {
      // Adjust tracking is only enabled for production
      if ("production" == "production") {
        // A failing Adjust call is caught and logged, so the loading dialog is still closed and
        // navigation still happens.
        try {
          Adjust.getDefaultInstance().let {
            val adjustEvent = AdjustEvent("YOUR_ADJUST_EVENT_TOKEN")
            it.trackEvent(adjustEvent)
          }
        } catch (error: Exception) {
          RydLog.logError("AdjustCallError", "Failed to track Adjust register", error)
        }
      }
    }

    dismissLoadingDialog()

    findNavController().navigate(R.id.actionLoginToRegisterSuccess, Bundle())
  }

  /**
   * A null or any other error type falls through to the generic message. Only email_already_in_use
   * gets its own text.
   */
  override fun handleRequestPasswordError(errorType: RequestPasswordRequest.RequestPasswordError?) {
    dismissLoadingDialog()

    if (errorType == RequestPasswordRequest.RequestPasswordError.email_already_in_use) {
      showErrorDialog(
        errorText = getString(R.string.REGISTER_dialog_register_failed_email_already_in_use)
      )
    } else {
      showErrorDialog(
        errorText = getString(R.string.REGISTER_dialog_register_failed_generic)
      )
    }
  }

  override fun onItemSelected(position: Int, tag: String) {
    if (tag == COUNTRY_PICKER_TAG) {
      // For example, if the localized names sort as Austria, Germany, Switzerland, position 1
      // yields Germany.
      selectedCountry = SupportedCountry.values()
        .sortedWith { o1, o2 -> compareValues(getString(o1.nameStringResId), getString(o2.nameStringResId)) }
        .toList()[position]
      showCountryAndTerms(
        getString(selectedCountry.nameStringResId),
        getString(selectedCountry.termsStringResId),
        getString(selectedCountry.privacyStringResId)
      )
      formsValidator.hideKeyboard(requireView().findViewById(R.id.registerInputCountryEditText))
      requireView().findViewById<TextInputEditText>(R.id.registerInputCountryEditText).clearFocus()
    }
  }

  override fun onNothingSelected(tag: String) {
    formsValidator.hideKeyboard(requireView().findViewById(R.id.registerInputCountryEditText))
    requireView().findViewById<TextInputEditText>(R.id.registerInputCountryEditText).clearFocus()
  }

  /**
   * Writes the country name into its field and sets the terms label from a string with the terms
   * and privacy texts filled in.
   */
  private fun showCountryAndTerms(country: String, terms: String, privacy: String) {
    requireView().findViewById<TextInputEditText>(R.id.registerInputCountryEditText).setText(country)
    PlatformVersion.L0(
      requireView().findViewById<AppCompatTextView>(R.id.registerTermsAndConditions),
      getString(R.string.REGISTER_lbl_terms_and_privacy, terms, privacy),
      true
    )
  }

  private fun showErrorDialog(
    errorText: String,
  ) {
    RydDialogFragment.Builder().apply {
      text = errorText
      setButtonTextResId(R.string.GENERAL_btn_ok)
      setImageResId(R.drawable.ic_error_large)
    }.show(childFragmentManager, REGISTER_DIALOG_TAG_ERROR)
  }

  private fun dismissLoadingDialog() {
    // Looks the dialog up by tag. When nothing is found or it is not a DialogFragment, the safe
    // cast gives null and nothing is dismissed.
    val dialog = childFragmentManager.findFragmentByTag(REGISTER_DIALOG_TAG_LOADING)
    (dialog as? DialogFragment)?.dismiss()
  }

  /**
   * These tags name child fragments and tell dialog results apart. The loading tag must be the
   * same at show and at dismiss.
   */
  companion object {
    private const val COUNTRY_PICKER_TAG = "COUNTRY_PICKER_TAG"
    private const val REGISTER_DIALOG_TAG_LOADING = "REGISTER_DIALOG_TAG_LOADING"
    private const val REGISTER_DIALOG_TAG_ERROR = "REGISTER_DIALOG_TAG_ERROR"
  }
}
