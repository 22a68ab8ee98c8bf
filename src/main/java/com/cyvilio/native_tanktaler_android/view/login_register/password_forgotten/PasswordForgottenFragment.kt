/*
 * Collects an email address, checks it against the EMAIL rule and, when it passes, sends a
 * ForgotPasswordRequest that names this fragment as its listener, by posting a task to the core
 * request scheduler's handler. A RydLoadingDialogFragment is passed to the child fragment manager
 * under DIALOG_TAG_SENDING_MAIL before the request goes out, and both result callbacks look it up
 * by that tag. On success the fragment calls ResourcesFlusher.B(this).f with the reset-success id;
 * on error it shows an error dialog. The email is shared through the activity-scoped
 * LoginViewModel: onPause writes it and an observer set up in onViewCreated reads it back, both
 * only for addresses that pass the EMAIL check.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.password_forgotten

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.ResourcesFlusher
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestSchedulerTask
import com.cyvilio.native_tanktaler_android.core.requests.ForgotPasswordRequest
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser
import com.cyvilio.native_tanktaler_android.view.login_register.login.LoginViewModel
import com.cyvilio.native_tanktaler_android.view.util.FormsValidator
import com.cyvilio.native_tanktaler_android.view.util.InputValidator
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment

class PasswordForgottenFragment : Fragment(R.layout.fragment_password_forgotten), ForgotPasswordRequest.IForgotPasswordListener {
    /**
     * Built from the activity's ViewModelStore, so every fragment of the same activity that asks
     * the provider for LoginViewModel gets this same instance.
     */
    private val viewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory).get(LoginViewModel::class.java)
    }
    /**
     * Lazy because requireContext() throws until the fragment is attached.
     */
    private val formsValidator by lazy {
        FormsValidator(requireContext())
    }

    /**
     * Returning true consumes the Done action; any other action returns false, so the default
     * editor handling still runs.
     */
    private val doneEnterPasswordListener = TextView.OnEditorActionListener { v, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                formsValidator.hideKeyboard(v)
                v.clearFocus()
                true
            }
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(formsValidator) {
            // Registers the email layout with the EMAIL rule and its error string.
            addField(requireView().findViewById<TextInputLayout>(R.id.emailInputLayout), InputValidator.EMAIL, R.string.GENERAL_input_invalid_error_email)
        }
        requireView().findViewById<TextInputEditText>(R.id.emailInputEditText).run {
            setOnEditorActionListener(doneEnterPasswordListener)
        }
        requireView().findViewById<MaterialButton>(R.id.passwordResetButton).run {
            setOnClickListener {
                formsValidator.hideKeyboard(requireView().findViewById<TextInputEditText>(R.id.emailInputEditText))
                requireView().findViewById<TextInputEditText>(R.id.emailInputEditText).clearFocus()
                // No request is sent and no dialog is created unless the field passes the check.
                if (formsValidator.isFieldValid(requireView().findViewById<TextInputLayout>(R.id.emailInputLayout), InputValidator.EMAIL, R.string.GENERAL_input_invalid_error_email)) {
                    RydLoadingDialogFragment().Y1(childFragmentManager, DIALOG_TAG_SENDING_MAIL)
                    val userModule: CoreModuleUser = Core.instance.userModule
                    // The text can be null, in which case null is passed to the request unchanged.
                    val mail = requireView().findViewById<TextInputEditText>(R.id.emailInputEditText).text?.toString()
                    val core: Core = userModule.core
                    val request = ForgotPasswordRequest(mail, this@PasswordForgottenFragment)
                    // Hand the request to the core's request scheduler
                    val scheduler: CoreRequestScheduler = core.requestScheduler
                    scheduler.handler.post(CoreRequestSchedulerTask(scheduler, null, request))
                }
            }
        }
        requireView().findViewById<MaterialButton>(R.id.cancelButton).run {
            setOnClickListener {
                ResourcesFlusher.B(this@PasswordForgottenFragment).i()
            }
        }
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed;
        // stored values that fail the EMAIL check leave the field untouched.
        viewModel.email.observe(viewLifecycleOwner, Observer { newMail ->
            if (InputValidator.EMAIL.isValid(newMail)) {
                requireView().findViewById<TextInputEditText>(R.id.emailInputEditText).run {
                    setText(newMail)
                    formsValidator.validateField(requireView().findViewById<TextInputLayout>(R.id.emailInputLayout))
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<TextInputEditText>(R.id.emailInputEditText).run {
            // orEmpty turns a null text into an empty String, so isValid always gets a String.
            val newEmail = text?.toString().orEmpty()
            // Only valid addresses are stored, so a partly typed address never replaces one saved
            // earlier.
            if (InputValidator.EMAIL.isValid(newEmail)) {
                viewModel.setEmail(newEmail)
            }
        }
    }

    private fun dismissSendingDialog() {
        // If no fragment carries the tag, or it is not a DialogFragment, this does nothing.
        childFragmentManager.findFragmentByTag(DIALOG_TAG_SENDING_MAIL)?.run {
            (this as? DialogFragment)?.R1()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun handlePasswordRequestSuccess() {
        // The result can arrive after the fragment is detached; returning early avoids
        // childFragmentManager, which throws when the fragment is not attached.
        if (!isAdded) return
        dismissSendingDialog()
        ResourcesFlusher.B(this).f(R.id.toPasswordResetSuccessFragment, Bundle())
    }

    override fun handlePasswordRequestError() {
        if (!isAdded) return
        dismissSendingDialog()
        // The failure dialog gets its own tag, separate from the loading dialog's.
        RydDialogFragment.Builder().apply {
            setTitleResId(R.string.GENERAL_error_title)
            setTextResId(R.string.START_FORGOTPW_dialog_send_mail_failed)
            setButtonTextResId(R.string.GENERAL_btn_ok)
            setImageResId(R.drawable.ic_error_large)
            show(childFragmentManager, DIALOG_TAG_SEND_MAIL_FAILED)
        }
    }

    companion object {
        /**
         * Must stay the same at creation and lookup, or dismissSendingDialog finds nothing.
         */
        private const val DIALOG_TAG_SENDING_MAIL = "DIALOG_TAG_SENDING_MAIL"
        private const val DIALOG_TAG_SEND_MAIL_FAILED = "DIALOG_TAG_SEND_MAIL_FAILED"
    }
}
